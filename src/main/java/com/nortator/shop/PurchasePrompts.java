/*
 * Holds the fixed shop text, as pairs of offer title and prompt in offers plus labels for item
 * packs, and declares the callbacks an implementing class supplies for saving, restoring and
 * clearing progress, showing messages, selecting an offer and exiting.
 */
package com.nortator.shop;

public interface PurchasePrompts {

	public static final String[][] offers = {
			{ "正版验证", "是否购买正版验证?" },
			{
					"获取500根香蕉",
					"香蕉总不足？即刻获取！兑换各种神秘道具，让您的游戏之旅更加美妙！"
			},
			{
					"获取5000根香蕉",
					"香蕉大礼包，抢鲜荣享五折大优惠，立即获取5000根香蕉！"
			},
			{
					"获取20颗钻石",
					"家人急切的盼望着团圆，立即获取20颗钻石，即便死亡了也能起死回生，继续战斗，争取早日团圆！"
			},
			{
					"获取200颗钻石",
					"钻石特惠包，抢鲜荣享五折大优惠，立即获取200颗钻石！"
			}, { "开启血槽", "永久获得生命值上限+1，让您更加强大！" } };
	public static final String[] packLabels = { "5个时间锦囊", "5个补血药",
			"5个无敌道具" };

	void clearProgress();

	void saveProgress();

	void restoreProgress();

	void showMessage(String message);

	void savePickupSlots();

	void selectOffer(int offerIndex);

	void restorePickupSlots();

	void exitProcess();


}
