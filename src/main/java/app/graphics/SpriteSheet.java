/*
 * Reads a sheet file once: a short frame count and that many frames, then a short action count and
 * that many actions, and closes the stream after. The image is not read here. hold and release
 * keep a count of users, loading the image on the first hold and disposing of it on the last
 * release, so frames can be drawn only while the count is above zero.
 */
package app.graphics;

import engine.platform.graphics.Image;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A parsed sheet file (path + ".spr"): its frames and actions, and the image they are cut from.
 * The image is loaded while at least one HitTest of the sheet holds it.
 */
public final class SpriteSheet {
	SpriteFrame[] frames;
	public SpriteAction[] animations;
	Image image;
	private int users;
	private final String name;
	private final String folder;

	SpriteSheet(String path, String folder) throws IOException {
		// Only the text after the last '/' names the image: "a/b/c" gives "c", and a path with no
		// '/' is used whole.
		this.name = path.substring(path.lastIndexOf('/') + 1);
		this.folder = folder;
		DataInputStream dis = ButtonHitTester.openStream(path + ".spr");
		frames = new SpriteFrame[dis.readShort()];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new SpriteFrame(this, dis);
		}
		animations = new SpriteAction[dis.readShort()];
		for (int i = 0; i < animations.length; i++) {
			animations[i] = new SpriteAction(dis);
		}
		dis.close();
	}

	void hold() {
		// Post-increment: only the call that finds users at 0 loads the image.
		if (users++ == 0) {
			image = ButtonHitTester.loadImage(name, folder);
		}
	}

	void release() {
		// Pre-decrement: only the release that brings users to 0 disposes of the image, which then
		// stays null until the next hold.
		if (--users == 0) {
			image.dispose();
			image = null;
		}
	}
}
