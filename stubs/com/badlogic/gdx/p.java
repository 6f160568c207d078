// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

/**
 * Input processor. Each method returns true when it handled the event.
 */
public interface p
{
	/** Key typed. */
	boolean a(char character);

	/** Key down. */
	boolean a(int keycode);

	/** Key up. */
	boolean b(int keycode);

	/** Touch dragged. */
	boolean a(int x, int y, int pointer);

	/** Touch down. */
	boolean a(int x, int y, int pointer, int button);

	/** Touch up. */
	boolean b(int x, int y, int pointer, int button);
}
