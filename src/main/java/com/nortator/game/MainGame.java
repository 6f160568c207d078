/*
 * Drives the application. On creation it sizes the view, sets the frame rate, and builds the
 * stage, the GameApp and a gesture detector, then routes input through a multiplexer. Each frame
 * it clears the screen, acts the stage, updates and renders the game, and sleeps to hold the
 * target frame rate. Key down and key up reach the game screen through GameApp.instance2, while
 * its other input methods return false. The static instance field exposes the latest object,
 * including its platform prompts, to the rest of the game.
 */
package com.nortator.game;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.ButtonHitTester;
import game.stage.Stage;
import framework.runtime.scene.TouchInput;
import engine.platform.graphics.Canvas;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.o;
import com.badlogic.gdx.p;
import com.nortator.shop.PurchasePrompts;

public final class MainGame implements c_2, p {
	public static MainGame instance;
	public j camera;
	public GameApp game;
	public Stage stage;
	
	public PurchasePrompts platform;

	public MainGame(PurchasePrompts platform) {
		instance = this;
		this.platform = platform;

	}

	@Override
	public final void a() {
		GameData
				.setViewSize(
						g.b.d(),
						g.b.e());
		int targetFps = GameConfig.targetFps;
		fps = targetFps;
		// A target of 0 sets both fps and frameMillis to 0, which turns off the sleep in the frame
		// method; a target of 60 gives 1000/60 = 16 ms by integer division.
		frameMillis = targetFps==0?0:1000/targetFps;

		stage = new GameStage(this, GameData.screenWidth,
				GameData.screenHeight, new Canvas());
		camera = stage.getCamera();
		stageInput.setStage(stage);
		// Creating GameApp here runs its static block of sounds and fonts if that class was not
		// initialized earlier.
		game = new GameApp();
		gestureHandler = new GestureHandler(this);
		gestureDetector = new com.badlogic.gdx.d.a_2(gestureHandler);

		// stageInput is added before gestureDetector, so it sees each event first.
		o multiplexer = new o();
		multiplexer.a(stageInput);
		multiplexer.a(gestureDetector);
		g.d.a(multiplexer);
	}

	@Override
	public final boolean a(char character) {
		return false;
	}

	@Override
	public final boolean a(int keycode) {
		GameApp.instance2.gameScreen
				.onKeyDown(keycode);
		return false;
	}

	@Override
	public final boolean a(int x, int y, int pointer) {
		return false;
	}

	@Override
	public final boolean a(int x, int y,
			int pointer, int button) {
		return false;
	}

	@Override
	public final void b() {
		com.badlogic.gdx.graphics.c_2 graphics = g.b
				.b();
		graphics.glClear(16384); // GL_COLOR_BUFFER_BIT
		graphics.glEnable(3042); // GL_BLEND

		stage.act();

		Canvas canvas = stage.getCanvas();

		// The gate is checked again after update, so if update closes it, that frame is not drawn.
		if (ButtonHitTester.frameGate.isOpen()) {
			ButtonHitTester.prepareFrame();
			ButtonHitTester.updateFrame();
			game.update();
			if (ButtonHitTester.frameGate.isOpen()) {
				canvas
						.begin();
				canvas.prepare();
				game.render(canvas);
				canvas.end();
			}
		}
		
		// With frameMillis at 16 and a 5 ms frame, the thread sleeps 11 ms; a frame at or over
		// budget still yields with a 1 ns sleep. On the first frame lastFrameTime is 0, so elapsed
		// is large and only the short sleep runs.
		long elapsed = System.currentTimeMillis() - lastFrameTime;
		if (this.fps > 0) {
			if ( elapsed < this.frameMillis)
				try {
					Thread.sleep( this.frameMillis - elapsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			else
				try {
					Thread.sleep(0,1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
		lastFrameTime = System.currentTimeMillis();

		// Prints the frame rate at most once every ten seconds, and only while the static showFps
		// flag is set.
		if ((MainGame.showFps)
				&& (System.currentTimeMillis() - this.lastFpsTime) > 10000L) {
			System.out.println("fps=" + g.b.g());
			this.lastFpsTime = System.currentTimeMillis();
		}

		graphics.glDisable(3042); // GL_BLEND
	}

	@Override
	public final boolean b(int keycode) {
		GameApp.instance2.gameScreen
				.onKeyUp(keycode);
		return false;
	}

	@Override
	public final boolean b(int x, int y,
			int pointer, int button) {
		return false;
	}

	private long lastFrameTime;

	private long lastFpsTime;

	public static boolean showFps;

	private int fps = 60;
	
	/**
	 * Starts at 16 from the initial fps and is replaced in a() from GameConfig.targetFps.
	 */
	private int frameMillis = 1000/fps;
	
	private TouchInput stageInput = new TouchInput();

	GestureHandler gestureHandler;

	com.badlogic.gdx.d.a_2 gestureDetector;
}
