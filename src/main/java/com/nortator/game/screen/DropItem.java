/*
 * Animates a collected item flying from where it dropped to a point on the button layout, and
 * credits the hero when it lands. The constructor uses the type to pick the sprite, the sound and
 * the target button, and for some types marks the level's pickup slot as taken. Each update spins
 * and shrinks the item and steers it toward the target. Once it is within 10 pixels vertically,
 * update snaps it there, sets reached and adds the reward for its type.
 */
package com.nortator.game.screen;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.HitTest;
import app.tilemap.TileMap;
import app.graphics.ButtonHitTester;
import app.resource.ThrottledSoundManager;
import engine.platform.graphics.Canvas;
import com.nortator.game.LevelProgress;

public final class DropItem {

    private int amount;
    private HitTest sprite;
    /**
     * Becomes true on the frame the item snaps to its target; nothing in this class clears it.
     */
    public boolean reached;
    private float x;
    private float y;
    float scale;
    /**
     * Scale lost per update; from the starting scale of 2.0 the item reaches 0 after 40 updates
     * and then stays clamped at 0.
     */
    float deltaScale;
    int angle;
    /**
     * Copied once from a button rectangle in the constructor, so the item does not follow the
     * button if it moves later.
     */
    private float targetX;
    private float targetY;
    private float velocityX;
    private float velocityY;
    int type;
    
    public DropItem(float x, float y, int amount, int type, TileMap tileMap, int slotIndex) {
        // Defaults for every item; each handled type then raises scale to 2.0, so the item starts
        // at double size and shrinks from there.
        this.scale = 1.0F;
        this.deltaScale = 0.05F;
        this.angle = 0;
        this.x = x;
        this.y = y;
        this.amount = amount;
        this.type = type;
        switch (type) {
            case 17:
                this.sprite = new HitTest(GameConfig.imagePath + "daoju9", "enemy");
                this.targetX = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[1].x;
                this.targetY = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[1].y;
                ThrottledSoundManager.play(1);
                this.scale = 2.0F;
                break;

            case 18:
                this.sprite = new HitTest(GameConfig.imagePath + "daoju8", "enemy");
                this.targetX = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[1].x;
                this.targetY = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[1].y;
                ThrottledSoundManager.play(1);
                this.scale = 2.0F;
                break;

            case 19:
                this.sprite = new HitTest(GameConfig.imagePath + "daoju1", "enemy");
                this.targetX = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[9].x;
                this.targetY = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[9].y;
                ThrottledSoundManager.play(2);
                this.scale = 2.0F;
                // Types 19, 60, 61, 62 and 66 store the negated type in pickupSlots for the
                // current map and stage at slotIndex, while 17 and 18 leave the slots untouched
                // and ignore slotIndex.
                LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][slotIndex] = -type;
                break;

            case 60:
                this.sprite = new HitTest(GameConfig.imagePath + "daoju10", "enemy");
                this.targetX = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[0].x;
                this.targetY = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[0].y;
                ThrottledSoundManager.play(2);
                this.scale = 2.0F;
                LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][slotIndex] = -type;
                break;

            case 61:
                this.sprite = new HitTest(GameConfig.imagePath + "daoju7", "enemy");
                this.targetX = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[7].x;
                this.targetY = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[7].y;
                ThrottledSoundManager.play(2);
                this.scale = 2.0F;
                LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][slotIndex] = -type;
                break;

            case 62:
                this.sprite = new HitTest(GameConfig.imagePath + "daoju14", "enemy");
                this.targetX = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[2].x;
                this.targetY = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[2].y;
                ThrottledSoundManager.play(3);
                this.scale = 2.0F;
                LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][slotIndex] = -type;
                break;

            case 66:
                this.sprite = new HitTest(GameConfig.imagePath + "daoju21", "enemy");
                this.targetX = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[8].x;
                this.targetY = tileMap.screen.gameHost.gameScreen.touchHandler.buttons[8].y;
                ThrottledSoundManager.play(2);
                this.scale = 2.0F;
                LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][slotIndex] = -type;
                break;

            default:
                break;
        }
        this.sprite.play(0, -1);
    }
    
    public final void update() {
        // Angle steps 0, 60, ..., 360 and wraps to 0 on the next step, since the reset only fires
        // once the angle exceeds 360.
        this.angle += 60;
        if (this.angle > 360) {
            this.angle = 0;
        }
        this.scale -= this.deltaScale;
        if (this.scale < 0.0F) {
            this.scale = 0.0F;
        }
        // Moves by the velocity from the previous update; velocity starts at 0, so the first
        // update only sets the course and the item moves from the second update on.
        this.x += this.velocityX;
        this.y += this.velocityY;
        // Arrival only compares y, so an item that starts within 10 pixels of the target height
        // snaps to the target on its first update, however far away it is horizontally.
        if (Math.abs(this.y - this.targetY) <= 10.0F) {
            this.x = this.targetX;
            this.y = this.targetY;
            this.reached = true;

            switch (this.type) {
                case 17:
                case 18:
                    GameData.hero.addBananas(this.amount);
                    break;

                case 19:
                    GameData.hero.addTimeBags(this.amount);
                    break;

                case 60:
                    // Type 60 fills potions to the limit and ignores amount.
                    GameData.hero.setPotions(LevelProgress.potionFillCount);
                    break;

                case 61:
                    GameData.hero.addPotions(this.amount);
                    break;

                case 62:
                    GameData.hero.addDiamonds(this.amount);
                    break;

                case 66:
                    GameData.hero.addInvincibilityProps(this.amount);
                    break;

                default:
                    break;
            }
        } else {
            float destX = this.targetX;
            float destY = this.targetY;
            int distance = ButtonHitTester.distance((int)this.x, (int)this.y, (int) destX, (int) destY);
            // Guards the division below; with a distance of 0 the float division would give a NaN
            // or infinite velocity.
            if (distance == 0) {
                distance = 1;
            }

            // Scales the offset to the target by 15 over distance. For example, at (0, 0) heading
            // to (300, 400) with distance 500, the velocity is (9, 12), a step of 15 pixels along
            // the line.
            this.velocityX = (destX - this.x) / distance * 15.0F;
            this.velocityY = (destY - this.y) / distance * 15.0F;
        }
        this.sprite.update();
    }
    
    public final void draw(Canvas canvas) {
        this.sprite.draw(canvas, this.x, this.y, false, false, this.angle, this.scale, this.scale);
    }
}
