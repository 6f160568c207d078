/*
 * Handles the No button of the dialog from Activity.showExitDialog; it only cancels the dialog, so
 * the game keeps running.
 */
package com.nortator;

import android.content.DialogInterface;

/** 
 * 功能描述: 取消监听器
 * 
 * 
 */
final class CancelExitListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	/** 
	 * 构造方法
	 * @param tMAppActivity
	 */
	CancelExitListener(Activity tMAppActivity)
	{
		activity = tMAppActivity;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
     dialog.cancel();  
    }
}
