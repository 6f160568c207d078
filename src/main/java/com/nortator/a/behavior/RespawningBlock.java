/*
 * Makes a block that, when the hero touches it, rises by vSpeed each tick until it reaches
 * walkable ground or hits an enemy. It then vanishes and returns to its start point after a
 * countdown. act runs states 0 for waiting, 6 for rising and 7 for finishing, and the gone flag
 * overrides all of them while the timer counts down.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.graphics.HitTest;
import app.sprite.MovingActor;
import app.tilemap.TileMap;

public final class RespawningBlock extends Enemy {
    /**
     * Holds the enemy being tested during the state 6 scan.
     */
    Enemy other;

    /**
     * Respawn delay in ticks; with a frameRate of 60 it is 300. It is refilled at each respawn.
     */
    int timer = GameData.frameRate * 5;

    int startX, startY;

    public RespawningBlock(int index, Stage stage, MovingActor creator, TileMap map, int x, int y) {
        super(index, stage, creator, map);

        animSequence = turnFrames;
        health = 1;
        vSpeed = 10;
        state = 0;
        animation.play(animSequence[0], -1);

        startX = x;
        startY = y;
    }

    /**
     * Only sets state 7; gone follows on the next act, and that starts the respawn countdown.
     */
    @Override
    public final void die() {
        state = 7;
    }

    @Override
    public final void act(TileMap map) {
        // Here gone means waiting to respawn. The reset restores start position, state 0 and
        // the idle loop.
        if (gone) {
            timer--;
            if (timer <= 0) {
                // Refilled here so each later disappearance waits the full delay again.
                timer = GameData.frameRate * 5;
                state = 0;
                animation.play(animSequence[0], -1);
                x = startX;
                y = startY;
                gone = false;
            }
        } else {
            switch (state) {
                case 0: {
                    if (collidesWithPlayer(0, 0)) {
                        state = 6;
                        // Played once; the rise itself comes from y -= vSpeed below, 10 per tick.
                        animation.play(animSequence[6], 1);
                    }
                }
                break;
                case 6: {
                    y -= vSpeed;

                    // If ground is reached this tick, state 7 is set before the scan, which then
                    // skips every enemy.
                    if (isOnWalkable()) {
                        state = 7;
                    }

                    for (int i = 0; i < map.screen.enemies.size(); i++) {
                        other = map.screen.enemies.get(i);
                        // Once state is 7, later enemies are skipped, so one rise damages at most
                        // one item. Items still flashing (hitFlash > 0) are also skipped.
                        if (state != 7 && other.state != 7 && other.hitFlash <= 0) {
                            if (HitTest.overlaps(
                                map.screen.enemies.get(i).animation.getFrame().getBoxes(1),
                                map.screen.enemies.get(i).x,
                                map.screen.enemies.get(i).y,
                                1,
                                this.animation.getFrame().getBoxes(0),
                                this.x,
                                this.y,
                                0)) {
                                state = 7;
                                // Damage uses the hero's attackPower. At zero or below the item's
                                // die runs; otherwise it flashes for 8.
                                other.health -= GameData.hero.attackPower;
                                if (other.health <= 0) {
                                    other.die();
                                } else {
                                    other.hitFlash = 8;
                                }
                            }
                        }
                    }
                }
                break;
                case 7: {
                    // Takes effect from the next act, where the countdown begins.
                    gone = true;
                }
                break;
            }
        }
    }
}
