// Stand-in for the engine (an obfuscated libGDX build), not the real one: only the members the game
// uses. It has no renderer: drawing draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.a;
import com.badlogic.gdx.g;
import com.badlogic.gdx.utils.e;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Texture. Only its size is read, from the PNG header (the IHDR chunk); its file must exist.
 */
public class p implements e
{
	private int width, height;

	/** From an internal file. */
	public p(String path)
	{
		this(g.e.b(path));
	}

	public p(a file)
	{
		readSize(file.read());
	}

	public p(a file, m format, boolean mipmaps)
	{
		this(file);
	}

	public p(t data)
	{
		readSize(data.read());
	}

	/** The signature (8 bytes), the IHDR length and type (8), then width and height. */
	private void readSize(InputStream in)
	{
		// Reads only the size, whereas libGDX decodes the image and uploads it to GL.
		try
		{
			DataInputStream png = new DataInputStream(in);
			png.readFully(new byte[16]);
			width = png.readInt();
			height = png.readInt();
			png.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/** Set filter. */
	public void a(r min, r mag)
	{
	}

	/** Dispose. */
	@Override
	public void c()
	{
	}
}
