// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.b;

import com.badlogic.gdx.files.a;

import java.io.IOException;

/**
 * Sound. It plays nothing, but keeps whether it is playing. Its file must exist.
 */
public class b_2
{
	public boolean playing;

	private long lastId;

	public b_2(a file)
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

	/** Plays at the volume; returns the id of this play. */
	public long a(float volume)
	{
		playing = true;
		return ++lastId;
	}

	/** Stops the play of that id. */
	public void a(long id)
	{
		// Ignores the id and clears playing; libGDX's stop(id) halts only that play.
		playing = false;
	}
}
