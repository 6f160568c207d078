/*
 * Wraps a texture taken from TextureCache by path, together with a rectangle x, y, width, height
 * inside it. Every constructed Image loads its path, so each one needs exactly one dispose, which
 * unloads that path.
 */
package engine.platform.graphics;

import app.resource.TextureCache;

import com.badlogic.gdx.graphics.p;

/**
 * A region of a texture loaded through TextureCache.
 */
public class Image {
	public p bitmap;
	public String path;
	public int x, y, width, height;

	/**
	 * path is a full asset path with ".png"; the region is the whole texture.
	 */
	public Image(String path) {
		this.path = path;
		bitmap = TextureCache.loadTexture(path);
		// x and y stay 0, so the region starts as the full texture.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public void dispose() {
		TextureCache.unloadTexture(path);
	}

	/**
	 * A region of src; it takes its own reference to the texture, so each dispose is paired.
	 */
	public static Image createImage(Image src, int x, int y, int w, int h) {
		Image image = new Image(src.path);
		// Offsets add to src's own origin: a region at (10, 5) of a region starting at (32, 0)
		// starts at (42, 5) in the texture.
		image.x = src.x + x;
		image.y = src.y + y;
		image.width = w;
		image.height = h;
		return image;
	}
}
