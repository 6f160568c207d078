/*
 * Finds which button rectangle of the main UI layout a touch falls in and records it in hitIndex.
 * The rectangles come from frame 0 of the main_ui image, laid out around GameData's centre point,
 * and DropItem reads them as flight targets.
 */
package com.nortator.game.screen;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.Rect;
import app.graphics.HitTest;
import app.graphics.ButtonHitTester;

public final class TouchHandler {
    
    GameScreen owner;
    
    public int hitIndex;
    public Rect[] buttons;
    HitTest mainUi;
    private final int touchRadius = 3;
    
    public TouchHandler(GameScreen owner) {
        this.owner = owner;
        this.mainUi = new HitTest(GameConfig.imagePath + "main_ui", "main_ui");
        this.buttons = this.mainUi.getFrame(0).layout(GameData.centerX, GameData.centerY);
    }
    
    public final int hitTest(float x, float y) {
        int hit = ButtonHitTester.hitIndex(x, y, this.buttons);
        this.hitIndex = hit;
        // Button 17 is ignored while the owner's tutorialIndex is -1
        if ((hit == 17) && (this.owner.tutorialIndex ==  -1)) {
            this.hitIndex = -1;
        }
        return this.hitIndex;
    }
}
