/*
 * Builds the sprite for one map tile entry and files it into one of the screen's lists. spawn
 * loads the type's enemy data, picks a behavior class by type, then places the sprite at its
 * tile's horizontal centre and bottom edge. Types 19, 60, 61, 62 and 66 each take the next value
 * of the static pickupSlot counter, and they consult LevelProgress to decide whether a sprite is
 * built at all. After placement the type alone chooses the list: pickups, barrels, grabPoints,
 * timers or enemies.
 */
package app.graphics;

import app.game.GameData;
import app.tilemap.MapScreen;
import app.tilemap.TileMap;
import com.nortator.a.behavior.Bouncer;
import com.nortator.a.behavior.BouncingMover;
import com.nortator.a.behavior.Carryable;
import com.nortator.a.behavior.Chaser;
import com.nortator.a.behavior.CheckpointGate;
import com.nortator.a.behavior.Collectible;
import com.nortator.a.behavior.Enemy;
import com.nortator.a.behavior.Flyer;
import com.nortator.a.behavior.Ship;
import com.nortator.a.behavior.HorizontalMover;
import com.nortator.a.behavior.Launcher;
import com.nortator.a.behavior.ItemBox;
import com.nortator.a.behavior.OrbitMover;
import com.nortator.a.behavior.PatrolWalker;
import com.nortator.a.behavior.Patroller;
import com.nortator.a.behavior.ProjectileShooter;
import com.nortator.a.behavior.RespawningBlock;
import com.nortator.a.behavior.RingSpawner;
import com.nortator.a.behavior.SingleSpawner;
import com.nortator.a.behavior.Spitter;
import com.nortator.a.behavior.StaticSprite;
import com.nortator.a.behavior.Turret;
import com.nortator.a.behavior.VerticalMover;
import com.nortator.a.behavior.Walker;
import com.nortator.a.behavior.Wanderer;
import com.nortator.game.LevelProgress;
import com.nortator.game.screen.GameScreen;

