/*
 * Reads a binary map file into layered tile cells, a passability grid and three sprite arrays,
 * then draws the part of the map inside the view. load sets the order of the steps, which matches
 * the file layout: readMapData, then readHeroes, then one discarded byte, then readTileSets.
 * Between steps it raises GameApp.loadTarget to 20, 40, 80 and 100 and calls waitForLoading.
 * tileSize is static and is overwritten from each file, so every MapTile draw and every view
 * calculation uses the size of the map loaded last. clear and releaseArrays drop cell images,
 * sprites and tile set images before the next load.
 */
package app.tilemap;

import app.game.GameConfig;
import app.game.GameData;
import app.game.GameApp;
import app.graphics.ButtonHitTester;
import app.graphics.ImageCache;
import app.graphics.SpriteFactory;
import app.sprite.ActorList;
import app.sprite.ImageSprite;
import app.sprite.MapImageSprite;
import app.sprite.MovingActor;
import app.sprite.Sprite;
import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;
import com.nortator.game.MainGame;
import com.nortator.game.unit.Hero;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class TileMap extends ImageCache
{
	private int loadIndex;
	private boolean loading;
	/**
	 * Visible tile range, recomputed by each draw. Both end values are inclusive.
	 */
	private int startRow;
	private int startCol;
	private int endRow;
	private int endCol;
	/**
	 * The view size rounded up to whole tiles with one or two spare tiles, computed in load only
	 * when there is no background.
	 */
	private int paddedWidth;
	private int paddedHeight;
	public Sprite[] allObjects;
	public int rows;
	public int columns;
	public int layers;
	/**
	 * Both vectors collect MapImageSprites whose animation reports their id as a trigger or as
	 * clickable. load empties them before it reads a map.
	 */
	public Vector triggerObjects;
	public Vector clickObjects;
	public Sprite[] npcObjects;
	public Sprite[] itemObjects;
	public Sprite[] effectObjects;

	private Image background;

	public int viewX;
	public int viewY;
	public int viewWidth;
	public int viewHeight;
	public boolean effectObjectsDirty;
	public boolean npcObjectsDirty;
	/**
	 * Indexed [layer][row][col]. A null entry is an empty cell.
	 */
	private MapTile[][][] cells;
	/**
	 * Indexed [row][col]. 0 is solid and 1 is passable.
	 */
	public byte[][] passMap;
	public boolean drawEnabled;
	public byte[][] buffer;
	public boolean ready;
	public Image image;
	public MapScreen screen;
	public ActorList objectList;
	public int pixelWidth;
	public int pixelHeight;
	public String fileName;
	private String[] mapImageNames;
	private int entityCount;
	public String mapTitle;
	public TileSetInfo[] tileSets;
	public boolean cleared;
	protected int version;
	public Vector pendingObjects;
	/**
	 * Default size, replaced by the value read in readMapData.
	 */
	public static int tileSize = 20;

	public TileMap(final MapScreen screen) {
		this.loadIndex = 0;
		this.loading = false;
		this.objectList = new ActorList(this);
		this.triggerObjects = new Vector(8, 8);
		this.clickObjects = new Vector(8, 8);
		this.drawEnabled = true;
		this.ready = true;
		this.pendingObjects = new Vector(10, 10);
		this.screen = screen;
	}

	/**
	 * The count is a signed byte, so a file can hold at most 127 sets. Each set is its name, a
	 * short width and height, byte margins and a transparent flag, and its image is loaded from
	 * tileSetDir plus the name. A trailing int is stored as version.
	 */
	private void readTileSets(final DataInputStream dis) throws IOException {
		final int count = dis.readByte();
		this.tileSets = new TileSetInfo[count];
		for (int i = 0; i < count; ++i) {
			this.tileSets[i] = new TileSetInfo(this);
			final TileSetInfo set = this.tileSets[i];
			
			set.name = dis.readUTF();
			set.image = ButtonHitTester.loadImage(GameConfig.tileSetDir + set.name);
			set.tileWidth = dis.readShort();
			set.tileHeight = dis.readShort();
			set.marginX = dis.readByte();
			set.marginY = dis.readByte();
			set.transparent = dis.readBoolean();
		}
		this.version = dis.readInt();
	}

	/**
	 * Exchange sort, ascending by getBottom, so sprites lower on screen are drawn later and cover
	 * the ones above them. For example, bottoms 50,30,40 become 30,50,40 after the first pass and
	 * 30,40,50 after the second. The sort is quadratic and not stable.
	 */
	private static void sortByDepth(final Sprite[] array) {
		for (int i = 0; i < array.length; ++i) {
			for (int j = i + 1; j < array.length; ++j) {
				if (array[i].getBottom() > array[j].getBottom()) {
					final Sprite sprite = array[i];
					array[i] = array[j];
					array[j] = sprite;
				}
			}
		}
	}

	/**
	 * Culling tests the view fields while drawing uses the parameters. draw passes the same
	 * values, so the two agree.
	 */
	private void drawObjects(final Sprite[] array, final Canvas graphics,
			final int viewX, final int viewY) {
		for (int i = 0; i < array.length; ++i) {
			final Sprite sprite = array[i];
			if (sprite.intersects(this.viewX, this.viewY, this.viewWidth,
					this.viewHeight)) {
				sprite.draw(graphics, viewX, viewY);
			}
		}
	}

	/**
	 * clear runs first because it still needs the cells and sprite arrays in order to release
	 * them. The cells guard assumes passMap and buffer exist whenever cells does, as they do after
	 * a completed load.
	 */
	private void releaseArrays() {
		this.clear();
		if (this.cells != null) {
			for (int i = 0; i < this.cells.length; ++i) {
				this.cells[i] = null;
			}
			this.cells = null;
			for (int j = 0; j < this.passMap.length; ++j) {
				this.passMap[j] = null;
			}
			this.passMap = null;
			this.npcObjects = null;
			this.itemObjects = null;
			this.effectObjects = null;
			this.tileSets = null;
			for (int k = 0; k < this.buffer.length; ++k) {
				this.buffer[k] = null;
			}
			this.buffer = null;
		}
	}

	/**
	 * Each record is three ints and two bytes, and the third int and the last byte are skipped.
	 * Every record is applied to the first hero, so if there are several records the last one sets
	 * the position and checkpoint. Returns true if at least one record was read.
	 */
	private boolean readHeroes(final DataInputStream dis) throws IOException {
		final int count = dis.readInt();
		boolean loaded = false;
		for (int i = 0; i < count; ++i) {
			final int heroX = dis.readInt();
			final int heroY = dis.readInt();
			dis.readInt();
			final byte frozen = dis.readByte();
			dis.readByte();
			final MovingActor firstHero = this.screen.getFirstHero();
			if (GameConfig.debug) {
				System.out.println("hero load at " + heroX + " " + heroY);
			}
			((Hero) firstHero).checkpointX = heroX;
			((Hero) firstHero).checkpointY = heroY;
			firstHero.setPosition(heroX, heroY);
			// A positive byte asks reset for the frozen state.
			firstHero.reset(frozen > 0);
			loaded = true;
		}
		return loaded;
	}

	/**
	 * The order of the reads defines the map file format: image names, title, tile width and
	 * height, sheets, grid size, layers, tile ids, flags, passability, optional spawns, then the
	 * npc, item and effect sprite lists.
	 */
	private void readMapData(final DataInputStream dis) throws IOException {

		this.mapImageNames = new String[dis.readByte()];
		for (int i = 0; i < this.mapImageNames.length; ++i) {
			this.mapImageNames[i] = dis.readUTF();
		}
		this.mapTitle = dis.readUTF();
		final int tileWidth = dis.readInt();
		final int tileHeight = dis.readInt();
		tileSize=tileWidth;
		tileSize=tileHeight;

		Image[] sheets = new Image[this.mapImageNames.length];	     
		int[] tileEnds = new int[this.mapImageNames.length];
		int tileCount=0;
		for (int j = 0; j < sheets.length; ++j) {
			sheets[j] = ButtonHitTester.loadImage(this.mapImageNames[j], "mapImg");
			// tileEnds holds cumulative tile counts. With tiles 20 px wide, a 100x40 sheet gives
			// 10 tiles and a 60x20 sheet gives 3, so tileEnds is {10,13}: ids 0-9 come from the
			// first sheet and ids 10-12 from the second.
			tileCount += (sheets[j].bitmap.getWidth() / tileWidth)* (sheets[j].bitmap.getHeight() / tileHeight);
			tileEnds[j] = tileCount;
		}

	    columns= dis.readInt();
	    rows=dis.readInt();
		this.layers = dis.readByte();
		this.pixelWidth = tileSize * this.columns;
		this.pixelHeight = tileSize * this.rows;
		GameData.mapHeight = this.pixelHeight;
		this.viewWidth = GameData.screenWidth;
		this.viewHeight = GameData.screenHeight;
		this.cells = new MapTile[this.layers][this.rows][this.columns];
		
		// Four extra tile rows are added. For example, 30 rows at 20 px gives 680.
		GameData.worldHeight = (this.rows + 4) * tileSize;
		
		final Image[] images = new Image[tileCount];
		
		for (int k = 0; k < tileEnds.length; ++k) {
			final int tilesPerRow = sheets[k].bitmap.getWidth() / tileSize;
			int startIdx;
			if (k == 0) {
				startIdx = 0;
			} else {
				startIdx = tileEnds[k - 1];
			}
			
			for (int l = startIdx; l < tileEnds[k]; ++l) {
				// Slices by position within the sheet. Id 7 on a sheet 5 tiles wide gives srcX 40
				// and srcY 20.
				final int srcX = (l - startIdx) % tilesPerRow * tileSize;
				final int srcY = (l - startIdx) / tilesPerRow * tileSize;
				images[l] = Image.createImage(sheets[k], srcX, srcY, tileSize, tileSize);
			}
		}

		// The file lists tiles layer by layer and column by column, with rows innermost, while
		// cells is indexed [layer][row][col]. A negative id leaves the cell null. Any other id
		// must be below tileCount.
		for (int layer = 0; layer < this.layers; ++layer) {
			for (int col = 0; col < this.columns; ++col) {
				for (int row = 0; row < this.rows; ++row) {
					final int tileId = dis.readInt();
					if (tileId >= 0) {
						this.cells[layer][row][col] = new MapTile(images[tileId],tileId);
					}
				}
			}
		}
		
		// Flags follow in the same column-major order, one byte per cell including empty cells, so
		// the stream stays aligned where there is no tile.
		for (int layer = 0; layer < this.layers; ++layer) {
			for (int col = 0; col < this.columns; ++col) {
				for (int row = 0; row < this.rows; ++row) {
					final byte flags = dis.readByte();
					if (this.cells[layer][row][col] != null) {
						this.cells[layer][row][col].setFlags(flags);
					}
				}
			}
		}
		// Uses the same column-major order as the tiles. A positive byte becomes solid, and zero
		// or a negative byte becomes passable.
		this.passMap = new byte[this.rows][this.columns];
		for (int col = 0; col < this.columns; ++col) {
			for (int row = 0; row < this.rows; ++row) {
				final byte blocked = dis.readByte();
				if (col == 27 && row == 9) {
					System.out.println(blocked);
				}
				// 0 marks a solid cell
				this.passMap[row][col] = ((blocked > 0) ? ((byte) 0) : ((byte) 1));
			}
		}
		// The spawn block is present only when this boolean is true. Each entry passes its type
		// and position to SpriteFactory with this screen.
		if (dis.readBoolean()) {
			final int spawns = dis.readInt();
			for (int i = 0; i < spawns; ++i) {
				final int spawnType = dis.readInt();
				final int spawnX = dis.readInt();
				final int spawnY = dis.readInt();
				SpriteFactory.spawn(this.screen, spawnType, spawnX, spawnY);
			}
		}
		// Each record starts with a flag. true means an object id and a resource name for a
		// MapImageSprite; false means a frame byte and an image path for an ImageSprite, whose
		// image is loaded through this cache. Every record then ends with x, y, width and height
		// as ints and pad and footOffset as shorts. The item and effect lists use the same layout.
		final int npcCount = dis.readInt();
		this.npcObjects = new Sprite[npcCount];
		for (int index = 0; index < npcCount; ++index) {
			Sprite sprite;
			if (dis.readBoolean()) {
				final int objectId = dis.readInt();
				final String resourceName = dis.readUTF();
				sprite = new MapImageSprite();
				((MapImageSprite) sprite).load(resourceName, objectId);
				if (((MapImageSprite) sprite).animation.isTrigger(objectId)) {
					this.triggerObjects.addElement(sprite);
				}
				if (((MapImageSprite) sprite).animation.isClickable(objectId)) {
					this.clickObjects.addElement(sprite);
				}
			} else {
				sprite = new ImageSprite();
				((ImageSprite) sprite).frame = dis.readByte();
				((ImageSprite) sprite).imagePath = dis.readUTF();
				
		
				// Counts ImageSprite records across all three lists. load resets it to 0.
				entityCount++;
				((ImageSprite) sprite).image = this
						.loadImage(((ImageSprite) sprite).imagePath);
			
			}
			// type is set to the position within this list, not to the id read from the file.
			sprite.type = index;
			sprite.x = dis.readInt();
			sprite.y = dis.readInt();
			sprite.width = dis.readInt();
			sprite.height = dis.readInt();
			sprite.pad = dis.readShort();
			sprite.footOffset = dis.readShort();
			this.npcObjects[index] = sprite;
		}
		final int itemCount = dis.readInt();
		this.itemObjects = new Sprite[itemCount];
		for (int index = 0; index < itemCount; ++index) {
			Sprite sprite;
			if (dis.readBoolean()) {
				final int objectId = dis.readInt();
				final String resourceName = dis.readUTF();
				sprite = new MapImageSprite();
				((MapImageSprite) sprite).load(resourceName, objectId);
				if (((MapImageSprite) sprite).animation.isTrigger(objectId)) {
					this.triggerObjects.addElement(sprite);
				}
				if (((MapImageSprite) sprite).animation.isClickable(objectId)) {
					this.clickObjects.addElement(sprite);
				}
				
			} else {
				sprite = new ImageSprite();
				((ImageSprite) sprite).frame = dis.readByte();
				((ImageSprite) sprite).imagePath = dis.readUTF();
				entityCount++;
				((ImageSprite) sprite).image = this.loadImage(((ImageSprite) sprite).imagePath);
				
			}
			sprite.type = index;
			sprite.x = dis.readInt();
			sprite.y = dis.readInt();
			sprite.width = dis.readInt();
			sprite.height = dis.readInt();
			sprite.pad = dis.readShort();
			sprite.footOffset = dis.readShort();
			this.itemObjects[index] = sprite;
		}

		final int effectCount = dis.readInt();
		this.effectObjects = new Sprite[effectCount];
		for (int index = 0; index < effectCount; ++index) {
			Sprite sprite;
			if (dis.readBoolean()) {
				final int objectId = dis.readInt();
				final String resourceName = dis.readUTF();
				sprite = new MapImageSprite();
				((MapImageSprite) sprite).load(resourceName, objectId);
				if (((MapImageSprite) sprite).animation.isTrigger(objectId)) {
					this.triggerObjects.addElement(sprite);
				}
				if (((MapImageSprite) sprite).animation.isClickable(objectId)) {
					this.clickObjects.addElement(sprite);
				}
				
			} else {
				sprite = new ImageSprite();
				((ImageSprite) sprite).frame = dis.readByte();
				((ImageSprite) sprite).imagePath = dis.readUTF();
				entityCount++;
				((ImageSprite) sprite).image = this.loadImage(((ImageSprite) sprite).imagePath);
				
			}
			sprite.type = index;
			sprite.x = dis.readInt();
			sprite.y = dis.readInt();
			sprite.width = dis.readInt();
			sprite.height = dis.readInt();
			sprite.pad = dis.readShort();
			sprite.footOffset = dis.readShort();
			this.effectObjects[index] = sprite;
		}
	}

	/**
	 * Only the images inside cells are nulled, so the grid itself stays until releaseArrays.
	 * Sprites, tile sets and actors in objectList are released only when cells exists, which is
	 * after a load has built it.
	 */
	@Override
	public final void clear() {
		if (GameConfig.debug) {
			System.out.println("PMap.clear()");
		}
		
		if (this.image != null) {
			this.image = null;
		}
		if (this.background != null) {
			this.background = null;
		}
		if (this.cells != null) {
			for (int i = 0; i < this.cells.length; ++i) {
				for (int j = 0; j < this.cells[i].length; ++j) {
					for (int k = 0; k < this.cells[i][j].length; ++k) {
						if (this.cells[i][j][k] != null && this.cells[i][j][k].image != null) {
							this.cells[i][j][k].image = null;
						}
					}
				}
			}
			for (int i = 0; i < this.npcObjects.length; ++i) {
				this.npcObjects[i].release();
			}
			for (int i = 0; i < this.itemObjects.length; ++i) {
				this.itemObjects[i].release();
			}
			for (int i = 0; i < this.effectObjects.length; ++i) {
				this.effectObjects[i].release();
			}
			for (int i = 0; i < this.tileSets.length; ++i) {
				final TileSetInfo set = this.tileSets[i];
				set.image.dispose();
				set.image = null;
			}
			// objectList is a linked chain followed through nextActor.
			for (MovingActor movingActor = this.objectList.head; movingActor != null; movingActor = movingActor.nextActor) {
				movingActor.release();
			}
		}
		super.clear();
		System.gc();
		this.cleared = true;
	}

	/**
	 * The view is clamped to the range 0 to pixelWidth minus viewWidth, and the lower bound is
	 * applied last, so a map narrower than the view is pinned at 0. For example, with pixelWidth
	 * 800 and viewWidth 480, a viewX of 500 becomes 320.
	 */
	public final void draw(final Canvas g) {
		if (this.viewX > this.pixelWidth - this.viewWidth) {
			this.viewX = this.pixelWidth - this.viewWidth;
		}
		if (this.viewY > this.pixelHeight - this.viewHeight) {
			this.viewY = this.pixelHeight - this.viewHeight;
		}
		if (this.viewX < 0) {
			this.viewX = 0;
		}
		if (this.viewY < 0) {
			this.viewY = 0;
		}
		// With viewX 330, viewWidth 480 and tileSize 20, startCol is 16, endCol is 40 and offsetX
		// is 10, so column 16 is drawn at x=-10. The inclusive end draws one partly visible tile,
		// capped by columns.
		this.startCol = this.viewX / tileSize;
		this.startRow = this.viewY / tileSize;
		this.endCol = (this.viewX + this.viewWidth) / tileSize;
		this.endRow = (this.viewY + this.viewHeight) / tileSize;
		final int offsetX = this.viewX % tileSize;
		final int offsetY = this.viewY % tileSize;
		for (int i = 0; i < this.layers; ++i) {
			for (int j = this.startRow; j <= this.endRow && j < this.rows; ++j) {
				for (int k = this.startCol; k <= this.endCol
						&& k < this.columns; ++k) {
					if (this.cells[i][j][k] != null) {
						int drawX = -offsetX + (k - this.startCol) * tileSize;	
						int drawY = -offsetY + (j - this.startRow) * tileSize;
						
						this.cells[i][j][k].draw(g, drawX, drawY);
						// Outlines solid cells that hold a tile when showBlocked is on.
						if (GameConfig.showBlocked && this.passMap[j][k] == 0) {
							g.setColor(-65536);
							g.drawRect(drawX, drawY,tileSize, tileSize);
						}

					}
				}
			}
		}
		// Sorting happens only when flagged: npcObjectsDirty covers npcObjects and
		// effectObjectsDirty covers effectObjects.
		if (this.npcObjectsDirty) {
			sortByDepth(this.npcObjects);
			this.npcObjectsDirty = false;
		}
		if (this.effectObjectsDirty) {
			sortByDepth(this.effectObjects);
			this.effectObjectsDirty = false;
		}
		// Sprites are drawn after every tile layer, so they always appear above the tiles.
		// itemObjects are not drawn here.
		this.drawObjects(this.npcObjects, g, this.viewX, this.viewY);
		this.drawObjects(this.effectObjects, g, this.viewX, this.viewY);
		MainGame.instance.stage.getView().setOffset(0.0f, 0.0f);
	}

	public final void load(final String name) {

		// The cache is cleared and the stream is opened before releaseArrays drops the old map.
		this.screen.gameHost.clearCache();
		this.entityCount = 0;
		
		String path;
		// "level1" becomes "level1.map", and a name that already ends in .map is kept as it is.
		if (name.endsWith(".map")) {
			path = name;
		} else {
			path = name + ".map";
		}
		this.fileName = path;
		
		final DataInputStream dis = ButtonHitTester.openStream(GameConfig.mapDir + path);
		this.screen.gameHost.waitForLoading();
		
		this.releaseArrays();
		this.triggerObjects.removeAllElements();
		this.clickObjects.removeAllElements();
		this.pendingObjects.removeAllElements();
		this.objectList.clear();
		// Allocated before readMapData, so releaseArrays can later null it.
		this.buffer = new byte[1][512];
		this.screen.gameHost.waitForLoading();
		try {

			this.readMapData(dis);
			GameApp.loadTarget = 20;
			this.screen.gameHost.waitForLoading();

			this.readHeroes(dis);
			GameApp.loadTarget = 40;
			this.screen.gameHost.waitForLoading();

			// One byte between the hero records and the tile sets is read and discarded.
			dis.readByte();
			this.screen.gameHost.waitForLoading();
			this.readTileSets(dis);
			dis.close();
			GameApp.loadTarget = 80;
			this.screen.gameHost.waitForLoading();
			this.screen.gameHost.waitForLoading();
			this.screen.resetHeroes();
			this.screen.gameHost.waitForLoading();
			// Sized for objectList plus items but not filled here.
			this.allObjects = new Sprite[this.objectList.size + this.itemObjects.length];
			this.drawEnabled = true;
			this.screen.gameHost.waitForLoading();
			if (this.background == null) {
				this.paddedWidth = this.viewWidth;
				this.paddedHeight = this.viewHeight;
				// A width that divides evenly gains one tile, for example 480 becomes 500 at 20
				// px. Any other width rounds down and gains two tiles, for example 490 becomes
				// 520.
				if (this.viewWidth % tileSize != 0) {
					this.paddedWidth = this.viewWidth / tileSize * tileSize
							+ tileSize * 2;
				} else {
					this.paddedWidth += tileSize;
				}
				if (this.viewHeight % tileSize != 0) {
					this.paddedHeight = this.viewHeight / tileSize * tileSize
							+ tileSize * 2;
				} else {
					this.paddedHeight += tileSize;
				}
			}
			this.screen.gameHost.waitForLoading();
			this.screen.gameHost.waitForLoading();
			GameApp.loadTarget = 100;
			this.screen.gameHost.waitForLoading();
			// A screen that is already current is set again with both flags false; otherwise both
			// flags are true.
			if (this.screen.equals(this.screen.gameHost.currentState)) {
				this.screen.gameHost.setGameState(this.screen, 0, false, false);
			} else {
				this.screen.gameHost.setGameState(this.screen, 0, true, true);
			}
			this.ready = true;
		
		} catch (Exception ex) {
			ex.printStackTrace();
		
		}
	
	}

	/**
	 * Out-of-range coordinates are never solid. passMap must be loaded and have at least one
	 * row.
	 */
	public final boolean isSolid(final int col, final int row) {
		// passMap[0].length is the column count, since rows are the outer index.
		return col >= 0 && row >= 0 && col < this.passMap[0].length
				&& row < this.passMap.length && this.passMap[row][col] == 0;
	}
}
