package com.nortator.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.game.GameData;
import com.nortator.Activity;
import mm.purchasesdk.Purchase;

/**
 * Launches the launcher activity on an 800x480 landscape screen and drives its game view as a
 * player would: frames on the main looper, touches on the view, keys through the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest
{
	protected Activity activity;
	protected View view;

	@Before
	public void launch()
	{
		GameData.soundEnabled = false;
		GameData.hintsEnabled = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		frames(2);
		MessageDialog.getInstance().reset();
	}

	@After
	public void restoreBilling()
	{
		Purchase.orderCode = Purchase.NOT_PAID;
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
		for (int i = 0; i < n; i++)
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(34));
	}

	protected void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	/** A tap: a press, a small move and a release, as a finger makes it. */
	protected void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 1, y + 1);
		touch(MotionEvent.ACTION_UP, x + 1, y + 1);
	}

	protected void swipe(float x1, float x2, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y);
		touch(MotionEvent.ACTION_MOVE, x2, y);
		touch(MotionEvent.ACTION_UP, x2, y);
	}
}
