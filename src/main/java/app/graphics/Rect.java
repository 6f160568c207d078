/*
 * Holds a rectangle as a float position (x, y) and a size (width, height).
 */
package app.graphics;

public class Rect
{
   public float width,height,x,y;
   public Rect(){}
   public Rect(float x,float y,float width,float height )
   {
      this.x=x; this.y=y;
      this.width=width;
      this.height=height;
   }
}
