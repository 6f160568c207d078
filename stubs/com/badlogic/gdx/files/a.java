// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * File handle of an internal file (an Android asset).
 */
public class a
{
	private final AssetManager assets;
	private final String path;

	public a(AssetManager assets, String path)
	{
		this.assets = assets;
		this.path = path;
	}

	/** Opens the file; a missing file throws. */
	public InputStream read()
	{
		try
		{
			return assets.open(path);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Couldn't open " + path, e);
		}
	}
}
