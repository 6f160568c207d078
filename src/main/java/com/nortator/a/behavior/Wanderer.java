/*
 * Moves an enemy that drifts on two independent random timers, one for horizontal and one for
 * vertical direction. Each timer counts up on every act call and, once past its interval, reverses
 * its axis and draws a new interval and speed. A wall ahead forces a horizontal reversal, and a
 * solid or walkable tile forces a vertical one. The sprite then moves by speedX and speedY in the
 * current directions.
 */
package com.nortator.a.behavior;

import app.tilemap.TileMap;
import app.sprite.MovingActor;
import game.stage.Stage;
import app.graphics.ButtonHitTester;

/**
 * Wanderer 漫游者.
 *
 * act:
 * 1. flipTimerX 超过 flipIntervalX → 翻转水平方向, speedX 随机
 * 2. flipTimerY 超过 flipIntervalY → 翻转垂直方向, speedY 随机
 * 3. isWallAhead() 成立 → 翻转水平方向
 * 4. snapToRow() 或 isOnWalkable() 成立 → 翻转垂直方向
 * 5. 按当前方向移动 x, y
 */
public final class Wanderer extends Enemy {

    /**
     * When true the sprite moves up (y decreases).
     */
    boolean reversedY = false;
    /**
     * Stays 0, the int default, until the first horizontal flip, so the sprite starts with no
     * sideways movement.
     */
    int speedX;
    int speedY;
    int flipTimerX;
    int flipIntervalX;
    int flipTimerY;
    int flipIntervalY;

    public Wanderer(int i, Stage stage, MovingActor actor, TileMap map) {
        super(i, stage, actor, map);
        health = 1;
        speedY = 4;
        animation.play(0, -1);

        // The random starting count shortens only the first run: starting at 30 with interval 90,
        // the first flip comes on the 61st act call.
        flipTimerX = ButtonHitTester.random(0, 40);
        flipIntervalX = ButtonHitTester.random(80, 100);
        flipTimerY = ButtonHitTester.random(0, 100);
        flipIntervalY = ButtonHitTester.random(0, 200);
    }

    @Override
    public final void act(TileMap map) {
        if (++flipTimerX > flipIntervalX) {
            if (facingLeft) {
                facingLeft = false;
                flipTimerX = ButtonHitTester.random(0, 40);
                flipIntervalX = ButtonHitTester.random(80, 100);
                speedX = ButtonHitTester.random(2, 8);
            } else {
                facingLeft = true;
                flipTimerX = ButtonHitTester.random(0, 40);
                flipIntervalX = ButtonHitTester.random(80, 100);
                speedX = ButtonHitTester.random(2, 8);
            }
            // This overwrites the random start drawn just above, so every later horizontal run
            // lasts interval + 1 calls.
            flipTimerX = 0;
        }
        if (++flipTimerY > flipIntervalY) {
            if (reversedY) {
                reversedY = false;
                flipTimerY = ButtonHitTester.random(0, 100);
                flipIntervalY = ButtonHitTester.random(0, 200);
                speedY = ButtonHitTester.random(1, 5);
            } else {
                reversedY = true;
                flipTimerY = ButtonHitTester.random(0, 100);
                flipIntervalY = ButtonHitTester.random(0, 200);
                speedY = ButtonHitTester.random(1, 5);
            }
            // The same reset applies vertically, so the random flipTimerY values drawn above never
            // take effect.
            flipTimerY = 0;
        }
        // Checked every frame, so while isWallAhead() stays true the horizontal direction
        // alternates frame by frame.
        if (isWallAhead()) {
            if (facingLeft) {
                facingLeft = false;
                flipTimerX = ButtonHitTester.random(0, 40);
                flipIntervalX = ButtonHitTester.random(80, 100);
                speedX = ButtonHitTester.random(2, 8);
            } else {
                facingLeft = true;
                flipTimerX = ButtonHitTester.random(0, 40);
                flipIntervalX = ButtonHitTester.random(80, 100);
                speedX = ButtonHitTester.random(2, 8);
            }
            flipTimerX = 0;
        }
        // This also runs every frame, so a sprite that stays on a solid or walkable tile reverses
        // vertically each frame.
        if (snapToRow() || isOnWalkable()) {
            if (reversedY) {
                reversedY = false;
                flipTimerY = ButtonHitTester.random(0, 100);
                flipIntervalY = ButtonHitTester.random(0, 200);
                speedY = ButtonHitTester.random(1, 5);
            } else {
                reversedY = true;
                flipTimerY = ButtonHitTester.random(0, 100);
                flipIntervalY = ButtonHitTester.random(0, 200);
                speedY = ButtonHitTester.random(1, 5);
            }
            flipTimerY = 0;
        }
        if (reversedY) {
            this.y -= speedY;
        } else {
            this.y += speedY;
        }
        if (facingLeft) {
            this.x -= speedX;
        } else {
            this.x += speedX;
        }
    }

    /**
     * Leaves every field unchanged, so being killed starts no knock-back.
     */
    @Override
    public final void die() {}

    /** 检查所在格子 */
    @Override
    public final boolean snapToRow() {
        // Returns whether the tile holding (x, y) is solid. With a tile size of 32, (70, 40) is
        // column 2, row 1, and x = -10 truncates to column 0.
        int col = (int) (x / TileMap.tileSize);
        int row = (int) (this.y / TileMap.tileSize);
        return tileMap.isSolid(col, row);
    }
}
