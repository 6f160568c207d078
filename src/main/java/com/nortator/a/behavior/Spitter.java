/*
 * Runs an enemy that walks, stops to spit a Hazard, then turns around, and knocks the hero back on
 * contact. The walking states, 1 (left) and 2 (right), count timer up. Past shootInterval they
 * switch to the one-shot state 6, which fires on a marked frame. When that animation ends, state 6
 * flips facingLeft, picks the opposite walking state and sets timer to zero. die plays the state-7
 * animation, and the spitter is gone after it.
 */
package com.nortator.a.behavior;

import com.nortator.projectile.Hazard;
import app.game.GameData;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

public final class Spitter extends Enemy {
   int timer;
   Hazard bullet;
   int shootInterval = 40;

   public Spitter(int type, Stage stage, MovingActor player, TileMap tileMap) {
      super(type, stage, player, tileMap);
      this.animSequence = diveFrames;
      this.health = 1;
      this.hSpeed = 3.0F;
      this.state = 1;
      this.animation.play(this.animSequence[1], -1);
      this.facingLeft = false;
   }

   @Override
   public final void act(TileMap map) {
      // touching the hero knocks the hero back
      if(!GameData.hero.isClearingStage() && GameData.hero.hurtTimer <= 0 && GameData.hero.invulnFrames <= 0 && this.state != 7 && this.collidesWithPlayer(0, 1)) {
         GameData.hero.takeHit();
         if(GameData.hero.x > this.x) {
            GameData.hero.facingLeft = true;
         } else {
            GameData.hero.facingLeft = false;
         }

         GameData.hero.startJump(2);
      }

      switch(this.state) {
      case 1:
         ++this.timer;
         this.x -= this.hSpeed;
         // timer > 40 means each walk lasts 41 ticks. timer keeps its value through state 6 until
         // the reset when the animation ends.
         if(this.timer > this.shootInterval) {
            this.state = 6;
            this.animation.play(this.animSequence[6], 1);
         }
         break;
      case 2:
         ++this.timer;
         this.x += this.hSpeed;
         if(this.timer > this.shootInterval) {
            this.state = 6;
            this.animation.play(this.animSequence[6], 1);
         }
         break;
      case 6:
         // fire when the animation reaches its marker frame
         if(this.animation.sheet.animations[this.animation.actionId].frameMarks[this.animation.frameIndex] == -1) {
            this.bullet = new Hazard(map, this.facingLeft, this.enemyType, 20);
            // The bullet starts 60 up and 50 out toward the side the spitter was walking.
            // facingLeft is false while it walks left in state 1, so the bullet starts at x - 50.
            if(this.facingLeft) {
               this.bullet.setPosition(this.x + 50.0F, this.y - 60.0F);
            } else {
               this.bullet.setPosition(this.x - 50.0F, this.y - 60.0F);
            }

            map.screen.projectiles.add(this.bullet);
            map.drawEnabled = true;
         }

         if(this.animation.finished) {
            // The first cycle starts with facingLeft false in state 1. After the first shot,
            // facingLeft becomes true and it walks right in state 2.
            if(this.facingLeft) {
               this.facingLeft = false;
               this.state = 1;
               this.animation.play(this.animSequence[1], -1);
               this.timer = 0;
            } else {
               this.facingLeft = true;
               this.state = 2;
               this.animation.play(this.animSequence[2], -1);
               this.timer = 0;
            }
         }
         break;
      case 7:
         // The state-7 animation plays once, and the spitter is marked gone only after it
         // finishes.
         if(this.animation.finished) {
            this.gone = true;
         }
      }

   }

   @Override
   public final void die() {
      this.animation.play(this.animSequence[7], 1);
      this.state = 7;
   }
}
