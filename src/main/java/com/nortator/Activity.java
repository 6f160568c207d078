/*
 * Hosts the game as an Android activity. onCreate builds a full-screen layout around the view made
 * for MainGame, then sets up the MM SMS purchase SDK with a PurchaseListener whose results come
 * back through InitHandler. Game progress lives in static LevelProgress and GameData fields.
 * saveProgress and restoreProgress copy it to and from the theAngryMonkeys preferences file, and
 * savePickupSlots and restorePickupSlots use the prop file. The static instance field is set in
 * onCreate and must be set before those methods or ToastHandler run, because they read it.
 */
package com.nortator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

import app.game.GameData;
import com.nortator.game.LevelProgress;
import com.nortator.game.MainGame;
import com.nortator.game.screen.GameScreen;
import com.nortator.shop.PurchasePrompts;

import mm.purchasesdk.Purchase;

/**
 * 主Activity
 */
public class Activity extends AndroidApplication implements PurchasePrompts
{
    /** 短代支付
     * purchase
     */
    public static Purchase purchase;
    
    /** 主Activity*/
    static Activity instance;
    /** 短信计费ID*/
	private static String[] productCodes = new String[] 
	                                                  {
	    												"",
	                                                    "30000845475602",
	                                                    "30000845475603",
	                                                    "30000845475604",
	                                                    "30000845475605",
	                                                    "30000845475601",
	                                                    };
	/**
	 * Root container created in onCreate; the game view is added to it and it becomes the content
	 * view.
	 */
	RelativeLayout layout;
	    
    /**
     * The view built from MainGame in onCreate, kept so it can be checked for a GLSurfaceView.
     */
    private View contentView;
    /**
     * Set only when contentView is a GLSurfaceView and null otherwise, which is why onResume
     * checks it before resuming.
     */
    private GLSurfaceView glView;
   
    
    /**
     * 重力感应器值
     */
    public float accelX, accelY, accelZ;
    
    /**
     *  	   重力感应监听
     */
    public final SensorEventListener sensorListener = new AccelerometerListener(this);
    
    /**
     * 进度条
     */
    private ProgressDialog progressDialog;
    
    /**
     *  短信购买监听者
     */
    private PurchaseListener purchaseListener;
    /**
     *   业务游戏
     */
    private MainGame mainGame;
    /**
     * 上下文  对象
     */
    private Context context;
    
    /**
     * Both order callbacks mark payment state as loaded. They differ only in
     * LevelProgress.lastLevel, which is 1 after a successful order and 0 otherwise.
     */
    public static void enableOrder(){
    	LevelProgress.dataLoaded = true;
    	LevelProgress.lastLevel = 1;
    }
    public static void disableOrder(){
    	LevelProgress.dataLoaded =true;
    	LevelProgress.lastLevel =0;
    }
    /**
     * 显示退出对话框
     */
    final void showExitDialog()
    {
    	AlertDialog dialog = new AlertDialog.Builder(this).create();
    	dialog.setTitle("大金刚摇摆冒险");
        dialog.setMessage("是否退出游戏?");
        // The Yes button leads to exitProcess, which kills the process at once; the No button only
        // cancels the dialog.
        dialog.setButton("是", new ExitConfirmListener(this));
        dialog.setButton2("否", new CancelExitListener(this));
        dialog.show();
    }
    
