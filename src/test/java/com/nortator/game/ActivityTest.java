/*
 * Runs against GameTest's activity and controller: the lifecycle is driven through controller and
 * keys through dispatchKeyEvent. Results are read from Robolectric shadows for the dialog, the
 * process and the sensor manager.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.view.KeyEvent;

/** The activity around the game: the back key's exit dialog, pause and resume, the accelerometer. */
public class ActivityTest extends GameTest
{
	private AlertDialog pressBack()
	{
		// Both down and up are sent so the activity sees a complete press; the latest dialog is
		// the one that this press opened.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backKeyAsksToExitNoGoesOnAndYesEndsTheProcess()
	{
		AlertDialog dialog = pressBack();
		assertTrue(dialog.isShowing());
		assertEquals("否", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frames(1);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// After No the game still takes input: the settings tap at (400, 380) moves screenState to
		// 2, and the process is still alive.
		tap(400, 380);
		assertEquals(2, menu().screenState);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// A second press opens a new dialog, whose Yes button kills the process, as ShadowProcess
		// shows.
		dialog = pressBack();
		assertEquals("是", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void afterPauseAndResumeATapOnlyContinues()
	{
		// After resume the next frame draws the resume prompt, and the first tap only dismisses
		// it: the tap lands on Settings, yet screenState stays 1.
		controller.pause().resume();
		watchText();
		frames(1);
		assertTrue(drawnText.contains("点击屏幕继续"));
		tap(400, 380); // on Settings
		assertEquals(1, menu().screenState);
		// The collected text is cleared so the next frame shows that the prompt has gone.
		drawnText.clear();
		frames(1);
		assertFalse(drawnText.contains("点击屏幕继续"));
		// Only this second tap reaches the Settings button.
		tap(400, 380);
		assertEquals(2, menu().screenState);
	}

	@Test
	public void theAccelerometerReachesTheActivityWhileItRuns()
	{
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before pause and resume, so resume has an accelerometer to register
		// for.
		sensors.addSensor(accelerometer);
		controller.pause();
		// Pause removes the listener and resume registers it again for this sensor.
		assertFalse(sensors.hasListener(activity.sensorListener));
		controller.resume();
		assertTrue(sensors.hasListener(activity.sensorListener, accelerometer));
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 1, -2, 9.5f }).build());
		// The three values arrive unchanged, checked with a delta of 0.
		assertEquals(1, activity.accelX, 0);
		assertEquals(-2, activity.accelY, 0);
		assertEquals(9.5f, activity.accelZ, 0);
	}
}
