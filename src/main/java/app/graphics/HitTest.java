/*
 * Wraps a shared SpriteSheet with playback state of its own. The static map keyed by path makes
 * every HitTest of a path reuse one parsed sheet, while hold and release keep that sheet's image
 * loaded only while it is in use. play sets the action and loop count, update moves one step per
 * call, and getFrame maps the current step through the action to a sheet frame for drawing and box
 * tests. Each instance built with the path constructor must call release once when it is done.
 */
package app.graphics;

import engine.platform.graphics.Canvas;

import java.io.IOException;
import java.util.HashMap;

/**
 * An animated sprite on a shared sheet: it plays the sheet's actions step by step, draws the
 * current frame and tests frame boxes against each other.
 */
public class HitTest {
	/** One parsed sheet per path. */
	private static final HashMap<String, SpriteSheet> sheets = new HashMap<String, SpriteSheet>();
	/**
	 * Shared with every other HitTest of the same path; null after the no-argument constructor
	 * until it is assigned.
	 */
	public SpriteSheet sheet;
	public int actionId;
	/** The step within the action. */
	public int frameIndex;
	/** Set at the end of the last loop; the last frame is then held. */
	public boolean finished;
	/**
	 * Plays left, counting the current one; a negative value means endless.
	 */
	public int remainingLoops;
	/**
	 * Keeps a second release from lowering the shared count twice.
	 */
	private boolean holding;

	public HitTest() {
	}

	/** Reads path + ".spr" once and takes the image named after the path's last part from folder. */
	public HitTest(String path, String folder) {
		sheet = sheets.get(path);
		if (sheet == null) {
			try {
				sheet = new SpriteSheet(path, folder);
			} catch (IOException e) {
				// The IOException becomes unchecked, with the path as its message. Nothing is
				// cached, so a later construction of the same path tries again.
				throw new RuntimeException(path, e);
			}
			sheets.put(path, sheet);
		}
		// Counted per instance: the first hold of a sheet loads its image.
		sheet.hold();
		holding = true;
	}

	/** Starts an action from its first step; loops -1 plays it forever, n plays it n times. */
	public void play(int action, int loops) {
		actionId = action;
		frameIndex = 0;
		remainingLoops = loops;
		finished = false;
	}

	/** Steps one frame. */
	public void update() {
		if (finished) {
			return;
		}
		// Trace with 3 steps and loops 2: steps 0, 1, 2, then --remainingLoops leaves 1 and play
		// restarts at 0; then 0, 1, 2 again, the decrement reaches 0 and play ends with frameIndex
		// held at 2. Loops 0 and 1 both play once. A negative value stops the || before the
		// decrement runs.
		if (frameIndex + 1 < sheet.animations[actionId].frames.length) {
			frameIndex++;
		} else if (remainingLoops < 0 || --remainingLoops > 0) {
			frameIndex = 0;
		} else {
			finished = true;
		}
	}

	/** Hands the image back; a second call does nothing. */
	public void release() {
		if (holding) {
			holding = false;
			// Once the last holder releases, the sheet has no image until the next hold.
			sheet.release();
		}
	}

	/** The current step's frame. */
	public SpriteFrame getFrame() {
		// Two lookups: the action's step list gives a frame number, and that number indexes the
		// sheet's frames.
		return sheet.frames[sheet.animations[actionId].frames[frameIndex]];
	}

	public SpriteFrame getFrame(int i) {
		return sheet.frames[i];
	}

	public SpriteFrame getShadow() {
		// Always frame 0 of the sheet, whatever the current action is.
		return sheet.frames[0];
	}

	public int getAnimationCount() {
		return sheet.animations.length;
	}

	public boolean isTrigger(int action) {
		// Bit 0 of the action's flags (value 1).
		return (sheet.animations[action].flags & 1) != 0;
	}

	public boolean isClickable(int action) {
		// Bit 1 of the action's flags (value 2).
		return (sheet.animations[action].flags & 2) != 0;
	}

	/** Draws the current frame with its anchor at x, y. */
	public void draw(Canvas canvas, float x, float y) {
		getFrame().draw(canvas, x, y, false, false, 0, 1, 1);
	}

	public void draw(Canvas canvas, float x, float y, boolean flipH, boolean flipV) {
		getFrame().draw(canvas, x, y, flipH, flipV, 0, 1, 1);
	}

	public void draw(Canvas canvas, float x, float y, boolean flipH, boolean flipV, float angle, float scaleX, float scaleY) {
		getFrame().draw(canvas, x, y, flipH, flipV, angle, scaleX, scaleY);
	}

	/**
	 * True when a box of a, moved by ax, ay, overlaps a box of b, moved by bx, by. ia and ib are
	 * the group numbers the callers took a and b from.
	 */
	public static boolean overlaps(Rect[] a, float ax, float ay, int ia, Rect[] b, float bx, float by, int ib) {
		// One overlapping pair is enough, and an empty array on either side gives false. The cost
		// grows as a.length times b.length.
		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (overlaps(a[i], ax, ay, ia, b[j], bx, by)) {
					return true;
				}
			}
		}
		return false;
	}

	/** One box each. */
	public static boolean overlaps(Rect a, float ax, float ay, int ia, Rect b, float bx, float by) {
		// Each offset is added to its box's position; widths stay the same, and edges that touch
		// count as overlap.
		return ButtonHitTester.overlaps(a.x + ax, a.y + ay, a.width, a.height, b.x + bx, b.y + by, b.width, b.height);
	}
}
