/*
 * Shows a short Toast with the string in msg.obj when a message with what 2 arrives, as posted by
 * Activity.showMessage. It ignores other codes and shows the Toast using the static
 * Activity.instance.
 */
package com.nortator;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 功能描述: Toast消息传递对象
 *
 */
final class ToastHandler extends Handler
{
	final Activity activity;
	/**
	 * 构造方法
	 * @param tMAppActivity
	 */
	ToastHandler(Activity tMAppActivity)
	{
		activity = tMAppActivity;
	}


	@Override
	public final void handleMessage(Message msg)
    {
    	switch(msg.what)
    	{
    	
    	case 2:
    		Toast.makeText(Activity.instance, (String)msg.obj, Toast.LENGTH_SHORT).show();
    		break;
    		
    	}
    }
}
