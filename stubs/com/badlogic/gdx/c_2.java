// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

/**
 * Application listener.
 */
public interface c_2
{
	/** Create. */
	void a();

	/** Render one frame. */
	void b();
}
