// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

/**
 * The engine's statics, set by AndroidApplication.a(listener).
 */
public final class g
{
	/** Graphics. */
	public static h b;

	/** Audio. */
	public static i c;

	/** Input. */
	public static k d;

	/** Files. */
	public static f e;
}
