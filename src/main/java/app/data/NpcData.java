/*
 * Holds one NPC entry; the constructor only stores its three values.
 */
package app.data;

/**
 * One entry of Npc.bin.
 */
public class NpcData {
	public String name;
	public String imagePath;
	public String info;

	public NpcData(String name, String imagePath, String info) {
		this.name = name;
		this.imagePath = imagePath;
		this.info = info;
	}
}
