/*
 * Loads a fixed list of sounds once into a static array and plays, stops or pauses them by index.
 * load must receive a looping array at least as long as the name array; an empty name list returns
 * early and leaves any arrays loaded before in place. play checks GameData.soundEnabled, while
 * stop, stopAll and pauseAll run whether sound is on or not.
 */
package app.resource;

import app.game.GameData;

/**
 * 简单高效的音效播放工具
 *
 */
public final class SoundManager {
	public static com.badlogic.gdx.b.a_2[] sounds;
	public static String[] soundNames;
	public static String soundExtension=".ogg";
	public static float volume=1;
	
	public static void load(String[] soundNames, boolean[] looping) {
		if (soundNames.length == 0) return;
		SoundManager.soundNames = soundNames;
		sounds = new com.badlogic.gdx.b.a_2[SoundManager.soundNames.length];
		for (int i = 0; i < sounds.length; i++) {
			sounds[i]=com.badlogic.gdx.g.c.b(AssetLoader.getFile(SoundManager.soundNames[i]));
			sounds[i].a(looping[i]);
		}
	}
	
	public static void play(int no){
		// Checks soundEnabled (the one sound switch); no must be a valid index into the loaded array.
		if (GameData.soundEnabled) sounds[no].a();
	}
	
	public static void resetAll(){
		volume=1;
		for (int i = 0; i < sounds.length; i++) {
			sounds[i].f();
		}
	}


	public static boolean isPlaying(){
		// Reports only on index 2, so at least three sounds must be loaded.
		return sounds[2].e();
	}
	
	public static void stopAll(){
		for (int i = 0; i < sounds.length; i++) {
			stop(i);
		}
	}
	
	public static void stop(int i){
		sounds[i].d();
	}

	public static void pauseAll(){
		for (int i = 0; i < sounds.length; i++) {
			sounds[i].b();
		}
	}

}
