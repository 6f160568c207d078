/*
 * Runs a swinging enemy whose angle moves back and forth across 0 like a pendulum. The sprite is
 * drawn at that angle and its attack box turns with it. Each act call tests the hero against the
 * turned box, then steps the swing. State 2 speeds up toward 0, and state 3 slows past 0 until the
 * speed goes negative; then facingLeft flips and state 2 starts again the other way. die throws it
 * away from the hero into state 7, where it falls until it is below the world.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import app.graphics.Rect;
import app.graphics.HitTest;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import engine.platform.graphics.Canvas;

public final class OrbitMover extends Enemy {
   float targetX;
   float targetY;
   int angle;
   float swingSpeed;
   int swingLimit;
   float swingAccel;

   public OrbitMover(int type, Stage stage, MovingActor player, TileMap tileMap) {
      super(type, stage, player, tileMap);
      this.targetX = -1.0F;
      this.targetY = -1.0F;
      this.angle = 0;
      this.swingSpeed = 0.0F;
      this.swingLimit = 60;
      this.swingAccel = 0.05F;
      this.animSequence = jumpFrames;
      this.health = 1;
      this.angle = this.swingLimit;
      this.facingLeft = true;
      this.state = 2;
      this.animation.play(this.animSequence[2], -1);
   }

   @Override
   public final void drawAt(Canvas canvas, float offsetX, float offsetY, boolean flipX, boolean flipY) {
      // hitFlash drops on every draw and tints the sprite red while it is still positive. The
      // colour is set back to white afterwards so later draws are not tinted.
      if(--this.hitFlash > 0) {
         canvas.setColor(1.0F, 0.0F, 0.0F, 1.0F);
      }

      this.animation.draw(canvas, this.x - offsetX, this.getBottom() - offsetY, flipX, flipY, this.angle, 1.0F, 1.0F);
      canvas.setColor(1.0F, 1.0F, 1.0F, 1.0F);
   }

   @Override
   public final void act(TileMap map) {
      if(!GameData.hero.isClearingStage() && GameData.hero.hurtTimer <= 0 && GameData.hero.invulnFrames <= 0 && this.state != 7) {
         Rect[] sensors = this.animation.getFrame().getBoxes(1);
         boolean hit;
         if(sensors == null) {
            hit = false;
         } else {
            // rotate the attack sensor along with the swing before testing it
            Rect[] rotated = sensors.clone();
            // The array clone is shallow, so the first box is swapped for a new Rect; this keeps
            // the frame's own box from being moved.
            rotated[0] = new Rect(sensors[0].x, sensors[0].y, sensors[0].width, sensors[0].height);
            // The radius is the box's distance from the mover's origin. The box is placed on that
            // circle at (360 - angle) degrees when facing left, or (180 - angle) when facing
            // right, converted by pi/180. Example: offset (0, -40), facing left, angle 60 gives
            // 300 degrees, so the box moves to about (20, -34.6). Only the first box is turned.
            double radius = Math.sqrt(sensors[0].x * sensors[0].x + sensors[0].y * sensors[0].y);
            double radians = (this.facingLeft?360 - this.angle:180 - this.angle) * 0.017453292F;
            rotated[0].x = (float)(Math.cos(radians) * radius);
            rotated[0].y = (float)(radius * Math.sin(radians));
            hit = HitTest.overlaps(GameData.hero.animation.getFrame().getBoxes(0), GameData.hero.x, GameData.hero.y, 0, rotated, this.x, this.y, 1);
         }

         if(hit) {
            GameData.hero.takeHit();
            if(GameData.hero.x > this.x) {
               GameData.hero.facingLeft = true;
            } else {
               GameData.hero.facingLeft = false;
            }

            GameData.hero.startJump(2);
         }
      }

      // -1 in both targets means the target has not been set yet.
      if(this.targetX == -1.0F && this.targetY == -1.0F) {
         this.targetX = this.x;
         this.targetY = this.y + 85.0F;
      }

      boolean toggled;
      swing: {
         switch(this.state) {
         case 2:
            if(this.facingLeft) {
               // The speed and its step both grow each tick. From angle 60, the first tick gives
               // speed 0.05 and angle (int)59.95 = 59, because the int cast drops the fraction.
               this.swingSpeed += this.swingAccel;
               this.swingAccel = (float)(this.swingAccel + 0.01D);
               // The test uses the angle from before this tick's step, and the reset speed of 5 is
               // used for that same step.
               if(this.angle <= 0) {
                  this.state = 3;
                  this.animation.play(this.animSequence[3], -1);
                  this.swingSpeed = 5.0F;
                  this.swingAccel = 0.08F;
               }

               this.angle = (int)(this.angle - this.swingSpeed);
            } else {
               this.swingSpeed += this.swingAccel;
               this.swingAccel = (float)(this.swingAccel + 0.01D);
               if(this.angle >= 0) {
                  this.state = 3;
                  this.animation.play(this.animSequence[3], -1);
                  this.swingSpeed = 5.0F;
                  this.swingAccel = 0.08F;
               }

               this.angle = (int)(this.angle + this.swingSpeed);
            }
            break;
         case 3:
            if(this.facingLeft) {
               // From speed 5 with steps 0.08, 0.09, 0.10 and so on, the speed reaches zero after
               // about 25 ticks (0.08n + 0.005n(n-1) = 5 gives n = 25). This sets how far the
               // swing goes past 0.
               this.swingSpeed -= this.swingAccel;
               this.swingAccel = (float)(this.swingAccel + 0.01D);
               if(this.swingSpeed < 0.0F) {
                  this.state = 2;
                  this.animation.play(this.animSequence[2], -1);
                  if(this.facingLeft) {
                     toggled = false;
                  } else {
                     toggled = true;
                  }

                  // facingLeft flips with the speed at 0, so the next state-2 phase speeds up back
                  // toward 0 from the other side.
                  this.facingLeft = toggled;
                  this.swingSpeed = 0.0F;
                  this.swingAccel = 0.08F;
               }

               this.angle = (int)(this.angle - this.swingSpeed);
            } else {
               this.swingSpeed -= this.swingAccel;
               this.swingAccel = (float)(this.swingAccel + 0.01D);
               if(this.swingSpeed < 0.0F) {
                  this.state = 2;
                  this.animation.play(this.animSequence[2], -1);
                  if(this.facingLeft) {
                     toggled = false;
                  } else {
                     toggled = true;
                  }

                  this.facingLeft = toggled;
                  this.swingSpeed = 0.0F;
                  this.swingAccel = 0.08F;
               }

               this.angle = (int)(this.angle + this.swingSpeed);
            }
            break;
         case 7:
            // knocked away: fly off until below the screen
            this.x += this.hSpeed;
            this.y += this.vSpeed;
            this.vSpeed += 2;
            // While y is at or above worldHeight, it only moves. Once below, gone is set and
            // control falls into default.
            if(this.y <= GameData.worldHeight) {
               break swing;
            }

            this.gone = true;
         default:
            break swing;
         }
      }

      // This runs after every state, state 7 too, because break swing only leaves the labelled
      // block. The target always ends 50 units from (x, y), which replaces the first-call value
      // set above.
      this.targetX = (float)(this.x + Math.sin(this.angle) * 50.0D);
      this.targetY = (float)(this.y + Math.cos(this.angle) * 50.0D);
   }

   @Override
   public final void die() {
      // Worked example: a hero 35 to the left gives -35, negated to 35, then integer /10 = 3, so
      // it moves away from the hero. A hero 100 to the right gives -10, which is clamped to -8.
      // The minus applies to the int cast before the division.
      this.hSpeed = -((int)(GameData.hero.x - this.x)) / 10;
      if(this.hSpeed > 8.0F) {
         this.hSpeed = 8.0F;
      }

      if(this.hSpeed < -8.0F) {
         this.hSpeed = -8.0F;
      }

      // Starting at -12 and adding 2 each tick in state 7, the rise peaks after 6 ticks.
      this.vSpeed = -12;
      this.flipped = true;
      this.y += this.animation.getFrame().rect().y;
      this.animation.play(this.animSequence[7], 1);
      this.state = 7;
   }
}
