/*
 * One shared dialog. setup stores the type and text and lays out button rectangles from a
 * background frame. handleTouch maps a touch to a button index and sets the pressed flags, and
 * render draws the frame, the text and the pressed overlays for the current type. Type 0 uses
 * frames 0, 2, 3 and 5, and type 1 uses frames 1 and 4. setup must run before render or
 * handleTouch, because both read the buttons array that it fills.
 */
package com.nortator.game;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.ButtonHitTester;
import app.graphics.Rect;
import app.graphics.HitTest;
import engine.platform.graphics.Canvas;
import com.badlogic.gdx.graphics.g2d.d;
import com.nortator.game.screen.GameScreen;

public final class MessageDialog {
	/**
	 * Created lazily by getInstance.
	 */
	private static MessageDialog instance;
	public boolean visible;
	// 0 - 普通对话框，2个按钮。1 - 剧情对话框，一个继续按钮，没有
	// 标题。
	public int type;
	public String title;
	public String message;
	public HitTest background = new HitTest(
			GameConfig.uiPath + "UI-guanyu", "UI-guanyu");
	public boolean pressedLeft;
	public boolean pressedRight;
	public boolean pressedThird;
	/**
	 * Entries 0 and 1 place the title and the message; hits on entries 2, 3 and 4 set the pressed
	 * flags.
	 */
	public Rect[] buttons;

	/**
	 * Switches on the type argument, not on the stored type. Pointer 0 clears the flags first, so
	 * touches from other pointers add presses to the current state. Returns the hit index, or -1
	 * when type is neither 0 nor 1.
	 */
	public static int handleTouch(int type, int pointer, float x, float y) {
		int index = -1;
		switch (type) {
		case 0:
			if (pointer == 0) {
				getInstance().pressedLeft = false;
				getInstance().pressedRight = false;
			}
			index = ButtonHitTester.hitIndex(x, y,
					getInstance().buttons);
			switch (index) {
			case 2:
				getInstance().pressedLeft = true;
				break;
			case 3:
				getInstance().pressedRight = true;
				break;
			default:

			}
			break;
		case 1:
			if (pointer == 0) {
				getInstance().pressedLeft = false;
				getInstance().pressedRight = false;
				getInstance().pressedThird = false;
			}
			index = ButtonHitTester.hitIndex(x, y,
					getInstance().buttons);
			switch (index) {
			case 2:
				getInstance().pressedLeft = true;
				break;
			case 3:
				getInstance().pressedRight = true;
				break;
			case 4:
				getInstance().pressedThird = true;
				break;
			}
			break;
		default:
			break;
		}
		return index;
	}

	public static MessageDialog getInstance() {
		if (instance == null) {
			instance = new MessageDialog();
		}
		return instance;
	}

	public final void setup(int type, String title, String message) {
		this.visible = true;
		this.type = type;
		this.title = title;
		this.message = message;
		// For any other type the dialog is still marked visible, but the previous buttons array is
		// kept.
		switch (type) {
		case 0:
			buttons = background.getFrame(0).layout(
					GameData.centerX,
					GameData.centerY);
			break;
		case 1:
			buttons = background.getFrame(1).layout(
					GameData.centerX,
					GameData.centerY);
			break;
		default:
			break;
		}
	}

	public final void render(Canvas canvas) {
		switch (type) {
		case 0:
			background.getFrame(0).draw(canvas,
					GameData.centerX,
					GameData.centerY);
			// 标题
			if (title!=null&&!title.isEmpty()) {
				background.getFrame(5).draw(canvas);
				// The title is centred by assuming 19 px per character: a width of 400 and a
				// 6-character title give (400 - 114) / 2 = 143 past buttons[0].x.
				GameScreen.fontSmall.a(
						canvas,
						title,
						(buttons[0].width - title.length() * 19) / 2.0F + buttons[0].x,
						GameData.screenHeight - (buttons[0].y + 10.0F),
						buttons[0].width, d.LEFT);
			}
			GameScreen.fontSmall.a(canvas,
					message, buttons[1].x, GameData.screenHeight - (buttons[1].y + 20.0F),
					buttons[1].width, d.LEFT);
			if (pressedLeft)
				background.getFrame(2).draw(
						canvas,
						GameData.centerX,
						GameData.centerY);
			if (pressedRight)
				background.getFrame(3).draw(
						canvas,
						GameData.centerX,
						GameData.centerY);
			break;
		case 1:
			background.getFrame(1).draw(canvas,
					GameData.centerX,
					GameData.centerY);
			GameScreen.fontSmall.a(canvas,
					message, buttons[1].x, GameData.screenHeight - (buttons[1].y + 20.0F),
					buttons[1].width, d.CENTER);
			// In type 1 only the pressedThird overlay is drawn, although handleTouch can also set
			// the left and right flags for this type.
			if (pressedThird)
				background.getFrame(4).draw(
						canvas,
						GameData.centerX,
						GameData.centerY);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears visibility and press state but keeps type, title, message and buttons until the next
	 * setup.
	 */
	public final void reset() {
		visible = false;
		pressedLeft = false;
		pressedThird = false;
		pressedRight = false;
	}
}
