/*
 * Helpers for the in-play tests: access to the game screen and hero, a frame runner that calls the
 * game's refresh directly, stage loading as the level map does it, placing the hero near the
 * checkpoint gate, and reflective access to the screen's private stage timer. A stage is ready
 * once untilLoaded returns, so tests call start() or stage() before they use the hero.
 */
package com.nortator.game;

import java.lang.reflect.Field;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import app.game.GameData;
import com.nortator.a.behavior.CheckpointGate;
import com.nortator.game.screen.GameScreen;
import com.nortator.game.unit.CompanionUnit;
import com.nortator.game.unit.Hero;

/** Play reached as a player reaches it, and what the HUD, the stage end and the shop tests share. */
public abstract class InPlayTest extends GameTest
{
	static GameScreen screen()
	{
		return game().gameScreen;
	}

	static Hero hero()
	{
		// GameData.hero is cast to Hero, which fails if it holds another type.
		return (Hero) GameData.hero;
	}

	/** n frames of update and render, without the frame pacing's sleep. */
	static void run(int n)
	{
		// The main looper is not advanced; only the game's own refresh runs.
		for (int i = 0; i < n; i++)
			game().refresh();
	}

	/** Runs past the loading screen and the fade-in that follows it. */
	static void untilLoaded()
	{
		while (GameApp.loadProgress < 100)
			run(1);
		run(21);
	}

	/** Start on the cover of a first launch: level 1 stage 1. */
	void start()
	{
		tap(400, 300);
		untilLoaded();
	}

	/** Loads a stage as the level map does. */
	static void stage(int level, int stage)
	{
		// loadProgress must be below 100 so that untilLoaded waits for the new load.
		GameApp.loadProgress = 0;
		GameApp.loadTarget = 10;
		screen().loadLevel(level, stage);
		// The screen becomes current only after loadLevel has chosen the stage.
		game().setGameState(screen(), 0, true, true);
		untilLoaded();
	}

	/** Sets the hero a few steps before the gate. */
	static void besideTheGate()
	{
		// Every CheckpointGate in timers moves him, so with several gates the last one wins.
		for (Object o : screen().timers)
			if (o instanceof CheckpointGate)
				hero().x = ((CheckpointGate) o).x - 60;
	}

	/** Holds the right half until the hero, in the gate, starts his clear animation. */
	void walkIntoTheGate()
	{
		touch(MotionEvent.ACTION_DOWN, 600, 300);
		// State 99 ends the wait; the loop gives up after 400 frames, and the finger is released
		// either way.
		for (int i = 0; i < 400 && hero().state != 99; i++)
			run(1);
		touch(MotionEvent.ACTION_UP, 600, 300);
	}

	static int stageTimer() throws Exception
	{
		// stageTimer is a private int field on GameScreen, counted in frames, which these helpers
		// read and write by reflection.
		return timerField().getInt(screen());
	}

	static void setStageTimer(int frames) throws Exception
	{
		timerField().setInt(screen(), frames);
	}

	private static Field timerField() throws Exception
	{
		// The Field is looked up and made accessible again on every call.
		Field f = GameScreen.class.getDeclaredField("stageTimer");
		f.setAccessible(true);
		return f;
	}

	static boolean effectShown(int kind)
	{
		// Every sprite is cast to CompanionUnit; returns true at the first one of the given kind.
		for (Object o : screen().sprites)
			if (((CompanionUnit) o).kind == kind)
				return true;
		return false;
	}

	SharedPreferences saved()
	{
		// Mode 0 is Context.MODE_PRIVATE; tests read the game's saved values from this file.
		return activity.getSharedPreferences("theAngryMonkeys", 0);
	}
}
