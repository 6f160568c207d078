package com.nortator.a.behavior;

import com.nortator.projectile.Projectile;
import app.game.GameData;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

/**
 * Waits in state 0 until touched, plays state 6 once, fires five projectiles, then hides. It
 * reappears at the centre after five times GameData.frameRate ticks.
 */
public final class RingSpawner extends Enemy {
   /**
    * The array is reused, and each volley overwrites the previous references.
    */
   Projectile[] rings = new Projectile[5];
   int respawnTimer;
   int centerX;
   int centerY;

   public RingSpawner(int type, Stage stage, MovingActor player, TileMap tileMap, int centerX, int centerY) {
      super(type, stage, player, tileMap);
      this.respawnTimer = GameData.frameRate * 5;
      this.animSequence = deathFrames;
      this.health = 1;
      this.vSpeed = 10;
      this.state = 0;
      this.animation.play(this.animSequence[0], -1);
      this.centerX = centerX;
      this.centerY = centerY;
   }

   @Override
   public final void act(TileMap map) {
      // While gone it only counts down, with no collision checks or attacks.
      if(this.gone) {
         // wait, then reappear at the spawn point
         --this.respawnTimer;
         if(this.respawnTimer <= 0) {
            this.respawnTimer = GameData.frameRate * 5;
            this.state = 0;
            this.animation.play(this.animSequence[0], -1);
            this.x = this.centerX;
            this.y = this.centerY;
            this.gone = false;
         }
      } else {
         switch(this.state) {
         case 0:
            if(this.collidesWithPlayer(0, 0)) {
               this.state = 6;
               this.animation.play(this.animSequence[6], 1);
            }
            break;
         case 6:
            if(this.animation.finished) {
               for(int i = 0; i < this.rings.length; ++i) {
                  // The third argument steps by 30 for i = 0 to 4: 210, 240, 270, 300, 330.
                  this.rings[i] = new Projectile(map, this.enemyType, (i + 1) * 30 + 180, 5, this.x, this.y);
                  // Each projectile starts 30 px above the spawner.
                  this.rings[i].setPosition(this.x, this.y - 30.0F);
                  map.screen.projectiles.add(this.rings[i]);
                  map.drawEnabled = true;
               }

               this.gone = true;
            }
         }
      }

   }
}
