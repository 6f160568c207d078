// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

/**
 * Sprite batch.
 */
public class q
{
	public void begin()
	{
	}

	public void end()
	{
	}
}
