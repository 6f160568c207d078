/*
 * Base for tile-map actors whose x is the horizontal centre and whose y is the bottom edge, an
 * assumption shared by getBottom, intersects and drawAt. The constructor links an owner, sets type
 * and loads the npc animation, which also sets width and height. advance runs the overridable
 * update hook, then recomputes the tile cell. The tile probes read the current animation frame, so
 * they need a loaded animation.
 */
package app.sprite;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.HitTest;
import app.graphics.Rect;
import game.stage.Stage;
import app.tilemap.TileMap;
import com.nortator.game.screen.GameScreen;
import engine.platform.graphics.Canvas;

import java.util.Vector;

public abstract class MovingActor extends Sprite
{
   public String name;
   public int enemyType;
   /**
    * Tile cell holding (x, y), kept current by updateGrid on every setPosition and advance.
    */
   public int gridX;
   public int gridY;
   public float velocityX;
   public float velocityY;
   public HitTest animation;
   public MovingActor prevActor;
   public MovingActor nextActor;
   public MovingActor parent;
   public TileMap tileMap;
   public float scale=1.0f;
   public boolean facingLeft;
   public boolean flipped;
   public boolean gone;
   public int rotation;
   private boolean playingAnimation;
   private int animationId;
   int stepX=0;
   int stepY=1;
   public int speed=2;
   /**
    * Created on an owner by setParent and reset to the single current point by setPosition; null
    * unless this actor was passed as an owner.
    */
   public Vector trailX;
   public Vector trailY;
   public boolean trailing;
   public int layer=2;
   public Stage world;
   protected int walkDelay=4;
   protected int hitDelay=4;
   public int[] path;
   public int pathIndex;
   private boolean enabled=true;
   private boolean collidable=true;
   protected float originX;
   protected float originY;
   protected float baseSpeed=4.0f;
   /**
    * Field initialisers run in declaration order, so this takes baseSpeed's initial 4.0, and later
    * changes to baseSpeed do not update it.
    */
   public float currentSpeed=baseSpeed;
   private boolean frozen=false;
   public boolean gridChanged=true;
   private int[][] waypoints=new int[4][2];
   private int maxSteps=4;

