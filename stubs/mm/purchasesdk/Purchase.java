// Stand-in for the billing SDK (mm.purchasesdk), not the real one: only the members the game uses.
// init answers INIT_OK; order answers NOT_PAID (no purchase is made), unless a test sets orderCode,
// which nothing in the game sets (a test that sets it sets it back). Answers arrive through the
// main looper.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase
{
	public static final int INIT_OK = 100;
	public static final int NOT_PAID = 401;

	/** The code order answers with; for tests only. */
	public static int orderCode = NOT_PAID;

	private static Purchase instance;

	public static Purchase getInstance()
	{
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** The stand-in has no texts of its own: the reason is the code. */
	public static String getReason(int code)
	{
		return String.valueOf(code);
	}

	public void setAppInfo(String appId, String appKey)
	{
	}

	public void init(Context context, final OnPurchaseListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String payCode, int count, String tag, boolean flag, final OnPurchaseListener listener)
	{
		final int code = orderCode;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, null);
			}
		});
	}
}
