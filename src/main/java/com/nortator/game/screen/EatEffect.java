/*
 * Shows an eat effect at the position given at construction: the constructor loads the animation,
 * starts it for one loop and sets active. Draw renders it at that position, and release frees it
 * and drops the reference.
 */
package com.nortator.game.screen;

import app.game.GameConfig;
import app.graphics.HitTest;
import app.sprite.Sprite;
import engine.platform.graphics.Canvas;

public final class EatEffect extends Sprite {
    
    HitTest effect;
    public boolean active;
    
    public EatEffect(float x, float y) {
        // effect is an instance field, so it is still null here and each instance loads its own
        // animation.
        if (effect == null) {
            effect = new HitTest(GameConfig.imagePath + "eat_effect", "eat_effect");
        }
        effect.play(0, 1);
        active = true;
        this.x = x;
        this.y = y;
    }
    
    @Override
    public final void draw(Canvas canvas, int offsetX, int offsetY) {
        effect.draw(canvas, x, y);
    }

    @Override
    public final void release() {
        if (effect != null) {
            effect.release();
        }
        effect = null;
    }
}
