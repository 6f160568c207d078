/*
 * Holds the game's shared state as static fields: screen and view sizes, the latest touch points
 * written by the touch handler, game flags, the hero, and tables read from binary data files. Each
 * loader opens its file through ButtonHitTester.openStream, reads a count and then that many
 * records, and prints any exception, which can leave a table missing or only partly filled.
 */
package app.game;

import app.data.EnemyData;
import app.data.NpcData;
import app.graphics.ButtonHitTester;

import java.io.DataInputStream;

public final class GameData extends GameConfig{	
	public static float gameWidth=0,gameHeight=0;
	
	//用于缓存触摸点坐标

	public static float touchDownX=-1,touchDownY=-1;
	public static float touchX=-1,touchY=-1;
	public static float lastTouchX=-1,lastTouchY=-1;
	public static float pointX1=-1,pointY1=-1;
	public static float pointX2=-1,pointY2=-1;
	public static float pointX3=-1,pointY3=-1;

	public static int screenWidth=800;
	public static int screenHeight=480;

	public static int designWidth=800;
	public static int designHeight=480;
	/**
	 * Computed once when the class is initialised, from 800x480, giving 400 and 240; assigning
	 * screenWidth later does not change them.
	 */
	public static int centerX =screenWidth>>1;
	public static int centerY =screenHeight>>1;
	public static int viewWidth, viewHeight;
	public static float viewScaleX, viewScaleY;
	public static boolean musicEnabled=false;
	public static boolean soundEnabled=false;
	public static boolean touchDragged=false;
	public static boolean touchActive=false;
	public static boolean gamePaused;
	public static boolean gameOver;
	public static boolean appReady,gameReady;
	public static boolean hintsEnabled;
	public static int mapHeight,worldHeight;
	/** Logic ticks per second. */
	public static int frameRate=30;
	public static com.nortator.game.unit.Hero hero;

	public static NpcData[] npcs;
	public static EnemyData[] enemies;
	public static int[] speeds;
	public static SpeedEntry[] speedEntries;

	public static String saveDir="/sdcard/AcmeStudio/";
	public static String gameId="defendhome";

	public static long lastSaveTime=0L;

	public static short saveVersion=0;
	public static short saveFlags=0;

	public static void setViewSize(int vw,int vh){
		viewWidth=vw;
		viewHeight=vh;
		// Ratio of the real view to the logical screen; a 1280x720 view gives 1.6 and 1.5.
		viewScaleX=(float)viewWidth/screenWidth;
		viewScaleY=(float)viewHeight/screenHeight;
	}

	public static void loadSpeeds(){
		try {
			DataInputStream dis=ButtonHitTester.openStream(GameConfig.dataPath+"Speed.bin");
			// Speed.bin has an int count, then that many signed bytes, then an int count of
			// entries, each a UTF name followed by a float.
			speeds=new int[dis.readInt()];
			for (int i = 0; i < speeds.length; i++) {
				speeds[i]=dis.readByte();
			}
				
			speedEntries=new SpeedEntry[dis.readInt()];
			for (int i = 0; i < speedEntries.length; i++) {
				SpeedEntry entry=new SpeedEntry();
				entry.name=dis.readUTF();
				entry.speed=dis.readFloat();
				speedEntries[i]=entry;
			}
			dis.close();
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	public static void loadEnemies(){
		try {
			DataInputStream dis=ButtonHitTester.openStream(GameConfig.dataPath+"Enemy.bin");
			dis.readUTF();
			enemies=new EnemyData[dis.readInt()];
			for (int i = 0; i < enemies.length; i++) {
				enemies[i]=new EnemyData(i);
				enemies[i].load(dis);
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadNpcs(){
		try {
			DataInputStream dis=ButtonHitTester.openStream(GameConfig.dataPath+"Npc.bin");
			dis.readUTF();
			npcs=new NpcData[dis.readInt()];
			for (int i = 0; i < npcs.length; i++) {
				// Each NPC record is three UTF strings, after a UTF header and an int count.
				npcs[i]=new NpcData(dis.readUTF(),dis.readUTF(),dis.readUTF());
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static EnemyData loadEnemy(int no){
		EnemyData enemy=null;
		try {
			DataInputStream dis=ButtonHitTester.openStream(GameConfig.dataPath+"Enemy.bin");
			dis.readUTF();
			// Returns null if no is not below the stored count or if reading fails, since the
			// exception is swallowed. Each earlier record is skipped as two UTFs, 12 bytes and two
			// UTFs, so this layout must match what EnemyData.load reads.
			if(no<dis.readInt()){
			for (int i = 0; i < no; i++) {
				dis.readUTF();
				dis.readUTF();
				dis.skip(12);
				dis.readUTF();
				dis.readUTF();
			}
			enemy=new EnemyData(no);
			enemy.load(dis);
			}
			dis.close();
		} catch (Exception e) {
		}
		return enemy;
	}
	
}
