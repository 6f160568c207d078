/*
 * Runs a two-state switch on each tick. State 0 tests for the hero; on contact it moves to state
 * 7, builds a ProjectileShooter from map.screen's stage, first hero and tile map, and adds it to
 * map.screen.enemies. State 7 only waits for the single play of its animation to end.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import app.graphics.ButtonHitTester;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

/**
 * On the first touch it plays its state-7 animation, stops the hero and releases a
 * ProjectileShooter. It is marked gone when the animation finishes.
 */
public final class ItemBox extends Enemy {
   public ItemBox(int type, Stage stage, MovingActor player, TileMap tileMap) {
      super(type, stage, player, tileMap);
      this.animSequence = guardFrames;
      this.health = 1;
      this.state = 0;
      // Looped with -1, so the idle action runs until the touch.
      this.animation.play(this.animSequence[0], -1);
   }

   @Override
   public final void act(TileMap map) {
      switch(this.state) {
      case 0:
         if(this.collidesWithPlayer(0, 0)) {
            // The state changes in the same tick as the touch, so the spawn happens only once.
            this.state = 7;
            this.animation.play(this.animSequence[7], 1);
            GameData.hero.horizontalSpeed = 0;
            GameData.hero.verticalSpeed = 0;
            // release one of two item kinds at this spot
            int spawnType = ButtonHitTester.random(17, 18);
            GameData.loadEnemy(spawnType);
            // Type 17 gets kind 1 and type 18 gets kind 5. The variant is always -1.
            Enemy spawned = new ProjectileShooter(spawnType, map.screen.stage, map.screen.getFirstHero(), map.screen.tileMap, spawnType == 17?1:5, -1);
            // Placed on the box's own x and y.
            spawned.setPosition(this.x, this.y);
            map.screen.tileMap.drawEnabled = true;
            map.screen.enemies.add(spawned);
         }
         break;
      case 7:
         if(this.animation.finished) {
            this.gone = true;
         }
      }

   }
}
