// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.b.a_2;
import com.badlogic.gdx.b.b_2;
import com.badlogic.gdx.files.a;

/**
 * Audio.
 */
public class i
{
	/** A new sound. */
	public b_2 a(a file)
	{
		return new b_2(file);
	}

	/** A new music. */
	public a_2 b(a file)
	{
		return new com.badlogic.gdx.backends.android.b(file);
	}
}