   protected MovingActor()
   {
   }
   /**
    * setParent runs first so the owner has trail vectors before this actor exists. type is
    * assigned before loadAnimation because loadAnimation reads it.
    */
   public MovingActor(int spriteType,MovingActor owner,Stage world,TileMap map)
   {
      this.setParent( owner );
      this.world=world;
      this.tileMap=map;
      type=spriteType;
      // x and y are still 0 during construction, so the origin is (0, 0) until setPosition stores
      // a real spot.
      this.setOrigin(x,y);
      this.loadAnimation();
   }
   private void setOrigin( float originX,float originY )
   {
      this.originX=originX;
      this.originY=originY;
   }
   private void loadAnimation()
   {
      // A negative type has no npc entry. animation stays null and width and height keep their
      // current values.
      if ( type>=0 )
      {
         name = GameData.npcs[type].name;
         animation = new HitTest(GameConfig.assetPath+GameData.npcs[type].imagePath,"hero");
         Rect r = animation.getFrame(0).rect();
         // Frame 0's size, truncated to int, becomes the actor's width and height.
         width=(int)r.width;
         height=(int)r.height;
      }
   }
   private void updateGrid()
   {
      // Integer division picks the cell: with tileSize 16, x = 40 gives column 2.
      int x= (int)(this.x/TileMap.tileSize);
      int y= (int)(this.y/TileMap.tileSize);
      if ( this.gridX==x && gridY==y )
      {
         gridChanged=false;
      }
      else
      {
         gridChanged=true;
         this.gridX=x; this.gridY=y;
      }
   }
   public int blockedSide()
   {
      return -1;
   }
   @Override
   public final float getBottom()
   {
      // Unlike Sprite, height is not added, so y itself is the bottom edge before footOffset.
      return y + footOffset;
   }
   /**
    * Probes one pixel past the half-width edge in the direction of the held arrow key. This is the
    * shared input, not this actor's own movement. With no input, the facing side's edge is probed.
    * The row tested is half the frame height above y.
    */
   public final boolean isWallAhead()
   {
      int x;
      if ( GameScreen.keyLeftDown )
      {
         // Example: x = 100, frame width 20 and tileSize 16 probe pixel 89, which is column 5.
         x = (int)((this.x-(animation.getFrame().rect().width/2)-1)/TileMap.tileSize);
      }
      else if ( GameScreen.keyRightDown )
      {
         x = (int)((this.x+(animation.getFrame().rect().width/2)+1)/TileMap.tileSize);
      }
      else x = facingLeft?(int)((this.x-(animation.getFrame().rect().width/2))/TileMap.tileSize):(int)((this.x+(animation.getFrame().rect().width/2))/TileMap.tileSize);
      int y = (int)((this.y-(animation.getFrame().rect().height/2))/TileMap.tileSize);
      return tileMap.isSolid(x,y);
   }
   @Override
   public final void setPosition(float x,float y)
   {
      super.setPosition(x,y);
      this.updateGrid();
      // Moving an owner restarts its trail at the new point and drops earlier entries.
      if ( trailX!=null )
      {
         trailX.removeAllElements();
         trailY.removeAllElements();
         trailX.addElement(x);
         trailY.addElement(y);
      }
      // Origin follows every setPosition, so it holds the latest placed spot.
      setOrigin(x,y);
   }
   public final void setParent(MovingActor owner)
   {
      this.parent=owner;
      if ( owner!=null )
      {
         owner.trailX = new Vector();
         owner.trailY = new Vector();
         owner.trailing=true;
      }
   }
   protected void update( TileMap map )
   {
      if ( playingAnimation )
      {
         // While playingAnimation is set, update advances the animation; once it finishes,
         // animationId is played again with loop -1.
         animation.update();
         if ( animation.finished )
         {
            playingAnimation=false;
            animation.play( animationId, -1 );
         }
      }
      else if ( animation==null ) loadAnimation();
   }
   public void drawAt( Canvas canvas ,float offsetX,float offsetY,boolean facingLeft,boolean flipped)
   {
      animation.draw(canvas,x-offsetX,this.getBottom()-offsetY,facingLeft,flipped);
   }
   @Override
   public void draw( Canvas canvas ,int offsetX,int offsetY)
   {
      if ( isVisible() )
      {
         this.drawAt(canvas ,offsetX,offsetY,facingLeft,flipped);
      }
   }
   @Override
   public final boolean intersects(int xWorld, int yWorld, int widthWorld, int heightWorld)
   {
      // Horizontal span is x ± width/2 and vertical span is y - height to y. Touching edges count,
      // so x = 50 with width 20 spans 40 to 60, and a rect starting at 60 still overlaps.
      if(x + (width>>1) < xWorld)
      {
         return false;
      }
      if(x - (width>>1) > xWorld + widthWorld)
      {
         return false;
      }
      if(getBottom()-footOffset < yWorld)
      {
         return false;
      }
      if(getBottom()-footOffset - height > yWorld + heightWorld)
      {
         return false;
      }
      return true;
   }
   @Override
   public void release()
   {
      if ( animation!=null )
      {
         animation.release();
         animation=null;
      }
   }
  protected void act( TileMap map )
   {
   }
   public final void setEnabled(boolean b)
   {
      this.enabled=b;
   }
   protected void die()
   {
   }
   protected void takeHit()
   {
   }
   /**
    * freeze sets frozen. Velocity and path are always cleared.
    */
   public final void reset( boolean freeze )
   {
      this.velocityX=this.velocityY=0;
      this.path=null;
      this.pathIndex=0;
      this.frozen=freeze;
   }
   
   public final void advance(TileMap map )
   {
      // update runs before updateGrid, so gridChanged reflects any move that update made.
      update(map);
      updateGrid();
   }

   public boolean isOnWalkable()
   {
      // True when tileMap reports the tile containing (x, y) as solid.
      int mx = (int)(x/TileMap.tileSize);
      int my = (int)(y/TileMap.tileSize);
      return tileMap.isSolid(mx,my);
   }

   // snaps y onto the current tile row when the centre or either side stands on a solid tile
   public boolean snapToRow()
   {
      int mx = (int)(x/TileMap.tileSize);
      int my = (int)(y/TileMap.tileSize);

      // Side probes sit 10 pixels inside each half-width edge: x = 100 with frame width 40 tests
      // pixels 110 and 90.
      int mx2 = (int)((x+this.animation.getFrame().rect().width/2-10)/TileMap.tileSize);
      int mx3 = (int)((x-this.animation.getFrame().rect().width/2+10)/TileMap.tileSize);
      if ( !tileMap.isSolid( mx, my)&&!tileMap.isSolid( mx2, my) &&!tileMap.isSolid( mx3, my))
         return false;

      // y goes 2 pixels below its row's top: with tileSize 16, y = 37 is in row 2 and becomes 34.
      if ( y!=(my*TileMap.tileSize)+2 )
         y=(my*TileMap.tileSize)+2;
      return true;
   }
}
