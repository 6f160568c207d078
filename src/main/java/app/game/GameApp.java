/*
 * Runs the top level of the game loop: it holds the current GameState, passes touch input to it,
 * and decides each frame whether to tick and draw that state, show a loading screen, or show a
 * "tap to continue" prompt. setGameState swaps states and can start one of three black-screen
 * transitions that drawTransition plays until done. The static loadProgress and loadTarget are
 * shared with the code that loads maps: render raises loadProgress by one per frame until it
 * reaches loadTarget, and reaching 100 ends loading. update also applies purchase results reported
 * through LevelProgress flags.
 */
package app.game;

import app.graphics.ButtonHitTester;
import app.graphics.Rect;
import app.graphics.HitTest;
import app.tilemap.MapScreen;
import app.resource.ThrottledSoundManager;

import engine.platform.graphics.Canvas;

import com.nortator.game.LevelProgress;
import com.nortator.game.LevelSelectScreen;
import com.nortator.game.MainGame;
import com.nortator.game.MessageDialog;
import com.nortator.game.screen.GameScreen;
import com.nortator.shop.PurchasePrompts;
import com.nortator.util.TrigTable;

import java.util.Vector;

/**
 * 游戏状态管理类
 *
 *
 */

public class GameApp extends AbstractTouchHandler {

	public static GameApp instance;
	public static int loadTarget;
	public static boolean loading;
	/**
	 * 100 means nothing is loading; any lower value makes render draw the loading screen instead
	 * of the current state.
	 */
	public static int loadProgress=100;
	/**
	 * Set by pauseGame and cleared by the next touch-down, which is used up and not passed on;
	 * while it is set, update does nothing and render shows only the prompt.
	 */
	private boolean waitingForTap;
	public GameState currentState;
	public MapScreen mapScreen;
	public LevelSelectScreen levelSelectScreen;
	public GameScreen gameScreen;
	public int transitionType;
	private int fadeSquareSize;
	private int arcAngle;
	private boolean showTransition;
	public GameState previousState;
	public int logicalWidth, logicalHeight, targetWidth, targetHeight;
	private HitTest loadingSheet =null;
	private Rect[] loadingBar;
	private Rect[] loadingCounters;
	private static int tipIndex = 0;
	public TrigTable trigTable;
	public static final String[] tips = new String[] {"按下左屏幕向左走，按下右屏幕向右走","同时按下左右侧屏幕，同时松手令主角跳跃",
		"按下左侧屏幕左抓逆时针旋转，按下右侧屏幕右抓顺时针旋转", "主角旋转到目标抓点角度后，同时按下左右侧屏幕并松手",
		"当主角跳进飞天木桶后，点左右侧屏幕控制飞行", "在旋转木桶中同时点击左右侧屏幕时后同时松手可脱离木桶",
		"点击补血图标可补血", "点击时间锦囊可加时续航" , "点击无敌道具可无敌变身" , "在轮船的关卡中需要先找到开关并双手打开开关才能正常过关"};
	public Vector screens=new Vector();
	private CachedResource pending;
	
	public GameApp() {
		currentState=new NoOpGameState();
		GameApp.instance=this;
		this.logicalWidth=GameData.screenWidth;
		this.logicalHeight=GameData.screenHeight;
		this.targetWidth=GameData.screenWidth;
		this.targetHeight=GameData.screenHeight;
		registerUi();
	}
	
	public static void randomizeTip() {
		tipIndex = ButtonHitTester.random(tips.length);
	}
	
	public void registerUi(){
		screens.addElement(levelSelectScreen);
		screens.addElement(mapScreen);
	}

