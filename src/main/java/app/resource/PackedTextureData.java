/*
 * Opens the packed file anew on each read and skips to this image's first byte, so several images
 * can share one file.
 */
package app.resource;

import com.badlogic.gdx.files.a;
import com.badlogic.gdx.graphics.t;

import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's texture data for one PNG stored inside a packed file, length bytes from offset.
 */
public final class PackedTextureData implements t {
	public final a file;
	public final int offset;
	public final int length;

	public PackedTextureData(a file, int offset, int length) {
		this.file = file;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public InputStream read() {
		InputStream in = file.read();
		try {
			// skipNBytes throws EOFException when the file ends before offset, and that surfaces
			// here as a RuntimeException.
			in.skipNBytes(offset);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return in;
	}
}
