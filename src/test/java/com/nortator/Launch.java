/*
 * Builds and sets up Activity under Robolectric, then advances the main looper 100 ms at a time
 * and reads GameApp.instance's currentState on each whole second. Nothing is asserted, so the run
 * only fails if launching or looping throws.
 */
package com.nortator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.GameApp;

/**
 * The start command (README.md): launches the launcher activity, runs its game loop for
 * -Dlaunch.seconds (default 10) and prints each second which screen is showing.
 * Left out of the default test run by the pom; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launch
{
	@Test
	public void run()
	{
		int seconds = Integer.getInteger("launch.seconds", 10);
		Robolectric.buildActivity(Activity.class).setup();
		// With the default of 10, ms runs from 100 to 10000 in 100 steps; a value of 0 or less
		// runs no steps.
		for (int ms = 100; ms <= seconds * 1000; ms += 100)
		{
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			// Only every tenth step prints, so 10 seconds gives 10 lines.
			if (ms % 1000 == 0)
			{
				// Either the app or its state may not exist yet, and both cases print none.
				Object state = GameApp.instance == null ? null : GameApp.instance.currentState;
				System.out.println((ms / 1000) + "s: " + (state == null ? "none" : state.getClass().getName()));
			}
		}
	}
}
