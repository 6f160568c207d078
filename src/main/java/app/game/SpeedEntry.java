/*
 * A plain pair of a name and a float speed value.
 */
package app.game;

/**
 * One named speed of Speed.bin.
 */
public class SpeedEntry {
	public String name;
	public float speed;
}
