/*
 * Moves an enemy along runs of grabPoints objects. In state 1 it steps in its direction while that
 * direction's sensor box still overlaps some object. When nothing overlaps, it plays a one-shot
 * turn clip in state 3. That state ends when the clip finishes or the turn box meets an object
 * other than the last one touched; then direction and the draw rotation are updated and patrolling
 * resumes. direction, blocked and blockerIndex carry state across these steps, and die starts the
 * state 7 knock-back.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import app.graphics.Rect;
import app.graphics.HitTest;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import game.stage.Stage;
import engine.platform.graphics.Canvas;

/**
 * Patroller 巡逻者.
 *
 * 沿当前方向移动, 方向上的感应区不再碰到其他物体时
 * 播放转向动画, 之后改变方向继续移动.
 *
 * 状态:
 * - state == 1 : 正在巡逻
 * - state == 3 : 前方无物体, 正在转向
 * - state == 7 : 被击飞
 */
public final class Patroller extends Enemy {

    /** 0 上, 1 下, 2 左, 3 右 */
    int direction = -1;
    /**
     * Turn-clip indices played in state 3, chosen by the direction whose sensor found nothing.
     */
    int animDown = 2;
    int animRight = 3;
    int animUp = 4;
    int animLeft = 5;
    /**
     * Recomputed each frame. In state 1 it means the direction's sensor touches something; in
     * state 3 it means a new object was met during the turn.
     */
    boolean blocked = false;
    /**
     * The last object touched. State 3 skips it, so the object just left cannot end the turn.
     */
    int blockerIndex = -1;
    /**
     * Frame 0's boxes indexed by direction, captured once, so they do not follow later animation
     * changes.
     */
    Rect[] sensors;

    public Patroller(int i, Stage stage, MovingActor actor, TileMap map) {
        super(i, stage, actor, map);
        animSequence = climbFrames;
        health = 1;
        vSpeed = 2;
        hSpeed = 2.0F;
        // The sprite starts out heading down; direction 1 selects sensors[1].
        direction = 1;
        sensors = animation.getFrame(0).boxes;
    }

    @Override
    public final void drawAt(Canvas g, float camX, float camY, boolean flipH, boolean flipV) {
        // hitFlash drops on every draw and tints the sprite red while positive; the color is reset
        // afterwards so later draws are not tinted.
        if (--hitFlash > 0) g.setColor(1f, 0f, 0f, 1f);
        // Only while patrolling is the frame turned by rotation, the angle chosen at the last turn.
        if (state == 1)
            animation.draw(g, x - camX, getBottom() - camY, flipH, flipV, rotation, 1f, 1f);
        else animation.draw(g, x - camX, getBottom() - camY, flipH, flipV);
        g.setColor(1f, 1f, 1f, 1f);
    }

