package com.nortator.game.unit;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.HitTest;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

/**
 * Unit drawn either as an enemy or, for kinds 997 to 999, as an effect that follows the hero.
 */
public final class CompanionUnit extends MovingActor {
    
    public int kind;
    
    /**
     * Kinds 997 to 999 are hero effects; any other kind indexes GameData.enemies directly.
     */
    public CompanionUnit(int kind, int action) {
        this.kind = kind;
        
        switch (kind) {
            case 997:
                // Cloud
                animation = new HitTest(GameConfig.imagePath + "cloud", "cloud");
                animation.play(action, -1);
                break;
            
            case 998:
                animation = new HitTest(GameConfig.imagePath + "TX-xue", "TX-xue");
                // Kind 998 uses the same animation mode as enemies, so it is the only effect
                // act can flag.
                animation.play(action, 1);
                break;
            
            case 999:
                animation = new HitTest(GameConfig.imagePath + "TX-fangyu", "TX-fangyu");
                animation.play(action, -1);
                break;
            
            default:
                // Regular enemy
                animation = new HitTest(GameConfig.imagePath + GameData.enemies[kind].imageName, "enemy");
                animation.play(action, 1);
                break;
        }
    }
    
    @Override
    public final void update(TileMap tileMap) {
        // Enemy kinds keep their own position; effect kinds are re-placed every update before the
        // animation advances.
        if (kind >= 997) {
            // Effects are placed relative to the hero's current frame
            super.x = GameData.hero.x + GameData.hero.animation.getFrame().rect().x + GameData.hero.animation.getFrame().rect().width / 2.0F;
            // Example: hero.y 100, frame offsetY -80, height 80 gives y 150 for kind 997 and 60
            // (frame centre) for 998 and 999.
            if (kind == 997) {
                super.y = GameData.hero.y + GameData.hero.animation.getFrame().rect().y + GameData.hero.animation.getFrame().rect().height + 50.0F;
            } else {
                super.y = GameData.hero.y + GameData.hero.animation.getFrame().rect().y + GameData.hero.animation.getFrame().rect().height / 2.0F;
            }
        }

        super.animation.update();
    }

    /**
     * Flags the unit once its animation has no loops left; kinds 997 and 999 are never flagged.
     */
    @Override
    public final void act(TileMap tileMap) {
        if (kind != 999 && kind != 997 && super.animation.remainingLoops <= 0) {
            // This only sets gone; nothing here clears it.
            super.gone = true;
        }
    }
}
