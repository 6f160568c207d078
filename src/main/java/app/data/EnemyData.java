/*
 * Reads one record in file order and skips every field but the image name, so the stream must sit
 * at the start of a record.
 */
package app.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One record of Enemy.bin: name, image name, three ints and two strings. Only the image name is
 * kept; the rest is read past.
 */
public class EnemyData {
	public String imageName;

	public EnemyData(int no) {
	}

	public void load(DataInputStream dis) throws IOException {
		dis.readUTF();
		imageName = dis.readUTF();
		dis.readInt();
		dis.readInt();
		dis.readInt();
		dis.readUTF();
		dis.readUTF();
	}
}
