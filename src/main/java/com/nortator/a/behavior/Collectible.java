/*
 * A sprite kept in tilemap.screen.barrels that the hero can enter. On contact, while the hero's
 * flyingBarrelCooldown has run out, it marks itself occupied and passes its list index to
 * enterFlyingBarrel. While occupied it neither animates, draws nor checks contact, and onHeroExit
 * is what makes it active again.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import game.stage.Stage;
import engine.platform.graphics.Canvas;

/**
 * Collectible 可收集型精灵.
 * 碰撞主角后置 occupied=true 并隐藏自身,
 * 同时把自己在收集列表中的索引交给主角.
 */
public final class Collectible extends Enemy {

    public Collectible(int i, Stage stage, MovingActor actor, TileMap map) {
        super(i, stage, actor, map);
        animSequence = spinFrames;
        health = 1;
        state = 0;
        animation.play(animSequence[0], -1);
    }

    /**
     * Set by act when the hero enters and cleared only by onHeroExit.
     */
    boolean occupied;

    @Override
    public final void update(TileMap map) {
        // update() runs on each update only while the item is still shown.
        if (!occupied) animation.update();
    }

    @Override
    public final void drawAt(Canvas g, float camX, float camY, boolean flipH, boolean flipV) {
        if (!occupied) animation.draw(g, x - camX, getBottom() - camY, flipH, flipV);
    }

    @Override
    public final void act(TileMap tilemap) {
        if (!occupied) {
            switch (state) {
                case 0:
                    if (GameData.hero.flyingBarrelCooldown <= 0 && collidesWithPlayer(0, 0)) {
                        for (int id = 0; id < tilemap.screen.barrels.size(); ++id) {
                            if (this == tilemap.screen.barrels.get(id)) {
                                // occupied is set only when the identity match in barrels
                                // succeeds, so a sprite missing from the list keeps testing
                                // contact every frame.
                                occupied = true;
                                GameData.hero.enterFlyingBarrel(id);
                            }
                        }
                    }
                    break;
                default: break;
            }
        }
    }

    @Override
    public final void onHeroExit() { occupied = false; }
}