    @Override
    public final void act(TileMap map) {
        // The same contact damage as the other enemies: the hero is hurt, turned toward this
        // sprite and given startJump(2), unless invulnerable, hurt, clearing the stage, or this
        // sprite is in state 7.
        if (!GameData.hero.isClearingStage() && GameData.hero.invulnFrames <= 0 && GameData.hero.hurtTimer <= 0
                && state != 7 && collidesWithPlayer(4, 1)) {
            GameData.hero.takeHit();
            if (GameData.hero.x > x) {
                GameData.hero.facingLeft = true;
            } else {
                GameData.hero.facingLeft = false;
            }

            GameData.hero.startJump(2);
        }
        switch (state) {
            case 1:
                int i = 0;
                blocked = false;
                switch (direction) {
                    // UP
                    case 0:
                        for (i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy o = (Enemy) map.screen.grabPoints.get(i);
                            if (o.enemyType == 39 || o.enemyType == 54)
                                continue;
                            // Tests against each object's current frame box, and the last
                            // overlapping index is kept as blockerIndex.
                            if (HitTest.overlaps(sensors[0], this.x, this.y, 4, o.animation.getFrame().boxes[0], o.x, o.y)) {
                                blocked = true;
                                blockerIndex = i;
                            }
                        }
                        // With nothing ahead the sprite does not move this frame; it switches to
                        // the turn state and plays the direction's clip once.
                        if (blocked == false) {
                            state = 3;
                            animation.play(animUp, 1);
                            blocked = false;
                        } else {

                            this.y -= vSpeed;
                        }
                        break;
                    // DOWN
                    case 1:
                        for (i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy o = (Enemy) map.screen.grabPoints.get(i);
                            if (o.enemyType == 39 || o.enemyType == 54)
                                continue;
                            if (HitTest.overlaps(sensors[1], this.x, this.y, 4, o.animation.getFrame().boxes[0], o.x, o.y)) {
                                blocked = true;
                                blockerIndex = i;
                            }
                        }
                        if (blocked == false) {
                            state = 3;
                            animation.play(animDown, 1);
                            blocked = false;
                        } else {

                            this.y += vSpeed;
                        }
                        break;
                    // LEFT
                    case 2:
                        for (i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy o = (Enemy) map.screen.grabPoints.get(i);
                            if (o.enemyType == 39 || o.enemyType == 54)
                                continue;
                            if (HitTest.overlaps(sensors[2], this.x, this.y, 4, o.animation.getFrame().boxes[0], o.x, o.y)) {
                                blocked = true;
                                blockerIndex = i;
                            }
                        }
                        if (blocked == false) {
                            state = 3;
                            animation.play(animLeft, 1);
                            blocked = false;
                        } else {

                            this.x -= hSpeed;
                        }
                        break;
                    // RIGHT
                    case 3:
                        for (i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy o = (Enemy) map.screen.grabPoints.get(i);
                            if (o.enemyType == 39 || o.enemyType == 54)
                                continue;
                            if (HitTest.overlaps(sensors[3], this.x, this.y, 4, o.animation.getFrame().boxes[0], o.x, o.y)) {
                                blocked = true;
                                blockerIndex = i;
                            }
                        }
                        if (blocked == false) {
                            state = 3;
                            animation.play(animRight, 1);
                            blocked = false;
                        } else {
                            this.x += hSpeed;

                        }

                        break;
                }
                break;
            case 3:
                for (i = 0; i < map.screen.grabPoints.size(); i++) {
                    Enemy o = (Enemy) map.screen.grabPoints.get(i);
                    if (i == blockerIndex)
                        continue;
                    if (o.enemyType == 39 || o.enemyType == 54)
                        continue;
                    // The turn box is the first box of group 4 in the current turn frame.
                    if (HitTest.overlaps(animation.getFrame().getBoxes(4)[0], this.x, this.y,
                            4, o.animation.getFrame().boxes[0], o.x, o.y)) {
                        blocked = true;
                        // Shifts the position by that box's centre offset: a box at x = 10 with
                        // width 8 moves the sprite 14 right. Each overlapping object applies the
                        // shift again.
                        this.x += animation.getFrame().getBoxes(4)[0].x + animation.getFrame().getBoxes(4)[0].width / 2.0F;
                        this.y += animation.getFrame().getBoxes(4)[0].y + animation.getFrame().getBoxes(4)[0].height / 2.0F;
                        blockerIndex = i;
                    }
                }

                // The turn ends on whichever comes first: the clip finishing or a new object being
                // met.
                if (animation.finished || blocked) {
                    if (blocked == false) {
                        // With no new object, up turns to left, down to right, left to down and
                        // right to up. rotation gets the matching draw angle: down 0, right 90, up
                        // 180, left 270.
                        switch (direction) {
                            case 0:
                                direction = 2;
                                this.rotation = 270;
                                break;
                            case 1:
                                direction = 3;
                                this.rotation = 90;
                                break;
                            case 2:
                                direction = 1;
                                this.rotation = 0;
                                break;
                            case 3:
                                direction = 0;
                                this.rotation = 180;
                                break;
                        }
                    } else {


                        // Only up and down are remapped here; a sprite heading left or right keeps
                        // its direction and rotation.
                        switch (direction) {
                            case 0:
                                direction = 2;
                                this.rotation = 270;
                                break;
                            case 1:
                                direction = 3;
                                this.rotation = 90;
                                break;
                        }
                    }
                    state = 1;
                    // Clip 0 loops while patrolling.
                    animation.play(0, -1);
                    blocked = false;
                }

                break;
            // die sets vSpeed to -12 and adds 2 per frame, so the sprite rises for six frames
            // before falling.
            case 7:
                this.x += hSpeed;
                this.y += vSpeed;
                vSpeed += 2;
                if (this.y > GameData.screenHeight) {
                    gone = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void die() {
        // Truncating integer division sends the sprite away from the hero: a difference of 50
        // gives -5, and anything beyond ±80 is clamped to ±8.
        hSpeed = -(int) (GameData.hero.x - x) / 10;
        if (hSpeed > 8) {
            hSpeed = 8;
        }
        if (hSpeed < -8) {
            hSpeed = -8;
        }
        vSpeed = -12;
        flipped = true;
        y = y - animation.getFrame().rect().height;
        animation.play(animSequence[7], 1);
        state = 7;
    }

}