public final class SpriteFactory
{
   public SpriteFactory()
   {
   }
   /**
    * Running index into LevelProgress.pickupSlots for the current map and stage, handed out in
    * spawn order; if it starts at 0, the third slot-tracked sprite gets index 2.
    */
   public static int pickupSlot=0;
   /**
    * x and y are tile coordinates. GameData.loadEnemy runs first because constructors read enemy
    * data from GameData. An unlisted type leaves sprite null, so nothing is added and pickupSlot
    * does not move.
    */
   public static void spawn( MapScreen screen, int spriteType, int x, int y )
   {
      GameData.loadEnemy(spriteType);
      Enemy sprite = null;
      // Types that share a behavior class are grouped as fall-through labels, and each constructor
      // still receives the exact type.
      switch ( spriteType )
      {
         case 74:
         case 73:
         case 72:
         case 71:
         case 70:
         case 69:
         case 68:
         case 67:
         case 55:
         case 53:
         case 52:
         case 51:
         case 50:
         case 49:
         case 48:
         case 47:
         case 46:
         case 45:
         case 84:
         case 16:
         case 15:
         case 14:
         case 13:
         case 12:
         case 11:
         case 10:
         case 9:
         case 8:
         case 7:
         case 6:
         case 5:
         case 4:
         case 3:
         case 2:
         case 1:
         case 0:
            // StaticSprite covers types 0–16, 45–53, 55, 67–74 and 84; type 54 is not among them
            // and gets VerticalMover instead.
            sprite = new StaticSprite(spriteType, screen.stage, screen.getFirstHero(), screen.tileMap);
            break;
         case 17:
         case 18:
            // Type 18 passes 5, otherwise 1. Index -1 means the sprite has no pickupSlots slot.
            sprite = new ProjectileShooter(spriteType, screen.stage, screen.getFirstHero(), screen.tileMap,(spriteType==18?5:1),-1 );
            break;
         case 60:
         case 61:
         case 62:
         case 66:
         case 19:
            // These types are tracked per slot in pickupSlots, indexed by the static pickupSlot.
            // spriteType==18 is never true here, so 1 is always passed. This method never resets
            // pickupSlot.
            if ( LevelProgress.levelStatus[0]==-1  )
               sprite = new ProjectileShooter(spriteType, screen.stage, screen.getFirstHero(), screen.tileMap,(spriteType==18?5:1 ),pickupSlot );
            else
            {
               // With progress recorded, a zero in slot 0 for this map and stage builds the sprite
               // and stores its type in its slot. Every slot-tracked type is non-zero, so once
               // slot 0 is written, later calls take the else branch.
               if ( LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][0]==0 )
               {
                  sprite = new ProjectileShooter(spriteType, screen.stage, screen.getFirstHero(), screen.tileMap,(spriteType==18?5:1 ),pickupSlot );
                  LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][pickupSlot]=spriteType;
               }
               else
               {
                  // In the else branch the sprite is built only while its slot holds a
                  // non-negative value; a negative value leaves sprite null, so the sprite is
                  // neither placed nor listed.
                  if ( LevelProgress.pickupSlots[GameScreen.mapIndex][GameScreen.stageIndex][pickupSlot]>=0 )
                     sprite = new ProjectileShooter(spriteType, screen.stage, screen.getFirstHero(), screen.tileMap,(spriteType==18?5:1 ),pickupSlot );
               }
            }
            // Advances even when no sprite was built, so each slot-tracked entry keeps the same
            // index in spawn order.
            pickupSlot++;
         break;
         case 21:
         case 22:
         case 32:
            // PatrolWalker covers 21, 22 and 32, and all three are routed to enemies below.
            sprite = new PatrolWalker(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 23:
            sprite = new Patroller(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 24:
         case 33:
            // Both CheckpointGate types, 24 and 33, are in the timer list at the routing below.
            sprite = new CheckpointGate(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 20:
         case 29:
         case 83:
            sprite = new Flyer(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 25:
            sprite = new OrbitMover(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 26:
            sprite = new Spitter(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 27:
            sprite = new BouncingMover(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 28:
            sprite = new Walker(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 30:
            sprite = new Bouncer(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 34:
            sprite = new Wanderer(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 36:
            sprite = new ItemBox(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 37:
            // SingleSpawner, HorizontalMover, VerticalMover, RespawningBlock and RingSpawner also
            // get the tile's bottom-centre pixel. For example, with tileSize 16, tile (3, 5) gives
            // 3*16 + 8 = 56 and 6*16 = 96.
            sprite = new SingleSpawner(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap,x*TileMap.tileSize+(TileMap.tileSize>>1),(y+1)*TileMap.tileSize);
            break;
         case 40:
            sprite = new Chaser(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 42:
         case 75:
            sprite = new Turret(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 43:
         case 76:
            sprite = new Launcher(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 44:
            sprite = new Ship(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 57:
            sprite = new Collectible(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap);
            break;
         case 58:
            sprite = new Carryable(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap );
            break;
         case 39:
            sprite = new HorizontalMover(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap,x*TileMap.tileSize+(TileMap.tileSize>>1),(y+1)*TileMap.tileSize);
            break;
         case 54:
            sprite = new VerticalMover(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap,x*TileMap.tileSize+(TileMap.tileSize>>1),(y+1)*TileMap.tileSize);
            break;
         case 64:
            sprite = new RespawningBlock(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap,x*TileMap.tileSize+(TileMap.tileSize>>1),(y+1)*TileMap.tileSize);
            break;
         case 65:
            sprite = new RingSpawner(spriteType,screen.stage,screen.getFirstHero(),screen.tileMap,x*TileMap.tileSize+(TileMap.tileSize>>1),(y+1)*TileMap.tileSize);
            break;
      }
      // sprite is null for an unlisted type or for a slot-tracked entry skipped above.
      if (  sprite!=null )
      {
         // Same bottom-centre point as the constructor arguments above, since y*tileSize +
         // tileSize equals (y+1)*tileSize.
         sprite.setPosition(x*TileMap.tileSize+(TileMap.tileSize>>1),y*TileMap.tileSize+TileMap.tileSize);
         // Every successful spawn sets drawEnabled, and nothing in spawn clears it.
         screen.tileMap.drawEnabled=true;
         // Types 17, 18, 19, 61, 62 and 66 go to pickups, and 57 and 58 go to barrels.
         if (  spriteType==17||spriteType==18 ||spriteType==19||spriteType==62||spriteType==66||spriteType==61 )
            screen.pickups.add(sprite);
         else if(spriteType==58||spriteType==57 )
            screen.barrels.add(sprite);
         else
         {
            // Types up to 16, 39, 44, 45–53, 54, 67–74 and 84 go to grabPoints. The types listed
            // below go to timers, and every other type goes to enemies.
            if ( spriteType>16 && !(spriteType>=45&&spriteType<=53) &&!(spriteType>=67&&spriteType<=74)&&spriteType!=44&&spriteType!=39&&spriteType!=54&&spriteType!=84 )
            {
               // Worked cases: type 60 is missing from the pickups test, is above 16 and lies
               // outside every excluded range, so it lands in timers. Type 55, a StaticSprite, is
               // outside 45–53 and not in the timer list, so it lands in enemies, and type 40
               // lands in enemies the same way.
               if ( spriteType!=30&&spriteType!=37&&spriteType!=24&&spriteType!=33&&spriteType!=36&&spriteType!=65&&spriteType!=60&&spriteType!=34&&spriteType!=64)
                  screen.enemies.add(sprite);
               else screen.timers.add(sprite);
            }
            else screen.grabPoints.add(sprite);
         }
      }
   }
}
