/*
 * Holds compile-time constants: relative asset folder names that callers join into paths, and
 * fixed debug and rendering switches. Because they are static final primitives and strings, their
 * values are copied into the code that uses them, so changing one means recompiling every user.
 */
package app.game;

/**
 * Asset folders and build switches; GameData extends it.
 */
public class GameConfig {
	public static final String dataPath = "data/";
	public static final String mapDir = "map/";
	public static final String tileSetDir = "img/tile/";
	/** Root of the image folders: an image is cachePath + folder + "/" + name + ".png". */
	public static final String cachePath = "img/";
	/** Sheets of enemies, items, effects, the HUD and the loading screen. */
	public static final String imagePath = "sprite/";
	/** Sheets of the hero, NPCs, map objects, menus and help. */
	public static final String assetPath = "actor/";
	public static final String uiPath = "ui/";
	public static final String soundPath = "sound/";
	public static final String fontPath = "font/";

	public static final boolean debug = false;
	public static final boolean debugBounds = false;
	public static final boolean showBlocked = false;
	public static final boolean useRgb565 = false;
	public static final int targetFps = 30;
}
