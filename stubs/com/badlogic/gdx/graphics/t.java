// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.graphics;

import java.io.InputStream;

/**
 * Texture data: where a texture's PNG is read from.
 */
public interface t
{
	/** Opens the PNG. */
	InputStream read();
}
