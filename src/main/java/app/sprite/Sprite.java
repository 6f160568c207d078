/*
 * Base for drawable objects holding position, size, type and a visibility flag; subclasses supply
 * draw and release.
 */
package app.sprite;

import engine.platform.graphics.Canvas;

public abstract class Sprite
{
   /**
    * Default bottom is y + height + footOffset, so here y is the top edge.
    */
   public float getBottom()
   {
      return y + height + footOffset;
   }
   public final boolean isVisible()
   {
      return visible;
   }
   public float y;
   public float x;
   /**
    * Stays -1 until set, and MovingActor loads no animation for a negative type.
    */
   public int type = -1;
   public int width;
   public int height;
   public int pad;
   public float footOffset;
   private boolean visible=true;
   public float getX(){ return x; }
   public void setPosition(float x, float y){ this.x=x; this.y=y; }
   public abstract void draw(Canvas canvas,int offsetX,int offsetY);
   public final void setVisible( boolean visible ){  this.visible=visible; }
   /**
    * Overlap test with (x, y) as the top-left corner; edges that only touch count as overlap.
    */
   public boolean intersects( int rectX,int rectY,int rectWidth,int rectHeight)
   {
      if ( x + width < rectX )return false;
      if ( x > rectX + rectWidth ) return false;
      if ( y + height < rectY )return false;
      if ( y > rectY + rectHeight )return false;
      return true;
   }
   public abstract void release();
}
