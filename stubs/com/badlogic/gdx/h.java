// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

/**
 * Graphics: the size of the game's view, recorded by the view once it is laid out, and its frame rate.
 */
public class h
{
	public int width, height, fps;

	private final com.badlogic.gdx.graphics.c_2 gl = new com.badlogic.gdx.graphics.c_2();

	public com.badlogic.gdx.graphics.c_2 b()
	{
		return gl;
	}

	public int d()
	{
		return width;
	}

	public int e()
	{
		return height;
	}

	/** Frames per second. */
	public int g()
	{
		return fps;
	}
}
