/*
 * Copies each accelerometer reading into the owning Activity's accelX, accelY and accelZ fields.
 * Activity registers this listener in onResume and unregisters it in onPause, so the fields keep
 * the last reading taken while the game was in front.
 */
package com.nortator;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 功能描述: 重力感应监听器
 * 
 *
 */
final class AccelerometerListener implements SensorEventListener
{
	final Activity activity;
	/**
	 * 构造方法
	 * @param tMAppActivity
	 */
	AccelerometerListener(Activity tMAppActivity)
	{
		activity = tMAppActivity;
	}
	
	
	/**
	 * 精确度改变时的回调方法
	 *    精确度变化
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * 监听重力值改变
     * 监听重力感应 
     * @param event
     */
    @Override
    public final void onSensorChanged(SensorEvent event)
    {
    	// Only accelerometer events are copied, so events from any other sensor leave the fields
    	// unchanged.
    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
    	{
	    	activity.accelX = event.values[0];
			activity.accelY = event.values[1];
			activity.accelZ = event.values[2];
    	}


    }

}
