/*
 * Parses one action in the sheet's binary order: a signed byte of flags, a short step count, then
 * for each step a short frame number and a byte mark.
 */
package app.graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One action of a sheet: its flags and, per step, a frame number and a mark (-1 marks the
 * release frame).
 */
public final class SpriteAction {
	final int flags;
	final int[] frames;
	public final int[] frameMarks;

	SpriteAction(DataInputStream dis) throws IOException {
		// readByte sign-extends, so a set high bit shows up as a negative value; the low bits that
		// HitTest tests are unchanged.
		flags = dis.readByte();
		frames = new int[dis.readShort()];
		frameMarks = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = dis.readShort();
			frameMarks[i] = dis.readByte();
		}
	}
}
