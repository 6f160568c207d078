package app.sprite;

import app.game.GameConfig;
import app.graphics.HitTest;
import engine.platform.graphics.Canvas;

public final class MapImageSprite extends Sprite
{
   private int loopCount=-1;
   public String imagePath;
   public int frame;
   public HitTest hero;
   public boolean looping;
   @Override
   public final float getX(){ return x+(width>>1); }
   @Override
   public final void draw( Canvas canvas ,int offsetX,int offsetY)
   {
      if ( isVisible() )
      {
         if ( looping )
         {
            // Looping plays from the second half of the animation set. For example, 10 animations
            // and frame 2 select animation 7.
            hero.play( (hero.getAnimationCount()>>1)+frame, 1 );
            if ( hero.finished ) looping=false;
            hero.draw(canvas,getX()-offsetX,(y+height)-offsetY );

         }
         else
         {
            hero.play(frame, loopCount );
            // A one-shot animation that has finished frees its HitTest and hides the sprite. It is
            // not drawn again unless it is made visible again.
            if ( hero.finished )
            {
               release();
               setVisible(false);
            }
            else hero.draw( canvas ,getX()-offsetX,(y+height)-offsetY);
         }
      }
   }
   public final void load( String name,int frameId )
   {
      imagePath = GameConfig.assetPath+name;
      this.frame=frameId;
      hero = new HitTest(imagePath,"mapImg");
      hero.play( frameId, loopCount );
   }
   @Override
   public final void release()
   {
      if ( hero!=null )
      {
         hero.release();
         hero=null;
      }
   }
}
