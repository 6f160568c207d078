/*
 * Gathers static helpers used across the game. The two Gate objects hold no state of their own and
 * read GameData's ready flags on every call, so nothing needs to open them. The geometry helpers
 * count edges as inside and work in the same coordinates as sprite boxes. drawNumber lays digits
 * out by the rects of a sheet's frames. Streams come from AssetLoader and the caller must close
 * them; images are built new on every call.
 */
package app.graphics;

import app.game.GameConfig;
import app.game.GameData;
import app.resource.AssetLoader;
import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;

import java.io.DataInputStream;
import java.util.Random;

/**
 * Static helpers: random numbers, point and rectangle tests, asset streams and images, and the
 * gates that hold back frames and touches until the game is ready.
 */
public final class ButtonHitTester {
	/** Open once GameData.appReady: MainGame runs frames only then. */
	public static final Gate frameGate = new Gate(false);
	/** Open once GameData.gameReady: GameApp passes touches on only then. */
	public static final Gate touchGate = new Gate(true);
	/**
	 * One generator, shared by both random overloads.
	 */
	private static final Random rng = new Random();
	/**
	 * Grows by one per updateFrame call. Being an int, it turns negative after 2,147,483,647
	 * calls.
	 */
	private static int frameCount;

	public static final class Gate {
		/**
		 * true makes the gate follow gameReady, false makes it follow appReady.
		 */
		private final boolean touch;

		Gate(boolean touch) {
			this.touch = touch;
		}

		/** Follows its flag. */
		public boolean isOpen() {
			return touch ? GameData.gameReady : GameData.appReady;
		}
	}

	/** Before each frame's update. The gates read their flags themselves. */
	public static void prepareFrame() {
	}

	/** Counts the frames run. */
	public static void updateFrame() {
		frameCount++;
	}

	/** 0 to n - 1. */
	public static int random(int n) {
		// Random.nextInt throws IllegalArgumentException when n is 0 or negative.
		return rng.nextInt(n);
	}

	/** a to b, both included. */
	public static int random(int a, int b) {
		// For random(17, 18), 17 + nextInt(2) gives 17 or 18. A b below a makes the bound zero or
		// negative, and nextInt throws.
		return a + rng.nextInt(b - a + 1);
	}

	/** The first rect holding the point, or -1. */
	public static int hitIndex(float x, float y, Rect[] rects) {
		// Where rects overlap, the earlier one wins; an empty array gives -1.
		for (int i = 0; i < rects.length; i++) {
			if (hits(x, y, rects[i])) {
				return i;
			}
		}
		return -1;
	}

	public static boolean hits(float x, float y, Rect rect) {
		return hitsRect(x, y, rect.x, rect.y, rect.width, rect.height);
	}

	/** Edges count as inside. */
	public static boolean hitsRect(float px, float py, float x, float y, float w, float h) {
		// A point exactly on the far edge still hits: with x 10 and w 20, both 10 and 30 count.
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/** Touching edges count as overlap. */
	public static boolean overlaps(float ax, float ay, float aw, float ah, float bx, float by, float bw, float bh) {
		// Boxes that only touch, such as ax 0, aw 10 and bx 10, count as overlapping.
		return ax <= bx + bw && bx <= ax + aw && ay <= by + bh && by <= ay + ah;
	}

	public static int distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		// The cast truncates: dx 3 and dy 4 give 5, and dx 1 and dy 1 give 1 from 1.414.
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/** A stream on an asset; the caller closes it. */
	public static DataInputStream openStream(String path) {
		// Every read goes through AssetLoader, so the path is relative to the asset root.
		return new DataInputStream(AssetLoader.getFile(path).read());
	}

	/** path + ".png". */
	public static Image loadImage(String path) {
		// A new Image on each call; SpriteSheet keeps the one it gets and disposes it.
		return new Image(path + ".png");
	}

	/** The image name in an image folder. */
	public static Image loadImage(String name, String folder) {
		// Name n and folder f give img/f/n, and the one-argument overload then adds .png.
		return loadImage(GameConfig.cachePath + folder + "/" + name);
	}

	/**
	 * Draws text (digits only) with frame base + digit for each digit, side by side and centred
	 * on cx, cy.
	 */
	public static void drawNumber(Canvas canvas, HitTest sheet, int base, String text, float cx, float cy) {
		// The first pass sums the digit widths so that the whole run can be centred.
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			// A digit char minus '0' is its value: '7' with base 10 picks frame 17.
			width += sheet.getFrame(base + text.charAt(i) - '0').rect().width;
		}
		float x = cx - width / 2;
		for (int i = 0; i < text.length(); i++) {
			SpriteFrame frame = sheet.getFrame(base + text.charAt(i) - '0');
			Rect r = frame.rect();
			// Subtracting the rect offsets cancels the anchor offset that SpriteFrame.draw adds
			// back, so the digit's left edge lands on x and the digit is centred vertically on cy.
			frame.draw(canvas, x - r.x, cy - r.height / 2 - r.y);
			x += r.width;
		}
	}
}
