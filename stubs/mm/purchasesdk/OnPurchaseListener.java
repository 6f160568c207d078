// Stand-in for the billing SDK (mm.purchasesdk), not the real one: only the members the game uses.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener
{
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);

	void onUnsubscribeFinish(int code);

	void onQueryFinish(int code, HashMap arg1);

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();
}
