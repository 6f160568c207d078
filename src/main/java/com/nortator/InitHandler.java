/*
 * Receives the result of the SDK's initialization from PurchaseListener as a message with what
 * 10000. It shows the result in a long Toast and closes the activity's progress dialog, and it
 * ignores every other code.
 */
package com.nortator;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *消息处理器
 * 
 *
 */
public final class InitHandler extends Handler {

	private Activity activity;
	public InitHandler(Activity activity){
		
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 10000:
				String message = (String)msg.obj;
				Toast.makeText(activity, "初始化："+message, Toast.LENGTH_LONG).show();
				activity.dismissProgress();
				break;
		
		}

	}
}