    /**
     * Toast消息传递对象
     */
    Handler messageHandler = new ToastHandler(this);
    /**
     * 发起短信购买
     */
    @Override
    public final void selectOffer (int offerId  )
    {	
    	// offerId is stored in mapOffset and then used as an index into productCodes, so the valid
    	// values are 0 to 5. For example, 1 orders "30000845475602".
    	LevelProgress.mapOffset = offerId;
    	PurchaseListener listener = purchaseListener;
		try
		{
           // One unit is ordered, and the outcome is reported through the listener's
           // onBillingFinish, which sets the order flag in LevelProgress. An index outside 0 to 5
           // throws here and is only printed by the catch.
           purchase.order(this,  productCodes[LevelProgress.mapOffset], 1, "Monkey", false,listener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

    }
    
    /**
     * 显示Toast消息
     */
    @Override
    public final void showMessage(String message)
    {
    	// The toast is posted as a message with what 2, the only code ToastHandler shows.
    	// messageHandler was created with the activity, so the Toast is made on that handler's
    	// thread even when this method is called from another thread.
    	Message msg = new Message();
    	msg.obj = message;
    	msg.what = 2;
    	messageHandler.sendMessage(msg);
    }
    
    /**
     *  进程退出
     */
    @Override
    public final void exitProcess()
    {
    	// Killing the process ends the app without the normal finish path, so no later activity
    	// callbacks run.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * 取消进度条
     */
    public final void dismissProgress()
    {
        // Does nothing if the dialog was never created or is already hidden, so the purchase
        // callbacks can call this however often they fire.
        if(null != progressDialog && progressDialog.isShowing())
        {
        	progressDialog.dismiss();
        }
    }
    
    /**
     * 消息译码Handler对象
     */
    private final int closeMessageWhat = 9;
   
    /**
     * ExitHandler shows the exit dialog when it gets what 9, the same value as closeMessageWhat,
     * so another thread can ask for the dialog by posting that code here.
     */
    protected Handler handler = new ExitHandler(this);
    
    /**
     * Every value is staged in one editor and written together by the commit at the end.
     */
    @Override
    public final void saveProgress()
    {
    	
     	// Each count is kept under its own key: banana, hpMedicine, strongPropsCount, Jewel.
     	// restoreProgress must read the same keys.
		SharedPreferences.Editor editor = instance.getSharedPreferences("theAngryMonkeys", 0).edit();
		// 用putInt的方法保存数据
		editor.putInt("banana",LevelProgress.bananaCount);
		// 用putInt的方法保存数据
		editor.putInt("hpMedicine",LevelProgress.potionCount);
		// 用putInt的方法保存数据
		editor.putInt("strongPropsCount",LevelProgress.invincibilityCount);
		// 用putInt的方法保存数据
		editor.putInt("Jewel",LevelProgress.diamondCount);
		// 用putInt的方法保存数据
		editor.putInt("MaxHP",LevelProgress.maxHealth);
		// Time bags are saved under timePropsCount, and restoreProgress reads them back with a
		// default of 0.
		editor.putInt("timePropsCount",LevelProgress.timeBagCount);
		for(int i = 0;i<LevelProgress.levelStatus.length;i++)
		{
			
			// One key per entry, level0, level1 and so on. The array length when restoring decides
			// how many keys are read back.
			editor.putInt("level"+i,LevelProgress.levelStatus[i]);
		}
		
		for(int i = 0;i<LevelProgress.levelStages.length;i++)
		{
			// The index is appended straight after "level_2", so index 1 gives the key "level_21".
			editor.putInt("level_2"+i,LevelProgress.levelStages[i]);
		}
		
		for(int i = 0;i<LevelProgress.stageCups.length;i++)
		{
			for(int j = 0;j<LevelProgress.stageCups[i].length;j++)
			{

			// Both indices are appended without a separator; for example i = 2 and j = 3 give
			// "levelCups23".
			editor.putInt("levelCups"+i+j,LevelProgress.stageCups[i][j]);
			}
		}
		// tipShown is stored under the key Activation.
		editor.putBoolean("Activation",LevelProgress.tipShown);
		// commit writes to storage before returning, so the save is finished when this method
		// returns.
		editor.commit();  
    }
    
    @Override
    public final void restoreProgress()
    {
    	// Restores what saveProgress saved. Missing keys fall back to a fresh game: maximum health
    	// 3, map states -1 and everything else 0. Bananas and potions go through GameData.hero
    	// rather than LevelProgress.
    	SharedPreferences locSetting = instance.getSharedPreferences("theAngryMonkeys", 0);
		// 得到banana字段的值
		GameData.hero.setBananas(locSetting.getInt("banana", 0));
		// 得到hpMedicine字段的值
		GameData.hero.setPotions(locSetting.getInt("hpMedicine", 0));
		// 得到strongPropsCount字段的值
		LevelProgress.invincibilityCount = locSetting.getInt("strongPropsCount", 0);
		// 得到Jewel字段的值
		LevelProgress.diamondCount = locSetting.getInt("Jewel", 0);
		// 得到MaxHP字段的值
		LevelProgress.maxHealth = locSetting.getInt("MaxHP", 3);
		// 得到timePropsCount字段的值
		LevelProgress.timeBagCount = locSetting.getInt("timePropsCount", 0);
		for(int i = 0;i<LevelProgress.levelStatus.length;i++)
		{
			// A level with no saved entry comes back as -1, the same value clearProgress uses for
			// levelStatus.
			LevelProgress.levelStatus[i] = locSetting.getInt("level"+i,-1);
		}
		
		for(int i = 0;i<LevelProgress.levelStages.length;i++)
		{
			// Keys match saveProgress, "level_2" plus the index, with a default of 0.
			LevelProgress.levelStages[i] = locSetting.getInt("level_2"+i, 0);
		}
		
		for(int i = 0;i<LevelProgress.stageCups.length;i++)
		{
			for(int j = 0;j<LevelProgress.stageCups[i].length;j++)
			{
			// Reads the same concatenated keys that saveProgress writes, for example "levelCups23"
			// for i = 2 and j = 3.
			LevelProgress.stageCups[i][j] = locSetting.getInt("levelCups"+i+j,0);
			}
		}
		// Defaults to false when Activation was never saved.
		LevelProgress.tipShown = locSetting.getBoolean("Activation", false);
    }
    
    /**
     * Only the in-memory state changes; nothing is written until saveProgress or savePickupSlots
     * is called.
     */
    @Override
    public final void clearProgress()
    {
		// Resets progress only; potions, invincibility props and time bags are left as they are.
		// Cups reset to -1 here but default to 0 when loaded in restoreProgress.
		GameData.hero.setDiamonds(0);
		GameData.hero.setBananas(0);
		LevelProgress.maxHealth = 3;
		for(int i = 0;i<LevelProgress.levelStatus.length;i++)
		{
			LevelProgress.levelStatus[i] = -1;
		}
		
		for(int i = 0;i<LevelProgress.levelStages.length;i++)
		{
			LevelProgress.levelStages[i] = 0;
		}
		// Pickup slots are cleared here too, although they are stored in the separate prop file by
		// savePickupSlots.
		for(int i = 0;i<LevelProgress.pickupSlots.length;i++)
		{
			for(int j = 0;j<LevelProgress.pickupSlots[i].length;j++)
			{
				for(int k = 0;k<LevelProgress.pickupSlots[i][j].length;k++)
				{
					LevelProgress.pickupSlots[i][j][k] = 0;
				}
			}
		}
		for(int i = 0;i<LevelProgress.stageCups.length;i++)
		{
			for(int j = 0;j<LevelProgress.stageCups[i].length;j++)
			{
				LevelProgress.stageCups[i][j] = -1;
			}
		}
    }
    
    @Override
    public final void savePickupSlots()
    {
    	// Pickup slots go to a separate preferences file, prop, under daoju plus three indices.
    	// restorePickupSlots reads them back with a default of 0.
		SharedPreferences.Editor prop = instance.getSharedPreferences("prop", 0).edit();
		for(int i = 0;i<LevelProgress.pickupSlots.length;i++)
		{
			for(int j = 0;j < LevelProgress.pickupSlots[i].length;j++)
			{
				for(int k = 0;k<LevelProgress.pickupSlots[i][j].length;k++)
				{
				// The three indices are appended without separators; for example i = 0, j = 1 and
				// k = 2 give "daoju012".
				prop.putInt("daoju"+i+j+k,LevelProgress.pickupSlots[i][j][k]);
				}
			}
		
		}
		// The prop file is committed separately from theAngryMonkeys, so one save can succeed
		// without the other.
		prop.commit();
    }
    
    @Override
    public final void restorePickupSlots()
    {
    	// The loop bounds come from the arrays already allocated, so they must have the same shape
    	// as when they were saved for every slot to be read back.
    	SharedPreferences propSetting = instance.getSharedPreferences("prop", 0);
    	for(int i = 0;i<LevelProgress.pickupSlots.length;i++)
		{
			for(int j = 0;j<LevelProgress.pickupSlots[i].length;j++)
			{
				for(int k =0;k<LevelProgress.pickupSlots[i][j].length;k++)
				{
				LevelProgress.pickupSlots[i][j][k] =	propSetting.getInt("daoju"+i+j+k, 0);
				}
			}
		}
    }
    
    
    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // The superclass setup must run before the window flags and the view are set up.
        super.onCreate(savedInstanceState);  
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
        layout = new RelativeLayout(this);
  
		// requestWindowFeature has to come before setContentView, which is called further down.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Clears FLAG_FORCE_NOT_FULLSCREEN so that the FLAG_FULLSCREEN set just above takes
		// effect.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
				    	/** new Activity*/
							instance = this;
							// instance is assigned before the game is built, so the save, restore
							// and Toast code that reads the static field finds this activity.
							mainGame = new MainGame(instance);
							contentView = a(mainGame);
							
							if (contentView instanceof GLSurfaceView)
							{
								glView = (GLSurfaceView)contentView;
							}
							
							// The game view is the layout's only child here.
							layout.addView(contentView);
							
							this.setContentView(layout);
							
							// Created here but shown only later, once purchase initialization has
							// been started.
							progressDialog = new ProgressDialog(Activity.this);
							progressDialog.setIndeterminate(true); 
							progressDialog.setMessage("请稍候...");
	
		
	/*
	 * SMSpurchase initialization
	 */
		/** Here the context of 'Activity' */
		context = this;
		
		/** Constructor Activity to initialize the listener */
		InitHandler initHandler = new InitHandler(this);
		// The listener gets initHandler, so the SDK's init result is turned into a message with
		// what 10000 that shows a Toast and closes the progress dialog.
		purchaseListener = new PurchaseListener(this,initHandler);
		
		/** MM pay obtained from SDK singleton objects*/
		purchase = Purchase.getInstance();
		
		
		/** Application ID and key */
		try {
			purchase.setAppInfo("YOUR_APP_ID","YOUR_APP_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		/** SMS purchase initialization (asynchronous, must be called before ordering) */
		try {
			// If initialization throws, onCreate returns here, so the progress dialog is never
			// shown and GameData.appReady and gameReady are not set.
			purchase.init(context, purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		
		
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(Activity.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("请稍候.....");
		}
		
		if (!progressDialog.isShowing()) {
			// The dialog stays up until dismissProgress runs from InitHandler or from one of the
			// purchase callbacks.
			progressDialog.show();
		}
		
		
		// Both ready flags are set only when purchase initialization did not throw.
		GameData.appReady = true;
		GameData.gameReady = true;
    }
    
    /**
     * 活动销毁时调用的方法
     */
    @Override
    protected void onDestroy()
    {
    	System.out.println("onDestroy ======== ");
    	super.onDestroy();
    	// Because the process is killed after the superclass teardown, static state such as
    	// instance and LevelProgress is never carried over to a new activity in the same process.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     *  物理返回键  响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {     
	    // Returning true consumes the key, so Back only opens the exit dialog and never finishes
	    // the activity.
	    /** 响应物理返回键事件 */
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{ 
			  // Shows the Yes/No dialog; only its Yes button ends the app.
			  showExitDialog();
			  /** 按下返回键时不销毁活动*/
		      return  true;
	    }
		else
		{
			/** 其他物理键，调用父类方法*/
			return  super.onKeyDown(keyCode, msg);
		}
    }

    /**
     * 活动进入后台时调用方法
     */
    @Override
    protected  void onPause()    
    { 
    	// The accelerometer listener is removed while paused and added back in onResume, and the
    	// game itself is paused through mainGame.game.
    	super.onPause();
    	((SensorManager)getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
    	mainGame.game.pauseGame();
		System.out.println("onPause ======== ");
    }
    

    /**
     * 进入活动时恢复游戏的一些参数
     */
    @Override
    protected void onResume() 
    {
    	
    	super.onResume();
		
		if (glView != null)
		{
			// Only a GLSurfaceView content view is resumed here; any other kind of view is
			// skipped.
			glView.onResume();
		}
		
		SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered at SENSOR_DELAY_GAME on every resume, matching the
		// removal in onPause, so the listener is never registered twice.
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		// Key flags in GameScreen are reset on every resume.
		GameScreen.resetKeyFlags();
    }
}
