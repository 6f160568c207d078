// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.b.a_2;
import com.badlogic.gdx.files.a;

import java.io.IOException;

/**
 * Music. It plays nothing, but keeps its playing state. Its file must exist.
 */
public class b implements a_2
{
	public boolean playing, looping;
	public float volume = 1;

	public b(a file)
	{
		try
		{
			file.read().close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Play. */
	@Override
	public void a()
	{
		playing = true;
	}

	/** Set looping. */
	@Override
	public void a(boolean looping)
	{
		this.looping = looping;
	}

	/** Pause. */
	@Override
	public void b()
	{
		playing = false;
	}

	/** Stop. */
	@Override
	public void d()
	{
		// Same as pause here; libGDX's stop also rewinds to the start.
		playing = false;
	}

	/** Is playing. */
	@Override
	public boolean e()
	{
		return playing;
	}

	/** Back to full volume. */
	@Override
	public void f()
	{
		volume = 1;
	}

	/** Dispose. */
	@Override
	public void c()
	{
		playing = false;
	}
}
