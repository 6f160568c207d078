// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.graphics;

/**
 * GL: does nothing.
 */
public class c_2
{
	public void glClear(int mask)
	{
	}

	public void glEnable(int cap)
	{
	}

	public void glDisable(int cap)
	{
	}
}
