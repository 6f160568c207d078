// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

/**
 * Input: the view hands its touch and key events to the processor set here.
 */
public class k
{
	public p processor;

	public void a(p processor)
	{
		this.processor = processor;
	}
}
