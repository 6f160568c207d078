/*
 * Makes a one-hit enemy that flings the hero away on contact. Each bounce reverses both hero
 * speeds to jumpPower magnitude, arms a 20-tick bounceCooldown and plays a one-shot animation. act
 * runs a two-state machine, 0 for waiting and 2 for bouncing, and returns to 0 once that animation
 * finishes. All changes are written straight into the shared GameData.hero.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.sprite.MovingActor;
import app.tilemap.TileMap;

public final class Bouncer extends Enemy {
    
    /**
     * Starts in state 0 with the first hurtFrames sequence playing; only entries 0 and 2 of that
     * sequence are used here.
     */
    public Bouncer(int index, Stage stage, MovingActor creator, TileMap map) {
        super(index, stage, creator, map);

        animSequence = hurtFrames;
        health = 1;
        state = 0;
        animation.play(animSequence[0], -1);
    }

    @Override
    public final void act(TileMap map) {
        switch (state) {
        case 0: {
            // A bounce can repeat only once bounceCooldown is back at 1 or less; each bounce sets
            // it to 20.
            if (GameData.hero.bounceCooldown <= 1) {
                if (collidesWithPlayer(0, 0)) {
                    // Played with 1 rather than -1 so that state 2 can later see
                    // animation.finished and return to idle.
                    animation.play(animSequence[2], 1);
                    state = 2;
                    // Each axis is flipped to jumpPower magnitude. A velocity of zero or less
                    // becomes +jumpPower.
                    if (GameData.hero.horizontalSpeed > 0) {
                        // With jumpPower 8, a horizontalSpeed of 3 becomes -8, while -3 or 0
                        // becomes +8.
                        GameData.hero.horizontalSpeed = -GameData.hero.jumpPower; 
                    } else {
                        GameData.hero.horizontalSpeed = GameData.hero.jumpPower;
                    }

                    if (GameData.hero.verticalSpeed > 0) {
                        GameData.hero.verticalSpeed = -GameData.hero.jumpPower; 
                    } else {
                        GameData.hero.verticalSpeed = GameData.hero.jumpPower; 
                    }
                    GameData.hero.bounceCooldown = 20;

                    // Only a bounce from idle forces state 2 into mode 0.
                    if (GameData.hero.state == 2) {
                        GameData.hero.applyPowerMode(0);
                    }
                }
            }
        }
        break;
        case 2: {
            // The finished check runs first, so a new bounce in this same tick restarts the
            // one-shot animation and keeps the bouncer in state 2.
            if (animation.finished) {
                state = 0;
                animation.play(animSequence[0], -1);
            }

            // While the hero's state is 2, this state never bounces him.
            if (GameData.hero.state != 2) {
                if (GameData.hero.bounceCooldown <= 1) {
                    if (collidesWithPlayer(0, 0)) {
                        // This rebound repeats the state 0 reflection but never calls
                        // applyPowerMode.
                        animation.play(animSequence[2], 1);
                        state = 2;
                        if (GameData.hero.horizontalSpeed > 0) {
                            GameData.hero.horizontalSpeed = -GameData.hero.jumpPower; 
                        } else {
                            GameData.hero.horizontalSpeed = GameData.hero.jumpPower;
                        }

                        if (GameData.hero.verticalSpeed > 0) {
                            GameData.hero.verticalSpeed = -GameData.hero.jumpPower; 
                        } else {
                            GameData.hero.verticalSpeed = GameData.hero.jumpPower; 
                        }

                        GameData.hero.bounceCooldown = 20;
                    }
                }
            }
        }
        break;
        }
    }
    
}