	public final void setGameState(GameState gameState,int transitionType,boolean clearPrevious,boolean init) {
		if (GameConfig.debug) System.out.print("====SimpleGame.setGameState from"+this.currentState+" ");
		// The old state is kept in previousState before the swap, so a later init call runs on the
		// new state, not the old one.
		this.previousState=this.currentState;
		this.currentState=gameState;
		if (GameConfig.debug) System.out.println("====to "+this.currentState);
		if(clearPrevious){
			if (GameConfig.debug) System.out.println("====" + previousState+" clear");
		}
		if(currentState instanceof LevelSelectScreen){
			System.out.println("dlkaljf");
		}
		if(init){
			if (GameConfig.debug) System.out.println("====" + currentState+" init");
			currentState.init();
		}
		// -1 means switch at once with no transition. 0 starts the shrinking-squares fade at 40, 1
		// starts the closing arcs at 72, and 100 starts the opening arcs at 0; drawTransition then
		// counts these values toward their end.
		if(transitionType!=-1){
			this.transitionType=transitionType;
			switch(this.transitionType){
			case 0: 
				this.fadeSquareSize=40;
				break;
			case 1:    
				this.arcAngle=72;
				break;
			case 100:    
				this.arcAngle=0;
				break;

			}
			this.showTransition=true;
		}else this.showTransition=false;
	}

	@Override
	public final void onTouchDown(float x, float y, int index) {
		// A touch that ends the tap-to-continue pause is used only to resume: key flags are reset
		// and neither GameData nor the state sees it.
		if (waitingForTap) {
			waitingForTap = false;
			GameScreen.resetKeyFlags();
		} else {
			if(ButtonHitTester.touchGate.isOpen()) {
				// GameData is updated before the state is called, so the state reads the new touch
				// coordinates.
				super.onTouchDown(x, y, index);
				currentState.onTouchDown(x, y, index);
			}
		}
	}

	@Override
	public final void onTouchDrag(float x, float y, int index) {
		if(ButtonHitTester.touchGate.isOpen()) {
			super.onTouchDrag(x, y, index);
			currentState.onTouchDrag(x, y, index);
		}
	}

	@Override
	public final void onTouchUp(float x, float y, int index) {
		if(ButtonHitTester.touchGate.isOpen()){
			super.onTouchUp(x, y, index);
			currentState.onTouchUp(x, y, index);
		}
	}

