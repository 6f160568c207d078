// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.d;

import com.badlogic.gdx.p;

/**
 * Gesture detector: an input processor that handles nothing.
 */
public class a_2 implements p
{
	/**
	 * Ignores the listener, so unlike libGDX no gesture is ever reported.
	 */
	public a_2(c_2 listener)
	{
	}

	@Override
	public boolean a(char character)
	{
		return false;
	}

	@Override
	public boolean a(int keycode)
	{
		return false;
	}

	@Override
	public boolean b(int keycode)
	{
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer)
	{
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer, int button)
	{
		return false;
	}
}
