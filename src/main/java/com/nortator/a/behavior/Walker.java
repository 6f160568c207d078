/*
 * Makes an enemy that crawls around solid objects, hurts the hero on contact and, when killed, is
 * flung off in an arc until it falls out of the world. In state 1 it moves one step in its current
 * direction, then tests the matching side sensor against the screen's grabPoints. When that sensor
 * no longer touches any of them, it turns and rotates its sprite. die switches it to state 7,
 * where x and y follow hSpeed and vSpeed with gravity until gone is set.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.graphics.Rect;
import app.graphics.HitTest;
import app.sprite.MovingActor;
import app.tilemap.TileMap;
import engine.platform.graphics.Canvas;

public final class Walker extends Enemy {

    /**
     * Selects both the movement case and the sensor used in act; the constructor replaces -1 with
     * 1.
     */
    int direction = -1;

    /**
     * Reset at the start of every state 1 tick, so it reflects only the current step.
     */
    boolean blocked = false;

    Rect[] sensors;//Side sensors

    public Walker(int index, Stage stage, MovingActor creator, TileMap map) {
        super(index, stage, creator, map);

        animSequence = jumpFrames;
        health = 1;
        vSpeed = 2;
        hSpeed = 2;
        direction = 1;

        // Frame 0 boxes serve as sensors 0 to 3, one per direction, and this array is used even
        // after the animation changes.
        sensors = this.animation.getFrame(0).boxes;
    }

    @Override
    public final void die() {
        // Flings the body away from the hero: a hero 50 to the right gives -5, and 200 to the
        // right gives -20 before the clamp below cuts it to -8.
        hSpeed = -(int) (GameData.hero.x - x) / 10;
        if (hSpeed > 8) {
            hSpeed = 8;
        }

        if (hSpeed < -8) {
            hSpeed = -8;
        }

        // Paired with vSpeed += 2 in case 7: it rises for 6 ticks, then falls until it passes
        // GameData.worldHeight.
        vSpeed = -12;

        flipped = true;

        // Lifts y by the current frame height before the one-shot death animation starts.
        y -= animation.getFrame().rect().height;
        animation.play(animSequence[7], 1);
        state = 7;
    }

    @Override
    public final void drawAt(Canvas canvas, float offsetX, float offsetY, boolean flipH, boolean flipV) {
        // hitFlash counts down once per draw, not per act, and the colour is reset afterwards so
        // later sprites are not tinted red.
        hitFlash--;
        if (hitFlash > 0) {
            canvas.setColor(1, 0, 0, 1);
        }
        animation.draw(canvas, this.x - offsetX, getBottom() - offsetY, flipH, flipV, rotation, 1, 1);
        canvas.setColor(1, 1, 1, 1);
    }

    @Override
    public final void act(TileMap map) {
        // Contact hurts only when the hero is not clearing the stage and has no invulnFrames or
        // hurtTimer left, and only while this walker is not dying.
        if (!GameData.hero.isClearingStage() && GameData.hero.invulnFrames <= 0 && GameData.hero.hurtTimer <= 0 && this.state != 7 && collidesWithPlayer(4, 1)) {
            GameData.hero.startFall();
            if (GameData.hero.x > this.x) {
                // The hero faces left when he is to the right of the walker, so he faces toward
                // it.
                GameData.hero.facingLeft = true;
            } else {
                GameData.hero.facingLeft = false;
            }
            GameData.hero.applyPowerMode(2);
        }

        switch (state) {
            case 1: {
                blocked = false;
                switch (direction) {
                    case 0: {
                        y -= vSpeed;
                        // The loop keeps scanning after a hit; any overlapping grab point except
                        // types 39 and 54 keeps the walker going straight.
                        for (int i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy e = (Enemy) map.screen.grabPoints.get(i);
                            if (e.enemyType != 39 && e.enemyType != 54) {
                                if (HitTest.overlaps(sensors[0], x, y, 4, e.animation.getFrame(0).boxes[0], e.x, e.y)) {
                                    blocked = true;
                                }
                            }
                        }

                        if (!blocked) {
                            // The turn order is 0→2→1→3→0; rotation takes 270, 0, 90 and 180 in
                            // step with it, and drawAt receives that value.
                            direction = 2;
                            rotation = 270;
                        }
                    }
                    break;
                    case 1: {
                        y += vSpeed;
                        for (int i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy e = (Enemy) map.screen.grabPoints.get(i);
                            if (e.enemyType != 39 && e.enemyType != 54) {
                                if (HitTest.overlaps(sensors[1], x, y, 4, e.animation.getFrame(0).boxes[0], e.x, e.y)) {
                                    blocked = true;
                                }
                            }
                        }

                        if (!blocked) {
                            direction = 3;
                            rotation = 90;
                        }
                    }
                    break;
                    case 2: {
                        x -= hSpeed;
                        for (int i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy e = (Enemy) map.screen.grabPoints.get(i);
                            if (e.enemyType != 39 && e.enemyType != 54) {
                                if (HitTest.overlaps(sensors[2], x, y, 4, e.animation.getFrame(0).boxes[0], e.x, e.y)) {
                                    blocked = true;
                                }
                            }
                        }

                        if (!blocked) {
                            direction = 1;
                            rotation = 0;
                        }
                    }
                    break;
                    case 3: {
                        x += hSpeed;
                        for (int i = 0; i < map.screen.grabPoints.size(); i++) {
                            Enemy e = (Enemy) map.screen.grabPoints.get(i);
                            if (e.enemyType != 39 && e.enemyType != 54) {
                                if (HitTest.overlaps(sensors[3], x, y, 4, e.animation.getFrame(0).boxes[0], e.x, e.y)) {
                                    blocked = true;
                                }
                            }
                        }

                        if (!blocked) {
                            direction = 0;
                            rotation = 180;
                        }
                    }
                    break;
                }
            }
            break;
            case 7: {
                x += hSpeed;
                y += vSpeed;
                vSpeed += 2;
                // The test is strictly greater-than, so a y equal to worldHeight keeps it falling
                // one more tick.
                if (y > (GameData.worldHeight)) {
                    gone = true;
                }
            }
            break;
        }
    }
}
