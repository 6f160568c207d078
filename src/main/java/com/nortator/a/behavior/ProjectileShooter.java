/*
 * Runs a collectible enemy that does nothing but get picked up on touch. kind and variant are
 * passed on to the DropItem it leaves.
 */
package com.nortator.a.behavior;

import com.nortator.game.screen.DropItem;
import com.nortator.game.screen.EatEffect;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import engine.platform.graphics.Canvas;

/**
 * Pickup-like enemy. Touching the player sends it to state 7, where it marks itself gone and
 * adds a DropItem and an EatEffect at its screen position.
 */
public final class ProjectileShooter extends Enemy {
   int kind = 1;
   int variant = -1;

   public ProjectileShooter(int type, Stage stage, MovingActor player, TileMap tileMap, int kind, int variant) {
      super(type, stage, player, tileMap);
      this.animSequence = fallFrames;
      this.speed = 4;
      this.kind = kind;
      this.variant = variant;
   }

   @Override
   public final void drawAt(Canvas canvas, float offsetX, float offsetY, boolean flipX, boolean flipY) {
      // It is drawn with no hitFlash tint, anchored at getBottom().
      this.animation.draw(canvas, this.x - offsetX, this.getBottom() - offsetY, flipX, flipY);
   }

   @Override
   public final void act(TileMap map) {
      // Contact calls die, and the switch below handles state 7 in the same call. So the drop and
      // effect are added on the same tick as the touch.
      if(this.state != 7 && this.collidesWithPlayer(0, 0)) {
         this.die();
      }

      switch(this.state) {
      case 7:
         this.gone = true;
         // Both items are built from this tick's position minus the view origin, and gone is set
         // first in the same step.
         map.screen.drops.add(new DropItem(this.x - map.viewX, this.y - map.viewY, this.kind, this.enemyType, map, this.variant));
         map.screen.effects.add(new EatEffect(this.x - map.viewX, this.y - map.viewY));
      default:
      }
   }

   @Override
   public final void die() {
      this.animation.play(this.animSequence[7], 1);
      this.state = 7;
   }
}
