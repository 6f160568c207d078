/*
 * Runs an enemy that, when touched, plays a one-shot animation, fires one Projectile from where it
 * stands, vanishes, and comes back at its spawn point after a countdown. The gone flag picks
 * between two modes: counting down while gone, or the states (0 idle, 6 firing, 7 leaving) while
 * present.
 */
package com.nortator.a.behavior;

import com.nortator.projectile.Projectile;
import app.game.GameData;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

public final class SingleSpawner extends Enemy {
   Projectile bullet;
   int respawnTimer;
   int spawnX;
   int spawnY;

   public SingleSpawner(int type, Stage stage, MovingActor player, TileMap tileMap, int spawnX, int spawnY) {
      super(type, stage, player, tileMap);
      // The countdown is five times GameData.frameRate ticks and restarts on each respawn.
      this.respawnTimer = GameData.frameRate * 5;
      this.animSequence = stunFrames;
      this.health = 1;
      this.vSpeed = 10;
      this.state = 0;
      this.animation.play(this.animSequence[0], -1);
      this.spawnX = spawnX;
      this.spawnY = spawnY;
   }

   @Override
   public final void act(TileMap map) {
      if(this.gone) {
         // wait, then reappear at the spawn point
         --this.respawnTimer;
         // Position, state and animation reset together, so it comes back idle at (spawnX,
         // spawnY).
         if(this.respawnTimer <= 0) {
            this.respawnTimer = GameData.frameRate * 5;
            this.state = 0;
            this.animation.play(this.animSequence[0], -1);
            this.x = this.spawnX;
            this.y = this.spawnY;
            this.gone = false;
         }
      } else {
         // Touch is ignored in states 6 and 7, so contact during the firing animation does not
         // restart it.
         if(this.state != 6 && this.state != 7 && this.collidesWithPlayer(0, 0)) {
            this.state = 6;
            this.animation.play(this.animSequence[6], 1);
         }

         switch(this.state) {
         case 6:
            if(this.animation.finished) {
               this.bullet = new Projectile(map, this.enemyType, -1, -1, this.x, this.y);
               this.bullet.setPosition(this.x, this.y);
               map.screen.projectiles.add(this.bullet);
               map.drawEnabled = true;
               // Setting state 7 here marks the spawner gone on the next activation, which
               // starts the countdown.
               this.state = 7;
            }
            break;
         case 7:
            this.gone = true;
         }

      }
   }

   @Override
   public final void die() {
      // die skips the animation and the shot and goes straight to state 7. The spawner then
      // vanishes and later respawns like after a normal shot.
      this.state = 7;
   }
}
