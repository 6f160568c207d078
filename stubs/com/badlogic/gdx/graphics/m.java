// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.graphics;

/**
 * Pixel format.
 */
public enum m
{
	RGB565
}
