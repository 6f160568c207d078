/*
 * Shows the activity's exit dialog when a message with what 9 arrives and ignores every other
 * code. Activity keeps one instance in its handler field, created along with the activity.
 */
package com.nortator;

import android.os.Handler;
import android.os.Message;

/**
 * 功能描述: 消息译码Handler对象
 * 
 *
 */
final class ExitHandler extends Handler
{
	final Activity activity;
	/**
	 * 构造方法
	 * @param tMAppActivity
	 */
	ExitHandler(Activity tMAppActivity)
	{
		activity = tMAppActivity;
	}


	@Override
	public final void handleMessage(Message msg)
    {
    	switch(msg.what)
    	{
    	  case 9:
    	    activity.showExitDialog();
    		break;
    	}
    }
}
