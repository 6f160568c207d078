/*
 * Draws one frame of a single Image at its position minus the view offset, using its own width and
 * height as the cell size.
 */
package app.sprite;

import app.game.GameConfig;
import app.graphics.SpriteDrawer;
import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;

public final class ImageSprite extends Sprite
{
   public String imagePath;
   public Image image;
   public byte frame;
   public ImageSprite()
   {

   }
   @Override
   public final void draw( Canvas canvas,int offsetX,int offsetY)
   {
      if ( isVisible() )
         SpriteDrawer.drawImage(canvas,image,(int)x-offsetX,(int)y-offsetY,width,height,frame);
      // In debug-bounds mode a line is drawn along getBottom from x to x + width, even when the
      // sprite is hidden.
      if ( GameConfig.debugBounds )
      {
         canvas.setColor( 0x8800FF00 );
         canvas.drawLine( (int)x-offsetX,(int)getBottom()-offsetY,(int)x+width-offsetX,(int)getBottom()-offsetY );
      }
   }
   @Override
   public final void release()
   {
      // Disposes the image and nulls it, so a second call does nothing.
      if ( image!=null  )
      {
         image.dispose();
         image=null;
      }
   }
}
