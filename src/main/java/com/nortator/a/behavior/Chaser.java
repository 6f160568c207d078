/*
 * Drives an enemy that marks out a rectangle from the grabPoints objects around it and chases the
 * hero while the hero is inside it. On the first act call it picks a seed object under its sensor
 * box, copies the seed's rectangle into bounds and the area fields, and runs the eight scans once
 * each in a fixed order. Each scan probes one tile past an edge or corner, recurses on every hit
 * and writes the grown edge into both bounds and the area fields. The probes read only the area
 * fields, while the chase test reads only bounds. die sets up the knock-back that state 7 plays
 * out.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import app.graphics.Rect;
import app.graphics.HitTest;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import game.stage.Stage;
import app.graphics.ButtonHitTester;

/**
 * Chaser 追逐者.
 *
 * 逻辑:
 * 1. 首次激活时找到与自身感应区重叠的物体, 以它为起点向八个方向
 *    扩展出相连物体组成的矩形区域 bounds
 * 2. 身体碰撞检测 → 碰到则主角受伤
 * 3. state=0: 主角进入 bounds 区域 → state=1
 * 4. state=1: 每帧 x, y 各向主角靠近 2
 * 5. 主角离开区域 → state 回 0
 * 6. state=7: 被击飞后下落
 */
public final class Chaser extends Enemy {

    /**
     * Starts idle in state 0 with one hit point. die overwrites both speeds before state 7
     * reads them.
     */
    public Chaser(int i, Stage stage, MovingActor actor, TileMap map) {
        super(i, stage, actor, map);
        animSequence = walkFrames;
        state = 0;
        health = 1;

        vSpeed = 1;

        hSpeed = 1.0F;
    }

