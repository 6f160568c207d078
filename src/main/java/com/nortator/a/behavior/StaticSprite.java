package com.nortator.a.behavior;

import app.tilemap.TileMap;
import app.sprite.MovingActor;
import game.stage.Stage;
import engine.platform.graphics.Canvas;

/**
 * 静态精灵.
 * 按旋转角度绘制, 每帧不做任何更新, 永远待在原位.
 */
public final class StaticSprite extends Enemy {

    /**
     * Shows climbFrames entry 2 with state set to 2, which nothing here changes.
     */
    public StaticSprite(int i, Stage stage, MovingActor actor, TileMap map) {
        super(i, stage, actor, map);
        animSequence = climbFrames;
        health = 1;
        state = 2;
        animation.play(animSequence[2], -1);
    }

    @Override
    public final void drawAt(Canvas g, float camX, float camY, boolean flipH, boolean flipV) {
        if (--hitFlash > 0)
            g.setColor(1f, 0f, 0f, 1f);
        // Always drawn turned by rotation.
        animation.draw(g, x - camX, getBottom() - camY, flipH, flipV, rotation, 1f, 1f);
        g.setColor(1f, 1f, 1f, 1f);
    }

    /**
     * Empty, so the sprite never moves and never hurts the player.
     */
    @Override
    public final void act(TileMap map) {}
}
