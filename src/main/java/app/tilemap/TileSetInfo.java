/*
 * Holds the data of one tile set. The constructor ignores its map argument, so every field starts
 * at its Java default.
 */
package app.tilemap;

import engine.platform.graphics.Image;

/**
 * One tile set of a map, filled by TileMap.readTileSets.
 */
public final class TileSetInfo {
	public String name;
	public Image image;
	public int tileWidth;
	public int tileHeight;
	public int marginX;
	public int marginY;
	public boolean transparent;

	public TileSetInfo(TileMap map) {
	}
}
