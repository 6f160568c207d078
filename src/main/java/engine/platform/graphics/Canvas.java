/*
 * Keeps the drawing state that callers set before drawing: a packed ARGB colour, an integer clip
 * rectangle and a float offset, all in public fields. prepare returns all three to opaque white,
 * the whole GameData screen and no offset. The constructor calls prepare so a new canvas never
 * starts with a zero colour or an empty clip, and callers call prepare again at the start of each
 * frame.
 */
package engine.platform.graphics;

import app.game.GameData;

import com.badlogic.gdx.graphics.g2d.q;

/**
 * The game's drawing surface: y down, GameData.screenWidth x screenHeight units. The engine
 * stand-in has no renderer, so drawing draws nothing; the colour, clip and offset are kept.
 */
public class Canvas extends q {
	/**
	 * Packed ARGB with alpha in the top byte, so 0xffffffff is opaque white.
	 */
	public int color;
	/**
	 * Integer screen units, the same units as GameData.screenWidth and screenHeight.
	 */
	public int clipX, clipY, clipWidth, clipHeight;
	public float offsetX, offsetY;

	public Canvas() {
		prepare();
	}

	/**
	 * Per frame: white, no clip (the whole screen), no offset.
	 */
	public void prepare() {
		setColor(0xffffffff);
		setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		setOffset(0, 0);
	}

	public void setColor(int argb) {
		color = argb;
	}

	/**
	 * Each part from 0 to 1.
	 */
	public void setColor(float r, float g, float b, float a) {
		// Each part is multiplied by 255, truncated and shifted into its byte: r 1, g 0.5, b 0, a
		// 1 gives 255, 127, 0, 255, which packs to 0xFFFF7F00. Nothing masks the parts, so a value
		// above 1 carries into the next byte.
		color = (int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (g * 255) << 8 | (int) (b * 255);
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void fillRect(float x, float y, float w, float h) {
	}

	public void drawRect(float x, float y, float w, float h) {
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
	}

	/**
	 * A pie of a 640 px circle whose bounding square has its top-left at (x, y).
	 */
	public void fillArc(float x, float y, int startAngle, int arcAngle) {
	}

	/**
	 * Anchor 0: (x, y) is the image's top-left.
	 */
	public void draw(Image image, float x, float y, int anchor) {
	}

	/**
	 * Cell frame of a strip of cellW x cellH cells, its top-left at (x, y).
	 */
	public void drawFrame(Image image, int cellW, int cellH, int frame, int x, int y) {
	}

	/**
	 * (x, y) is where the region's top-left would be unscaled and unrotated; rotation and scale
	 * are about the region's centre.
	 */
	public void drawRegion(Image image, int srcX, int srcY, int srcW, int srcH, float x, float y,
			boolean flipH, boolean flipV, float angle, float scaleX, float scaleY) {
	}
}
