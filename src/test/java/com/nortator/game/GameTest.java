/*
 * Each test gets a freshly set-up activity and its game view, driven through the main looper so
 * the game loop and input run much as on a device. The touch helpers build MotionEvents, dispatch
 * them to the view and then advance one frame so the game can handle them. The multi-finger
 * helpers share a map of the fingers that are down. Static state that a test can change, the
 * billing order code and the fonts, is put back after each test.
 */
package com.nortator.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.game.GameConfig;
import app.game.GameData;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.d;
import com.badlogic.gdx.graphics.g2d.q;
import com.nortator.Activity;
import com.nortator.game.screen.GameScreen;
import mm.purchasesdk.Purchase;

/**
 * Launches the launcher activity on an 800x480 landscape screen and drives its game view as a
 * player would: frames on the main looper, touches on the view, keys through the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest
{
	/**
	 * Rebuilt by launch() before every test; subclasses use activity to read preferences and view
	 * to receive touches.
	 */
	protected ActivityController<Activity> controller;
	protected Activity activity;
	protected View view;
	/** The text drawn with GameScreen's main, loading, tips and about fonts since watchText(). */
	protected final List<String> drawnText = new ArrayList<>();
	private a_2[] fonts;

	@Before
	public void launch()
	{
		GameData.soundEnabled = false;
		GameData.hintsEnabled = false;
		// A test may end in the middle of a load.
		GameApp.loadProgress = 100;
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// The game's view is the first child of the first child of the content frame; touches go
		// straight to it rather than through the activity.
		view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Two frames let the first update and render run, so the cover is up before the test body
		// starts.
		frames(2);
		// The dialog is a singleton that outlives the activity, so whatever an earlier test left
		// in it is cleared.
		MessageDialog.getInstance().reset();
	}

	@After
	public void restoreBilling()
	{
		// orderCode is static and survives from one test to the next, so it goes back to NOT_PAID
		// after every test.
		Purchase.orderCode = Purchase.NOT_PAID;
	}

	@After
	public void restoreFonts()
	{
		// fonts is set only by watchText(), so tests that never watched text leave the four fields
		// untouched.
		if (fonts != null)
		{
			GameScreen.fontMain = fonts[0];
			GameScreen.fontLoading = fonts[1];
			GameScreen.fontHelpTips = fonts[2];
			GameScreen.fontAbout = fonts[3];
		}
	}

	/** Swaps those fonts, until the test ends, for one that records what it draws (neither draws pixels). */
	protected void watchText()
	{
		fonts = new a_2[] { GameScreen.fontMain, GameScreen.fontLoading, GameScreen.fontHelpTips, GameScreen.fontAbout };
		// One shared recorder replaces all four fonts, so drawnText interleaves their text in draw
		// order; both overrides only record the text and never call super.
		GameScreen.fontMain = GameScreen.fontLoading = GameScreen.fontHelpTips = GameScreen.fontAbout = new a_2(null, null)
		{
			@Override
			public void a(q batch, String text, float x, float y, float width, d align)
			{
				drawnText.add(text);
			}

			@Override
			public void draw(q batch, String text)
			{
				drawnText.add(text);
			}
		};
	}

	protected static GameApp game()
	{
		return GameApp.instance2;
	}

	protected static LevelSelectScreen menu()
	{
		return game().levelSelectScreen;
	}

	/** Runs n frames of the game loop. */
	protected static void frames(int n)
	{
		// Each step idles the looper for 1000 / targetFps milliseconds, truncated by integer
		// division; for example, 30 fps gives 33 ms.
		for (int i = 0; i < n; i++)
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000 / GameConfig.targetFps));
	}

	protected void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// A single pointer at (x, y) with metaState 0, using the same time for the down time and
		// the event time.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		// One frame after every event lets the game loop run between consecutive events.
		frames(1);
	}

	/** A tap: a press, a small move and a release, as a finger makes it. */
	protected void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The release is at the moved point, so press and release differ by one pixel on each
		// axis.
		touch(MotionEvent.ACTION_MOVE, x + 1, y + 1);
		touch(MotionEvent.ACTION_UP, x + 1, y + 1);
	}

	protected void swipe(float x1, float x2, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y);
		touch(MotionEvent.ACTION_MOVE, x2, y);
		touch(MotionEvent.ACTION_UP, x2, y);
	}

	/**
	 * Fingers that are down, mapped from id to x; the TreeMap keeps them sorted by id, and that
	 * order sets their pointer indices.
	 */
	private final TreeMap<Integer, Float> fingers = new TreeMap<>();

	/** Finger id goes down at (x, 300), beside the fingers already down (multi-touch). */
	protected void fingerDown(int id, float x)
	{
		fingers.put(id, x);
		// The finger is added before the event so that it is part of it; only the first finger
		// down sends ACTION_DOWN.
		fingerEvent(id, fingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN);
	}

	/** Finger id comes up. */
	protected void fingerUp(int id)
	{
		// The event is sent while the finger is still in the map, so the lifting pointer appears
		// in its own up event; the last finger sends ACTION_UP.
		fingerEvent(id, fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP);
		fingers.remove(id);
	}

	private void fingerEvent(int id, int action)
	{
		// index ends as the position of the acting finger among the sorted fingers.
		int n = fingers.size(), index = 0, i = 0;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (Map.Entry<Integer, Float> f : fingers.entrySet())
		{
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = f.getKey();
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = f.getValue();
			c[i].y = 300;
			if (f.getKey() == id)
				index = i;
			i++;
		}
		long now = SystemClock.uptimeMillis();
		// The pointer index is packed above the action code: with fingers 0 and 1 down, finger 1
		// going down gives ACTION_POINTER_DOWN | 1 << 8 = 0x105. The other arguments are the
		// pointer count n, metaState and buttonState 0, precision 1 on x and y, and deviceId,
		// edgeFlags, source and flags 0.
		MotionEvent e = MotionEvent.obtain(now, now, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}
}
