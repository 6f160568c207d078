// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.a;

/**
 * Bitmap font, from a .fnt file and the region of its page. Drawing draws nothing.
 */
public class a_2
{
	public a_2(a fontFile, s region)
	{
	}

	/** Draws text wrapped to width, aligned within it. */
	public void a(q batch, String text, float x, float y, float width, d align)
	{
	}

	public void draw(q batch, String text)
	{
	}
}