	public final void waitForLoading() {
		// Loops (loadTarget - loadProgress) / 10 times, rounded up, refreshing the map's host with
		// a 1 ms sleep each time; for example, from 0 to 100 it loops 10 times. The loop counter
		// is separate, so changes to loadProgress during the loop do not shorten it.
		for (int i = loadProgress; i < loadTarget; i += 10) {
			mapScreen.gameHost.refresh();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Runs one frame of MainGame.instance (update and render, as MainGame.b does), so the loading
	 * bar moves while a map loads.
	 */
	public final void refresh() {
		Canvas canvas = MainGame.instance.stage.getCanvas();
		// Logic runs before drawing, and render is placed between begin/prepare and end on the
		// stage canvas.
		update();
		canvas.begin();
		canvas.prepare();
		render(canvas);
		canvas.end();
	}

	private void drawTransition(Canvas g) {
		int arcLeft=0;
		int arcTop=0;
		switch (transitionType) {
			case 0:
                // fadeSquareSize starts at 40 and drops by 2, so it takes 20 frames. Each 40x40
                // cell gets a black square of side fadeSquareSize centred by (40 - fadeSquareSize)
                // / 2. The flag clears on the frame after it reaches 0.
                if (fadeSquareSize > 0) {
                    fadeSquareSize -= 2;
                } else {
                    showTransition = false;
                }
                g.setColor(-0x1000000);
                for (int i = 0; i < GameData.screenWidth / 40 + 1; i++) {
                    for (int j = 0; j < GameData.screenHeight / 40 + 1; j++) {
                        g.fillRect(i * 40 + (40 - fadeSquareSize >> 1), j * 40 + (40 - fadeSquareSize >> 1), fadeSquareSize, fadeSquareSize);
                    }
                }
				break;
			case 1:
                // Drops by 3 from 72, so it takes 24 frames. At 72 the five 72-degree sweeps
                // together make a full turn; each sweep keeps its far edge at 162 + i * 72 while
                // it shrinks.
                if (arcAngle > 0) {
                    arcAngle -= 3;
                } else {
                    showTransition = false;
                }
                g.setColor(-0x1000000);
                // Centres a 640 area; 800x480 gives arcLeft = 80 and arcTop = -80.
                arcLeft = GameData.screenWidth - 640 >> 1;
                arcTop = GameData.screenHeight - 640 >> 1;
                for (int i = 0; i < 5; i++) {
                    g.fillArc(arcLeft, arcTop, 162 - arcAngle + i * 72, arcAngle);
                }
				break;
			case 100:
                // The reverse of case 1: arcAngle counts 0 up to 72 by 3.
                if (arcAngle < 72) {
                    arcAngle += 3;
                } else {
                    showTransition = false;
                }
                g.setColor(-0x1000000);
                arcLeft = GameData.screenWidth - 640 >> 1;
                arcTop = GameData.screenHeight - 640 >> 1;
                for (int i = 0; i < 5; i++) {
                    g.fillArc(arcLeft, arcTop, i * 72 + 90, arcAngle);
                }
				break;
	
			default:
				break;
		}

	}
	
	public final void clearCache(){
		if (pending != null) {
		}
		
	}
	
	public final void update() {
		
		// A purchase result waits here until dataLoaded is set. lastLevel 0 is the cancelled or
		// failed path and 1 is the successful one. Both reset dataLoaded and lastLevel to -1 so
		// each result is applied only once, then close the shop and resume play.
		if (LevelProgress.dataLoaded) {
			if (LevelProgress.lastLevel != -1) {
				switch (LevelProgress.lastLevel) {
				case 0:
						MessageDialog.getInstance().reset();
					System.out.println("ConstData.smsNum =失败= "+LevelProgress.mapOffset);
					switch(LevelProgress.mapOffset){
						case 0:
							gameScreen.returnToMap();
							break;
					}
					MainGame.instance.platform.showMessage("购买道具["+PurchasePrompts.offers[LevelProgress.mapOffset][0]+"]取消!");
					gameScreen.shopPurchaseFailed=false;
						LevelProgress.dataLoaded=false;
						LevelProgress.lastLevel=-1;
						gameScreen.closeShop();
						gameScreen.resumeGame();
				break;
				case 1:
					System.out.println("ConstData.smsNum =成功= "+LevelProgress.mapOffset);
					// mapOffset picks the item bought: 0 completes the level, 1 and 2 add bananas
					// from itemTable rows 0 and 1, 3 and 4 add diamonds from rows 2 and 3, and 5
					// raises max health by row 4's amount, capped at 5 (4 + 2 becomes 5).
					switch(LevelProgress.mapOffset){
					case 0:
						LevelProgress.tipShown=true;
						gameScreen.completeLevel();
						ThrottledSoundManager.play(0);
						gameScreen.reviveOfferShown=false;
						break;
					case 1:
						GameData.hero.addBananas(GameScreen.itemTable[0][2]);
						break;
					case 2:
						GameData.hero.addBananas(GameScreen.itemTable[1][2]);
						break;
					case 3:
						GameData.hero.addDiamonds(GameScreen.itemTable[2][2]);
						break;
					case 4:
						GameData.hero.addDiamonds(GameScreen.itemTable[3][2]);
						break;
					case 5:
						LevelProgress.maxHealth+=GameScreen.itemTable[4][2];
						if(LevelProgress.maxHealth>5){
							LevelProgress.maxHealth=5;
						}
						GameData.hero.setHealth(LevelProgress.maxHealth);
						break;
					}
					gameScreen.shopPurchaseFailed=false;
					MessageDialog.getInstance().reset();
					LevelProgress.dataLoaded=false;
					LevelProgress.lastLevel=-1;
					gameScreen.closeShop();
					gameScreen.resumeGame();
					MainGame.instance.platform.showMessage("购买道具["+PurchasePrompts.offers[LevelProgress.mapOffset][0]+"]成功!");
					break;
				}
			}
		} else {
			if (waitingForTap) {
				return;
			} else {
				// The state is ticked only when loading is done and no transition is playing.
				// During a transition over a GameScreen, only refreshFrame is called.
				if (loadProgress >= 100) {
					if (!showTransition) {
                        currentState.update();
                        return;
					}
				}
				if (showTransition && currentState instanceof GameScreen) {
					((GameScreen)currentState).refreshFrame();
				}
			}
		}
	}

	public final void render(Canvas g) {
		// Each frame starts from a full opaque black fill, so the prompt, the loading screen and
		// the transitions all draw over black.
		g.setColor(0xff000000);
		g.fillRect(0.0F, 0.0F, GameData.screenWidth, GameData.screenHeight);
		if (waitingForTap) {
			GameScreen.fontMain.a(g, "点击屏幕继续", 0, GameData.screenHeight / 2, GameData.screenWidth, com.badlogic.gdx.graphics.g2d.d.CENTER);
		} else if (loadProgress < 100) {
			// The loading sheet is built on first use and kept afterwards; frame 1 gives the bar's
			// rectangle and frame 12 the two number boxes, both laid out at the screen centre.
			if (loadingSheet == null) {
				loadingSheet = new HitTest(GameConfig.imagePath+"loading", "loading");
				loadingBar = loadingSheet.getFrame(1).layout(GameData.centerX, GameData.centerY);
				loadingCounters = loadingSheet.getFrame(12).layout(GameData.centerX, GameData.centerY);
			}

			if (loadProgress < loadTarget) ++loadProgress;

			g.setColor(0xffffffff);
			// On the frame loadProgress reaches 100, loading is turned off and only black is
			// drawn; the state is drawn from the next frame on.
			if (loadProgress==100) {
				loadTarget = 0;
				loading = false;
			} else {
				loadingSheet.getFrame(0).draw(g);
				// Clips the full bar to loadProgress percent of its width; for example, a
				// 400-pixel bar at 25 shows 100 pixels. The clip is then reset to the whole
				// screen.
				g.setClip((int) loadingBar[0].x, (int) loadingBar[0].y, (int) loadingBar[0].width * loadProgress / 100, (int) loadingBar[0].height);
				loadingSheet.getFrame(1).draw(g);
				g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

				//序号
                loadingSheet.getFrame(12).draw(g);
                int levelNumber = GameScreen.mapIndex + 1;
                ButtonHitTester.drawNumber(g, loadingSheet,
						2, levelNumber + "", loadingCounters[0].x + loadingCounters[0].width / 2, loadingCounters[0].y + loadingCounters[0].height / 2);
                int stageNumber = GameScreen.finalStage ? 0 : GameScreen.stageIndex + 1;
                ButtonHitTester.drawNumber(g, loadingSheet,
						2, stageNumber + "", loadingCounters[1].x + loadingCounters[1].width / 2, loadingCounters[1].y + loadingCounters[1].height / 2);
				// Equals loadProgress. The x position centres the text on 22 pixels per character
				// with a 10-pixel shift; "45%" at centerX 400 starts at 400 - 33 + 10 = 377.
				String percent=loadProgress*100 / 100+"%";
                GameScreen.fontLoading.a(g,percent ,  GameData.centerX - percent.length() * 22 / 2 + 10,  GameData.centerY-10, GameData.centerX, com.badlogic.gdx.graphics.g2d.d.LEFT);
                String tip = "提示：" + tips[tipIndex];
				GameScreen.fontHelpTips.a(g, tip, GameData.centerX - (tip.length() * 22 / 2), 30, GameData.screenWidth, com.badlogic.gdx.graphics.g2d.d.LEFT);
			}
		} else {
			currentState.render(g);
			if (showTransition) drawTransition(g);
		}
	}

	public final void pauseGame() {
		waitingForTap = true;
	}


}