    // 扩展中的区域边界: 左边 areaLeft, 上边 areaTop, 右边 areaRight, 下边 areaBottom
    float areaLeft;
    float areaTop;
    float areaRight;
    float areaBottom;
    /**
     * A copy of the seed's rectangle, taken before any scan runs.
     */
    float originLeft;
    float originTop;
    float originRight;
    float originBottom;
    /**
     * Scratch reference shared by every scan. A recursive call overwrites it, but each loop
     * iteration assigns it again before reading it.
     */
    Enemy other;
    /**
     * The first box of animation frame 4, fetched on the first act call and used only to find the
     * seed.
     */
    Rect sensorRegion;
    /**
     * Probes one tile above the top edge (areaTop) at the horizontal middle. Each hit raises the
     * top to that object's top and probes again, so a column of touching objects is added one call
     * at a time.
     */
    private void scanUp() {
        float midX = (areaLeft + areaRight) / 2.0F;
        float probeY = areaTop - TileMap.tileSize;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            // The seed already defines the starting rectangle, so it is never probed again.
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            // Objects of type 39 or 54 are skipped here, in every other scan and in the seed
            // search, so they never join the region.
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            // An object's rectangle is its frame-0 rect centred on (x, y): with x = 100 and width
            // 32 its left edge is 84. probeY is computed once on entry, so after a recursive call
            // returns, the remaining entries are still tested against the old probe point.
            if (ButtonHitTester.hitsRect(midX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                // The edge goes into both bounds and areaTop, truncated to int; later probes read
                // areaTop, and the chase test reads bounds.
                bounds[1] = (int) (other.y - other.animation.getFrame(0).rect().height / 2.0F);
                this.areaTop = (int) (other.y - other.animation.getFrame(0).rect().height / 2.0F);
                scanUp();
            }
        }
    }
    /**
     * Probes one tile beyond the upper-left corner, and a hit moves both areaLeft and areaTop. With
     * a tile size of 32 and areaLeft = 100, the probe x is 68.
     */
    private void scanUpLeft() {
        float probeX = areaLeft - TileMap.tileSize;
        float probeY = areaTop - TileMap.tileSize;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            if (ButtonHitTester.hitsRect(probeX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                bounds[0] = (int) (other.x - other.animation.getFrame(0).rect().width / 2.0F);
                bounds[1] = (int) (other.y - other.animation.getFrame(0).rect().height / 2.0F);
                areaLeft = (int) (other.x - other.animation.getFrame(0).rect().width / 2.0F);
                areaTop = (int) (other.y - other.animation.getFrame(0).rect().height / 2.0F);
                scanUpLeft();
            }
        }
    }
    /**
     * Probes one tile past the upper-right corner, and a hit moves both areaTop and areaRight.
     */
    private void scanUpRight() {
        float probeX = areaRight + TileMap.tileSize;
        float probeY = areaTop - TileMap.tileSize;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            if (ButtonHitTester.hitsRect(probeX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                bounds[1] = (int) (other.y - other.animation.getFrame(0).rect().height / 2.0F);
                bounds[2] = (int) (other.x + other.animation.getFrame(0).rect().width / 2.0F);
                this.areaTop = (int) (other.y - other.animation.getFrame(0).rect().height / 2.0F);
                this.areaRight = (int) (other.x + other.animation.getFrame(0).rect().width / 2.0F);
                scanUpRight();
            }
        }
    }
    /**
     * Probes one tile left of areaLeft at the vertical middle, which already reflects any earlier
     * upward growth.
     */
    private void scanLeft() {
        float probeX = areaLeft - TileMap.tileSize;
        float probeY = (areaTop + areaBottom) / 2.0F;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            if (ButtonHitTester.hitsRect(probeX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                bounds[0] = (int) (other.x - other.animation.getFrame(0).rect().width / 2.0F);
                this.areaLeft = (int) (other.x - other.animation.getFrame(0).rect().width / 2.0F);
                scanLeft();
            }
        }
    }
    /**
     * Probes one tile right of areaRight at the vertical middle, and a hit moves only the right
     * edge.
     */
    private void scanRight() {
        float probeX = areaRight + TileMap.tileSize;
        float probeY = (areaTop + areaBottom) / 2.0F;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            if (ButtonHitTester.hitsRect(probeX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                bounds[2] = (int) (other.x + other.animation.getFrame(0).rect().width / 2.0F);
                this.areaRight = (int) (other.x + other.animation.getFrame(0).rect().width / 2.0F);
                scanRight();
            }
        }
    }
    /**
     * Probes one tile below areaBottom at the horizontal middle, which by now includes any left or
     * right growth.
     */
    private void scanDown() {
        float probeX = (areaLeft + areaRight) / 2.0F;
        float probeY = areaBottom + TileMap.tileSize;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            if (ButtonHitTester.hitsRect(probeX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                bounds[3] = (int) (other.y + other.animation.getFrame(0).rect().height / 2.0F);
                this.areaBottom = (int) (other.y + other.animation.getFrame(0).rect().height / 2.0F);
                scanDown();
            }
        }
    }
    /**
     * Probes one tile past the lower-left corner, and a hit moves both areaLeft and areaBottom.
     */
    private void scanDownLeft() {
        float probeX = areaLeft - TileMap.tileSize;
        float probeY = areaBottom + TileMap.tileSize;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            if (ButtonHitTester.hitsRect(probeX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                bounds[0] = (int) (other.x - other.animation.getFrame(0).rect().width / 2.0F);
                bounds[3] = (int) (other.y + other.animation.getFrame(0).rect().height / 2.0F);
                this.areaLeft = (int) (other.x - other.animation.getFrame(0).rect().width / 2.0F);
                this.areaBottom = (int) (other.y + other.animation.getFrame(0).rect().height / 2.0F);
                scanDownLeft();
            }
        }
    }
    /**
     * Runs last, so its corner uses every edge the other seven scans have grown.
     */
    private void scanDownRight() {
        float probeX = areaRight + TileMap.tileSize;
        float probeY = areaBottom + TileMap.tileSize;
        for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
            if (i == seedIndex)
                continue;
            other = (Enemy) tileMap.screen.grabPoints.get(i);
            if (other.enemyType == 39 || other.enemyType == 54)
                continue;
            if (ButtonHitTester.hitsRect(probeX, probeY, other.x - other.animation.getFrame(0).rect().width / 2.0F, other.y - other.animation.getFrame(0).rect().height / 2.0F, other.animation.getFrame(0).rect().width, other.animation.getFrame(0).rect().height)) {
                bounds[2] = (int) (other.x + other.animation.getFrame(0).rect().width / 2.0F);
                bounds[3] = (int) (other.y + other.animation.getFrame(0).rect().height / 2.0F);
                this.areaRight = (int) (other.x + other.animation.getFrame(0).rect().width / 2.0F);
                this.areaBottom = (int) (other.y + other.animation.getFrame(0).rect().height / 2.0F);
                scanDownRight();
            }
        }
    }

    /**
     * Stays -1 if nothing overlaps the sensor. Then bounds keeps all -1, and the state-0 test
     * (hero.x > -1 and hero.x < -1) can never pass, so the sprite never chases.
     */
    int seedIndex = -1;
    /**
     * Order is left, top, right, bottom.
     */
    float[] bounds = {-1.0F, -1.0F, -1.0F, -1.0F};
    /**
     * Region setup happens on the first act call rather than in the constructor, and only once,
     * because this flag is never set back.
     */
    boolean firstFrame = true;
    @Override
    public final void act(TileMap map) {
        if (firstFrame) {
            int lastOverlap = -1;
            sensorRegion = animation.getFrame(4).boxes[0];
            for (int i = 0; i < tileMap.screen.grabPoints.size(); i++) {
                Enemy o = (Enemy) tileMap.screen.grabPoints.get(i);
                if (o.enemyType == 39 || o.enemyType == 54)
                    continue;
                // Each match overwrites lastOverlap, so the highest overlapping index becomes the
                // seed.
                if (HitTest.overlaps(sensorRegion, x, this.y, 1, o.animation.getFrame(0).boxes[0],
                        o.x, o.y)) {
                    lastOverlap = i;
                }
            }
            seedIndex = lastOverlap;
            if (seedIndex >= 0) {
                Enemy o = (Enemy) tileMap.screen.grabPoints.get(seedIndex);
                // The seed's frame-0 rect, centred on its position: with x = 200, y = 100 and a 32
                // by 32 rect, bounds becomes 184, 84, 216, 116.
                bounds[0] = o.x - o.animation.getFrame(0).rect().width / 2.0F;
                bounds[1] = o.y - o.animation.getFrame(0).rect().height / 2.0F;
                bounds[2] = o.x + o.animation.getFrame(0).rect().width / 2.0F;
                bounds[3] = o.y + o.animation.getFrame(0).rect().height / 2.0F;
                areaLeft = bounds[0];
                areaTop = bounds[1];
                areaRight = bounds[2];
                this.areaBottom = bounds[3];
                originLeft = bounds[0];
                originTop = bounds[1];
                originRight = bounds[2];
                originBottom = bounds[3];
                // Each scan runs once and reads the area fields left by the scans before it.
                // Growth found by a later scan does not trigger earlier directions again.
                scanUp();
                scanUpLeft();
                scanUpRight();
                scanLeft();
                scanRight();
                scanDown();
                scanDownLeft();
                scanDownRight();
                // Writes the final region to standard output.
                System.out.println(bounds[0] + "," + bounds[1] + "," + bounds[2] + "," + bounds[3]);
            }
            firstFrame = false;
        }

        // Contact damage needs the hero not clearing the stage, with no invulnerability frames and
        // no hurt timer, and this sprite not in knock-back. The hero is turned toward this sprite
        // and given startJump(2).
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
            case 0:
                // The strict inequalities mean a hero exactly on an edge does not start the chase.
                if (GameData.hero.x > bounds[0] && GameData.hero.x < bounds[2]
                        && GameData.hero.y > bounds[1]
                        && GameData.hero.y < bounds[3]) {
                    state = 1;
                    animation.play(animSequence[1], -1);
                }
                break;
            case 1:
                // x moves 2 toward the hero and is clamped so it never overshoots: with x = 10 and
                // hero.x = 11, x becomes 12 and is clamped to 11. facingLeft changes only when the
                // two x values differ.
                if (x < GameData.hero.x) {
                    facingLeft = false;
                    x += 2;
                    if (x >= GameData.hero.x) {
                        x = GameData.hero.x;
                    }
                } else if (x > GameData.hero.x) {
                    facingLeft = true;
                    x -= 2;
                    if (x <= GameData.hero.x) {
                        x = GameData.hero.x;
                    }
                }
                // The same 2-pixel clamped step is used vertically, with no facing change.
                if (this.y < GameData.hero.y) {
                    this.y += 2;
                    if (this.y >= GameData.hero.y) {
                        this.y = GameData.hero.y;
                    }
                } else if (this.y > GameData.hero.y) {
                    this.y -= 2;
                    if (this.y <= GameData.hero.y) {
                        this.y = GameData.hero.y;
                    }
                }
                // Strict outside test: a hero exactly on an edge keeps the chase going, even
                // though it would not have started it.
                if ((GameData.hero.x < bounds[0] || GameData.hero.x > bounds[2])
                        || (GameData.hero.y < bounds[1] || GameData.hero.y > bounds[3])) {
                    state = 0;
                    animation.play(animSequence[0], -1);
                }
                break;
            case 7:
                // vSpeed starts at -12 from die and gains 2 per frame, so the sprite rises for
                // six frames (12+10+8+6+4+2 = 42 px) before it falls.
                x += hSpeed;
                this.y += vSpeed;
                vSpeed += 2;
                // Only the knock-back state checks the screen bottom and marks the sprite gone.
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

        // The cast and the negation apply to the difference, and integer division then truncates
        // toward zero, so the sprite flies away from the hero. With hero.x = 150 and x = 100 the
        // speed is -50 / 10 = -5. A difference of 120 gives -12, which is clamped to -8.
        hSpeed = -(int) (GameData.hero.x - x) / 10;
        if (hSpeed > 8) {
            hSpeed = 8;
        }
        if (hSpeed < -8) {
            hSpeed = -8;
        }
        vSpeed = -12;

        flipped = true;
        // This runs before play, so it uses the height of the frame shown before the
        // knock-back animation.
        y = y - animation.getFrame().rect().height;
        animation.play(animSequence[7], 1);
        // State 7 also switches off contact damage in act.
        state = 7;
    }
}
