// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.a;

/**
 * Files: internal files are the Android assets of the running activity.
 */
public class f
{
	private final AssetManager assets;

	public f(AssetManager assets)
	{
		this.assets = assets;
	}

	/** An internal file. */
	public a b(String path)
	{
		return new a(assets, path);
	}
}
