/*
 * Runs a walker that paces back and forth around its start point and knocks the hero back on
 * contact. act moves it by hSpeed for the current state first and checks contact after. So the hit
 * is tested at the new position, and state 7 (the fall that die starts) is left out.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

public final class PatrolWalker extends Enemy {
   int timer;
   int period = 80;

   public PatrolWalker(int type, Stage stage, MovingActor player, TileMap tileMap) {
      super(type, stage, player, tileMap);
      this.animSequence = jumpFrames;
      this.health = 1;
      // Types 21 and 32 walk 2 per tick and type 22 walks 3. Any other type keeps the hSpeed it
      // already has.
      if(type == 21 || type == 32) {
         this.hSpeed = 2.0F;
      } else if(type == 22) {
         this.hSpeed = 3.0F;
      }

   }

   @Override
   public final void act(TileMap map) {
      switch(this.state) {
      case 1:
         ++this.timer;
         this.x -= this.hSpeed;
         // State 1 runs only half a period, so the pacing centres on the start. With hSpeed 2, it
         // walks 40 ticks left to start - 80, then 80 ticks right to start + 80, then swaps
         // between states 3 and 2 across that span.
         if(this.timer >= this.period / 2) {
            this.state = 2;
            this.animation.play(this.animSequence[2], -1);
            this.timer = 0;
         }

         this.facingLeft = false;
         break;
      case 2:
         ++this.timer;
         this.x += this.hSpeed;
         if(this.timer >= this.period) {
            this.state = 3;
            this.animation.play(this.animSequence[3], -1);
            this.timer = 0;
         }

         this.facingLeft = true;
         break;
      case 3:
         ++this.timer;
         this.x -= this.hSpeed;
         if(this.timer >= this.period) {
            this.state = 2;
            this.animation.play(this.animSequence[2], -1);
            this.timer = 0;
         }

         this.facingLeft = false;
         break;
      case 7:
         // knocked away: fly off until below the screen
         this.x += this.hSpeed;
         this.y += this.vSpeed;
         this.vSpeed += 2;
         if(this.y > GameData.worldHeight) {
            this.gone = true;
         }
      }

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

   }

   @Override
   public final void die() {
      // Worked example: a hero 100 to the right gives -10, clamped to -8, so it flies left. It
      // starts at vSpeed -12 and gains 2 per tick until y passes worldHeight.
      this.hSpeed = -((int)(GameData.hero.x - this.x)) / 10;
      if(this.hSpeed > 8.0F) {
         this.hSpeed = 8.0F;
      }

      if(this.hSpeed < -8.0F) {
         this.hSpeed = -8.0F;
      }

      this.vSpeed = -12;
      this.flipped = true;
      this.y += this.animation.getFrame().rect().y;
      this.animation.play(this.animSequence[7], 1);
      this.state = 7;
   }
}
