// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.p;

/**
 * Texture region (the whole texture).
 */
public class s
{
	private final p texture;

	public s(p texture)
	{
		this.texture = texture;
	}

	/** Its texture. */
	public p h()
	{
		return texture;
	}
}
