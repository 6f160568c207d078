package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.sprite.MovingActor;
import app.tilemap.TileMap;

public final class Bouncer extends Enemy {
    
    public Bouncer(int index, Stage stage, MovingActor data, TileMap map) {
        super(index, stage, data, map);

        animSequence = hurtFrames;
        health = 1;
        state3 = 0;
        heroImage.play(animSequence[0], -1);
    }

    @Override
    public final void onActivate(TileMap map) {
        switch (state3) {
        case 0: {
            // A bounce can repeat only once bounceTimer is back at 1 or less; each bounce sets it
            // to 20.
            if (GameData.hero.bounceTimer <= 1) {
                if (collidesWithPlayer(0, 0)) {
                    heroImage.play(animSequence[2], 1);
                    state3 = 2;
                    // Each axis is flipped to bounceSpeed magnitude. A velocity of zero or less
                    // becomes +bounceSpeed.
                    if (GameData.hero.velX > 0) {
                        GameData.hero.velX = -GameData.hero.bounceSpeed; 
                    } else {
                        GameData.hero.velX = GameData.hero.bounceSpeed;
                    }

                    if (GameData.hero.velY > 0) {
                        GameData.hero.velY = -GameData.hero.bounceSpeed; 
                    } else {
                        GameData.hero.velY = GameData.hero.bounceSpeed; 
                    }
                    GameData.hero.bounceTimer = 20;

                    // Only a bounce from idle forces tileType 2 into mode 0.
                    if (GameData.hero.tileType == 2) {
                        GameData.hero.setMode(0);
                    }
                }
            }
        }
        break;
        case 2: {
            // Going back to idle does not skip the contact check below, so the same tick can start
            // a new bounce.
            if (heroImage.finished) {
                state3 = 0;
                heroImage.play(animSequence[0], -1);
            }

            // While the hero's tileType is 2, this state never bounces him.
            if (GameData.hero.tileType != 2) {
                if (GameData.hero.bounceTimer <= 1) {
                    if (collidesWithPlayer(0, 0)) {
                        heroImage.play(animSequence[2], 1);
                        state3 = 2;
                        if (GameData.hero.velX > 0) {
                            GameData.hero.velX = -GameData.hero.bounceSpeed; 
                        } else {
                            GameData.hero.velX = GameData.hero.bounceSpeed;
                        }

                        if (GameData.hero.velY > 0) {
                            GameData.hero.velY = -GameData.hero.bounceSpeed; 
                        } else {
                            GameData.hero.velY = GameData.hero.bounceSpeed; 
                        }

                        GameData.hero.bounceTimer = 20;
                    }
                }
            }
        }
        break;
        }
    }
    
}
