/*
 * Plays a HitTest animation loaded from an asset path and draws it anchored at its horizontal
 * centre and bottom edge. load must run before a visible draw, because draw uses the animation
 * without a null check. Normal play runs the selected animation, and once it finishes the sprite
 * releases it and hides itself. While triggered is set, the matching animation from the second
 * half plays once and then normal play resumes.
 */
package app.sprite;

import app.game.GameConfig;
import app.graphics.HitTest;
import engine.platform.graphics.Canvas;

public final class MapImageSprite extends Sprite
{
   private int loopCount=-1;
   public String imagePath;
   public int frame;
   public HitTest animation;
   public boolean triggered;
   @Override
   public final float getX(){ return x+(width>>1); }
   @Override
   public final void draw( Canvas canvas ,int offsetX,int offsetY)
   {
      if ( isVisible() )
      {
         if ( triggered )
         {
            // A trigger plays from the second half of the animation set. For example, 10 animations
            // and frame 2 select animation 7.
            animation.play( (animation.getAnimationCount()>>1)+frame, 1 );
            if ( animation.finished ) triggered=false;
            animation.draw(canvas,getX()-offsetX,(y+height)-offsetY );

         }
         else
         {
            animation.play(frame, loopCount );
            if ( animation.finished )
            {
               // Hiding right after release keeps later draw calls from touching the nulled
               // animation.
               release();
               setVisible(false);
            }
            else animation.draw( canvas ,getX()-offsetX,(y+height)-offsetY);
         }
      }
   }
   public final void load( String name,int frameId )
   {
      imagePath = GameConfig.assetPath+name;
      this.frame=frameId;
      animation = new HitTest(imagePath,"mapImg");
      animation.play( frameId, loopCount );
   }
   @Override
   public final void release()
   {
      if ( animation!=null )
      {
         animation.release();
         animation=null;
      }
   }
}
