/*
 * A sprite kept in map.screen.barrels that the hero can be taken into: on contact, while the
 * hero's rotatingBarrelCooldown has run out, it hands the hero its current animation frame index
 * and its own list index, hides itself and pulls the hero onto its position. The occupied flag is
 * the shared state: act sets it, setHidden writes it, and update, drawAt and act all do nothing
 * while it is true.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import game.stage.Stage;
import engine.platform.graphics.Canvas;

/**
 * Carryable 可携带型精灵.
 * 碰撞主角后把当前帧和自己在列表中的索引交给主角,
 * 隐藏自身, 并把主角移到本精灵的位置.
 */
public final class Carryable extends Enemy {

    public Carryable(int i, Stage stage, MovingActor actor, TileMap map) {
        super(i, stage, actor, map);
        animSequence = spinFrames;
        health = 1;
        state = 0;
        animation.play(animSequence[0], -1);
    }

    /**
     * Set by act on contact and otherwise written only through setHidden, so the sprite shows
     * again only when some caller passes hidden = false.
     */
    boolean occupied;

    @Override
    public final void update(TileMap map) {
        if (!occupied) animation.update();
    }

    @Override
    public final void drawAt(Canvas g, float camX, float camY, boolean flipH, boolean flipV) {
        if (!occupied) animation.draw(g, x - camX, getBottom() - camY, flipH, flipV);
    }

    @Override
    public final void setHidden(boolean hidden, int frame) {
        // hidden sets occupied, and a negative frame keeps the current frame index.
        this.occupied = hidden;
        if (frame >= 0) this.animation.frameIndex = frame;
    }

    @Override
    public final void act(TileMap map) {
        if (!occupied) {
            switch (state) {
                case 0:
                    if (GameData.hero.rotatingBarrelCooldown <= 0 && this.collidesWithPlayer(0, 0)) {
                        // Set before the list search, so the sprite goes inert even if it is not
                        // found in barrels.
                        occupied = true;
                        for (int i = 0; i < map.screen.barrels.size(); ++i) {
                            if (this == map.screen.barrels.get(i)) {
                                // i is this sprite's position in barrels, found by identity; the
                                // frame index is read before setHidden, which with -1 would leave
                                // it unchanged anyway.
                                GameData.hero.enterRotatingBarrel(this.animation.frameIndex, i);
                                this.setHidden(true, -1);
                                GameData.hero.x = this.x;
                                GameData.hero.y = this.y;
                                break;
                            }
                        }
                    }
                    break;
                default: break;
            }
        }
    }

}
