/*
 * Plays indexed sounds with two limits per sound: a minimum gap since that sound's last play
 * (cooldown), and, where playTimes[no] is set, a cap of playTimes[no].length plays within any
 * replayGap window. load fills the arrays with zeros, so a first play passes both checks; a sound
 * that fails to load stays null and play skips it. playTimes rows start null, so a sound is only
 * capped if its row is filled elsewhere.
 */
package app.resource;

import app.game.GameData;

/**
 * 简单高效的音效播放工具
 */
public final class ThrottledSoundManager {

	public static com.badlogic.gdx.b.b_2[] sounds;
	public static String[] soundNames;
	public static float volume=1;
	public static String soundExtension=".ogg";
	
	public static long[] replayGap;
	public static long[] cooldown;
	public static long[][] playTimes;
	private static long[] lastPlayed;
	
	public static void load(String[] soundNames) {
		if (soundNames.length == 0) return;
		ThrottledSoundManager.soundNames = soundNames;
		sounds = new com.badlogic.gdx.b.b_2[ThrottledSoundManager.soundNames.length];
		lastPlayed = new long[ThrottledSoundManager.soundNames.length];
		replayGap = new long[ThrottledSoundManager.soundNames.length];
		cooldown = new long[ThrottledSoundManager.soundNames.length];
		playTimes = new long[ThrottledSoundManager.soundNames.length][];

		for (int i = 0; i < sounds.length; i++) {
			try {
				sounds[i] =com.badlogic.gdx.g.c.a(AssetLoader.getFile(ThrottledSoundManager.soundNames[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void resetVolume(){
		volume=1;
		for (int i = 0; i < sounds.length; i++) {
			if (sounds[i] != null) sounds[i].a(i);
		}
	}
	
	public static void play(int no){
		if(!GameData.soundEnabled||sounds[no]==null)return;

		// With cooldown 0, any call in a later millisecond passes this check.
		if ( System.currentTimeMillis()-lastPlayed[no] > cooldown[no]) {
			if (playTimes[no] != null) {
				long oldestPlay=Long.MAX_VALUE;//最早的一次播放时间
				int oldestSlot=0;
				// Finds the oldest slot, which is also the slot that gets reused. With 3 slots and
				// a replayGap of 1000, a fourth call within a second of the first is dropped.
				for (int i = 0; i < playTimes[no].length; i++) {
					if( playTimes[no][i] < oldestPlay){
						oldestPlay=playTimes[no][i];
						oldestSlot=i;
					}
				}
				//只有当最后一次播放已经大于replayGap时才重新播放声音
				if (oldestPlay + replayGap[no] < System.currentTimeMillis()) {
								
					sounds[no].a(volume);
					playTimes[no][oldestSlot] = System.currentTimeMillis();
					lastPlayed[no] = System.currentTimeMillis();
				}
			} else {
				sounds[no].a(volume);
				lastPlayed[no] = System.currentTimeMillis();
			}
		}
	}
}
