/*
 * One cell of a tile layer: an image slice, its global id and a flags byte passed to SpriteDrawer.
 * draw paints nothing while image is null, and TileMap.clear relies on that when it drops images.
 */
package app.tilemap;

import app.graphics.SpriteDrawer;
import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;

public final class MapTile
{
	protected Image image;
	public int tileIndex;
	protected byte flags;

    /**
     * tileIndex -1 and a null image mark a cell that draws nothing.
     */
    public MapTile() {
        this.tileIndex = -1;
    }
    
    public MapTile(final Image image, final int tileIndex) {
        this.tileIndex = -1;
        this.image = image;
        this.tileIndex = tileIndex;
    }
    
    public final void setFlags(final byte flags) {
        this.flags = flags;
    }
    
    public final void draw(final Canvas g, final int viewX, final int viewY) {
        if (this.image != null) {
            SpriteDrawer.drawImage(g, this.image, viewX, viewY, TileMap.tileSize, TileMap.tileSize, this.flags);
        }
    }
}
