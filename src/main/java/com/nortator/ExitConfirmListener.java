/*
 * Handles the Yes button of the dialog from Activity.showExitDialog by calling exitProcess, which
 * kills the app's process at once.
 */
package com.nortator;

import android.content.DialogInterface;

/**
 * 功能描述: 确认退出监听器
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	/** 
	 * 构造方法
	 * @param tMAppActivity
	 */
	ExitConfirmListener(Activity tMAppActivity)
	{
		activity = tMAppActivity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which)
	{    
	
    	activity.exitProcess();    
    }
}
