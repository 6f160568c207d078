/*
 * Receives callbacks from the MM purchase SDK and reports them back to Activity. The init result
 * is posted to InitHandler, which shows a Toast and closes the progress dialog. A billing result
 * builds a readable summary, sets the order flag in LevelProgress through Activity.enableOrder or
 * disableOrder, closes the progress dialog and prints the summary. Unsubscribe and query results
 * are only printed and also close the dialog, and the four apply and download hooks do nothing.
 */
package com.nortator;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 计费回调接口 
 *   (短信购买监听者)
 * 
 *
 */
public final class PurchaseListener implements OnPurchaseListener
{
	/*
	 * TAG
	 */
	private final String tag = "IAPListener";

	/*
	 * activity
	 */
	private Activity activity;

	/*
	 * handler
	 */
	private InitHandler initHandler;

	/**
	 * 构造方法
	 * @param context
	 * @param h
	 */
	public PurchaseListener(Context context,InitHandler h)
	{
		// context must be a com.nortator.Activity, or this cast throws.
		activity = (Activity) context;
		initHandler = h;
	}

	/**
	 * 初始化回调，
	 */
	@Override
	public final void onInitFinish(int code)
	{
		Log.d(tag, "Init finish, status code = " + code);
		/*
		 * 返回码
		 */
		String result = "初始化结果：" + Purchase.getReason(code);
		// Posting through initHandler means the Toast and the dialog dismissal run on that
		// handler's thread rather than on the thread that made this callback.
		Message msg = initHandler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();

	}

	/**
	 * 计费(支付)回调，参看计费返回码
	 */
	@Override
	public final void onBillingFinish(int code, HashMap arg1)
	{
		Log.d(tag, "billing finish, status code = " + code);
		/*
		 *计费完成 
		 */
		String result = "订购结果：订购成功";
		Message msg = initHandler.obtainMessage(10001);
		// Codes 102, 104 and 1001 count as success: the optional details in arg1 are appended and
		// enableOrder is called. Any other code replaces the text with the reason from
		// Purchase.getReason and calls disableOrder. For example, a success with LeftDay "5" gives
		// "订购结果：订购成功,剩余时间 ： 5".
		switch (code)
		{
			case 102:
			case 104:
			case 1001:
				/*
				 *读取购买详情 
				 */
				if ( arg1 != null)
				{

					String leftday = (String) arg1.get("LeftDay");
					// A detail is appended only when it is present and not blank; the same check
					// applies to each key below.
					if ( leftday != null && leftday.trim().length() != 0) {
						result += ",剩余时间 ： " + leftday;
					}
					String Order = (String) arg1.get("OrderId");
					 if ( Order != null && Order.trim().length() != 0)
						 result += ",OrderID ： " + Order;
					 String paycode = (String) arg1.get("Paycode");
					 if ( paycode != null && paycode.trim().length() != 0)
						 result += ",Paycode:" + paycode;
					 String tradeID = (String) arg1.get("TradeID");
		    		 if ( tradeID != null && tradeID.trim().length() != 0)
		    			 result += ",tradeID:" + tradeID;
		    		 String OrderType = (String) arg1.get("OrderType");
		    		 if ( OrderType != null && OrderType.trim().length() != 0)
		    			 result += ",ORDERTYPE:" + OrderType;
				}
				Activity.enableOrder();
				break;
			default:
				result = "订购结果：" + Purchase.getReason(code);
				Activity.disableOrder();
		}
		// Runs for every code, so the progress dialog is closed whether the order succeeded or
		// failed.
		activity.dismissProgress();
		System.out.println(result);
	}

	/**
	 *  退订回调，
	 */
	@Override
	public final void onUnsubscribeFinish(int code)
	{
		
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		activity.dismissProgress();
	}

	/**
	 * 查询回调，
	 */
	@Override
	public final void onQueryFinish(int code, HashMap arg1)
	{
		Log.d(tag, "license finish, status code = " + code);
		Message msg = initHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";

		// Only code 101 keeps the purchased message and appends up to three details from arg1; any
		// other code replaces it with the reason from Purchase.getReason.
		switch (code)
		{

		case 101:
			if (arg1 != null)
			{
				 String leftday = (String) arg1.get("LeftDay");
	    		 if ( leftday != null && leftday.trim().length() != 0)
	    			 result += ",剩余时间 ： " + leftday;
	    		 String Order = (String) arg1.get("OrderId");
	    		 if ( Order != null && Order.trim().length() != 0)
	    			 result += ",OrderID ： " + Order;
	    		 String paycode = (String) arg1.get("Paycode");
	    		 if ( paycode != null && paycode.trim().length() != 0)
	    			 result += ",Paycode:" + paycode;
			}

			break;
		default:
			result = "查询结果：" + Purchase.getReason(code);

		}
		System.out.println(result);
		activity.dismissProgress();
	}

	@Override
	public final void onAfterApply() {

	}

	@Override
	public final void onAfterDownload() {

	}

	@Override
	public final void onBeforeApply() {

	}

	@Override
	public final void onBeforeDownload() {

	}

}
