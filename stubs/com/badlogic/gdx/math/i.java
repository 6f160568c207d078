// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.math;

/**
 * Vector (g, h).
 */
public class i
{
	public float g, h;

	/** Sets it; returns this. */
	public i a(float x, float y)
	{
		g = x;
		h = y;
		return this;
	}
}
