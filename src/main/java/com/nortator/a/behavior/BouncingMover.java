/*
 * Runs a ground enemy that walks one way, hops once partway along, then turns back, and knocks the
 * hero back on contact. Each act call does the contact check first. It then steps the states: 1
 * walks left, 2 walks right, 3 is the hop, and 7 waits on the defeat animation. The hop leaves
 * timer at turnTime, so after landing the walk picks up past the hop point.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

public final class BouncingMover extends Enemy {
   int timer;
   /**
    * turnTime is the tick on which a walk hops, and turnLimit is the tick on which it turns
    * around.
    */
   int turnTime = 50;
   int turnLimit = 100;

   public BouncingMover(int type, Stage stage, MovingActor player, TileMap tileMap) {
      super(type, stage, player, tileMap);
      this.animSequence = attackFrames;
      this.health = 1;
      this.hSpeed = 3.0F;
      this.hopSpeed = 12;
      this.vSpeed = -12;
      this.state = 1;
      this.animation.play(this.animSequence[1], -1);
   }

   @Override
   public final void act(TileMap map) {
      // touching the hero knocks the hero back
      if(!GameData.hero.isClearingStage() && GameData.hero.hurtTimer <= 0 && GameData.hero.invulnFrames <= 0 && this.state != 7 && this.collidesWithPlayer(0, 1)) {
         GameData.hero.takeHit();
         // The hero turns to face this mover: if the hero is to its right, the hero faces left.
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
         // Trace for state 1: timer counts 1 to 50 and only hops at exactly 50. After the hop,
         // timer is still 50, so ticks 51 to 99 skip both branches, and at 100 the mover turns
         // into state 2 with timer 0.
         if(this.timer <= this.turnTime) {
            if(this.timer >= this.turnTime) {
               this.state = 3;
               this.animation.play(this.animSequence[3], -1);
               this.timer = this.turnTime;
               // The hop launches at -hopSpeed (-12) and ends once vSpeed climbs back to
               // +hopSpeed.
               this.vSpeed = -this.hopSpeed;
            }
         } else if(this.timer >= this.turnLimit) {
            this.state = 2;
            this.animation.play(this.animSequence[2], -1);
            this.timer = 0;
         }

         this.facingLeft = true;
         break;
      case 2:
         ++this.timer;
         this.x += this.hSpeed;
         if(this.timer <= this.turnTime) {
            if(this.timer >= this.turnTime) {
               this.state = 3;
               this.animation.play(this.animSequence[3], -1);
               this.timer = this.turnTime;
               this.vSpeed = -this.hopSpeed;
            }
         } else if(this.timer >= this.turnLimit) {
            this.state = 1;
            this.animation.play(this.animSequence[1], -1);
            this.timer = 0;
         }

         this.facingLeft = false;
         break;
      case 3:
         this.y += this.vSpeed;
         if(this.facingLeft) {
            this.x -= this.hSpeed;
            // The end of the hop is tested before gravity is added. The direction comes from
            // facingLeft, as the walking state last set it, and timer stays at 50.
            if(this.vSpeed >= this.hopSpeed) {
               this.state = 1;
               this.animation.play(this.animSequence[1], -1);
            }
         } else {
            this.x += this.hSpeed;
            if(this.vSpeed >= this.hopSpeed) {
               this.state = 2;
               this.animation.play(this.animSequence[2], -1);
            }
         }

         this.vSpeed += this.hopGravity;
         break;
      case 7:
         // The state-7 animation plays once, and the mover is marked gone only after it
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
