/*
 * Parses one frame from the sheet stream and draws it by cutting its source region out of the
 * owning sheet's image. The fields come in a fixed order: source x, y, width and height, then the
 * anchor offset x and y, then a group count and, for each group, a box count and that many boxes
 * of four shorts. Groups are kept as read and handed out by number, with group 0 cached in boxes
 * for the common collision checks. Drawing reads sheet.image at draw time, so the sheet must be
 * holding its image.
 */
package app.graphics;

import app.game.GameData;
import engine.platform.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One frame of a sheet: a region of the sheet's image, its rect relative to the sprite's anchor
 * (horizontal centre, foot) and groups of boxes in the same coordinates.
 */
public final class SpriteFrame {
	/**
	 * One shared empty result, so a missing group does not allocate a new array on each call.
	 */
	private static final Rect[] NO_BOXES = new Rect[0];
	private final SpriteSheet sheet;
	private final int srcX, srcY, srcW, srcH;
	private final Rect rect;
	private final Rect[][] groups;
	/** Group 0. */
	public final Rect[] boxes;

	SpriteFrame(SpriteSheet sheet, DataInputStream dis) throws IOException {
		this.sheet = sheet;
		srcX = dis.readShort();
		srcY = dis.readShort();
		srcW = dis.readShort();
		srcH = dis.readShort();
		// The drawn size equals the source size; only the offset comes from the file.
		rect = new Rect(dis.readShort(), dis.readShort(), srcW, srcH);
		// The counts are signed bytes, so a frame holds at most 127 groups of at most 127 boxes.
		groups = new Rect[dis.readByte()][];
		for (int g = 0; g < groups.length; g++) {
			groups[g] = new Rect[dis.readByte()];
			for (int i = 0; i < groups[g].length; i++) {
				groups[g][i] = new Rect(dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort());
			}
		}
		// Read once here; this is the group 0 array itself, not a copy.
		boxes = getBoxes(0);
	}

	public Rect rect() {
		return rect;
	}

	/** Group g, empty when the frame has no such group. */
	public Rect[] getBoxes(int g) {
		return g < groups.length ? groups[g] : NO_BOXES;
	}

	/** Copies of group 0 moved by x, y. */
	public Rect[] layout(float x, float y) {
		// New Rects on each call, so callers may change them without touching the frame.
		Rect[] rects = new Rect[boxes.length];
		for (int i = 0; i < rects.length; i++) {
			rects[i] = new Rect(boxes[i].x + x, boxes[i].y + y, boxes[i].width, boxes[i].height);
		}
		return rects;
	}

	public void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, false, false, 0, 1, 1);
	}

	/** At GameData.centerX, centerY. */
	public void draw(Canvas canvas) {
		draw(canvas, GameData.centerX, GameData.centerY);
	}

	/** Flipping mirrors the frame about the anchor x, y. */
	void draw(Canvas canvas, float x, float y, boolean flipH, boolean flipV, float angle, float scaleX, float scaleY) {
		// With anchor x 100, rect.x -5 and width 20, the frame spans 95 to 115 unflipped and 85 to
		// 105 flipped, mirrored about 100.
		float left = flipH ? x - rect.x - rect.width : x + rect.x;
		float top = flipV ? y - rect.y - rect.height : y + rect.y;
		// Angle and scale are passed on to drawRegion unchanged.
		canvas.drawRegion(sheet.image, srcX, srcY, srcW, srcH, left, top, flipH, flipV, angle, scaleX, scaleY);
	}
}
