/*
 * Loads the game's sounds and bitmap fonts once in a static block and records the live instance.
 * On UI registration it loads game data, builds the game, map and level-select screens, and opens
 * level select. It then restores saved progress and pickup slots through the platform object.
 * Because the sounds and fonts sit in static managers and static GameScreen fields, they are ready
 * before any instance is constructed.
 */
package com.nortator.game;

import app.game.GameConfig;
import app.game.GameData;
import app.tilemap.MapScreen;
import app.resource.SoundManager;
import app.resource.ThrottledSoundManager;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.s;
import com.badlogic.gdx.graphics.p;
import com.badlogic.gdx.graphics.r;
import com.nortator.game.screen.GameScreen;
import com.nortator.util.TrigTable;

public final class GameApp extends app.game.GameApp {
	/**
	 * Set by the constructor to the most recent instance; MainGame's key handlers reach gameScreen
	 * through it.
	 */
	public static GameApp instance2;

	static {
		// The boolean array pairs with the file array by index, so both must keep the same length;
		// here the flag is false only for guoguan.ogg and shibai.ogg.
		SoundManager
				.load(new String[] { GameConfig.soundPath + "cover.ogg",
						GameConfig.soundPath + "shijie.ogg",
						GameConfig.soundPath + "youxi.ogg",
						GameConfig.soundPath + "youxik.ogg",
						GameConfig.soundPath + "guoguan.ogg",
						GameConfig.soundPath + "feiji.ogg",
						GameConfig.soundPath + "shibai.ogg"},
						new boolean[] { true, true, true, true,
								false, true, false });
		ThrottledSoundManager
				.load(new String[] { GameConfig.soundPath + "anjian.ogg",
						GameConfig.soundPath + "xiangjiao.ogg",
						GameConfig.soundPath + "daoju.ogg",
						GameConfig.soundPath + "zuanshi.ogg",
						GameConfig.soundPath + "jiangbei.ogg",
						GameConfig.soundPath + "strong.ogg",
						GameConfig.soundPath + "relife.ogg" });
		SoundManager.resetAll();
		ThrottledSoundManager.resetVolume();
		// Seven fonts follow one pattern: a .png and a .fnt of the same base name under fontPath,
		// the same r.Linear call on the image, and the result stored in a static GameScreen field,
		// with the local reused for each image.
		s font = new s(new p(
				GameConfig.fontPath
						+ "font.png"));
		font.h().a(r.Linear,
				r.Linear);
		GameScreen.fontMain = new a_2(g.e.b(GameConfig.fontPath + "font.fnt"),font);
		font = new s(new p(GameConfig.fontPath
						+ "font1.png"));
		font.h().a(r.Linear,
				r.Linear);
		GameScreen.fontSmall = new a_2(g.e.b(GameConfig.fontPath
						+ "font1.fnt"),font);
		//relife
		font = new s(new p(GameConfig.fontPath
						+ "relife.png"));
		font.h().a(r.Linear,
				r.Linear);
		GameScreen.fontRelife = new a_2(g.e.b(GameConfig.fontPath
						+ "relife.fnt"),font);
		font = new s(new p(GameConfig.fontPath
				+ "loadingFont.png"));
		font.h().a(r.Linear,
				r.Linear);
		GameScreen.fontLoading = new a_2(g.e.b(GameConfig.fontPath
				+ "loadingFont.fnt"),font);
		
		font = new s(new p(GameConfig.fontPath
				+ "helpTipsFont.png"));
		font.h().a(r.Linear,
				r.Linear);
		GameScreen.fontHelpTips = new a_2(g.e.b(GameConfig.fontPath
				+ "helpTipsFont.fnt"),font);
		font = new s(new p(GameConfig.fontPath
				+ "font2.png"));
		font.h().a(r.Linear,
				r.Linear);
		GameScreen.fontSecondary = new a_2(g.e.b(GameConfig.fontPath
						+ "font2.fnt"),font);
		font = new s(new p(GameConfig.fontPath
				+ "about.png"));
		font.h().a(r.Linear,
				r.Linear);
		GameScreen.fontAbout = new a_2(g.e.b(GameConfig.fontPath
				+ "about.fnt"),font);
	}
	public GameApp() {
		instance2 = this;
	}
	
	@Override
	public final void registerUi() {
		super.registerUi();
		// All three GameData loads run before any screen is constructed.
		GameData.loadNpcs();
		GameData.loadEnemies();
		GameData.loadSpeeds();
		trigTable = new TrigTable();
		gameScreen = new GameScreen(this);
		mapScreen = new MapScreen(this);
		levelSelectScreen = new LevelSelectScreen(this);
		// init runs only after all three screens exist and before level select becomes the current
		// state.
		gameScreen.init();
		setGameState(levelSelectScreen, -1, true, true);
		// Progress and pickup slots are restored after the level select state is set, through the
		// platform object that MainGame received in its constructor.
		MainGame.instance.platform.restoreProgress();
		MainGame.instance.platform.restorePickupSlots();
	}
}
