/*
 * Draws one cell of a sprite sheet by passing the cell size, frame index and position, moved last,
 * to Canvas.drawFrame.
 */
package app.graphics;

import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;

public final class SpriteDrawer
{
   public SpriteDrawer()
   {
   }

   public static void drawImage( Canvas canvas ,Image image,int xPosition,int yPosition,int cellWidth,int cellHeight,int frameId)
   {
      canvas.drawFrame( image,cellWidth,cellHeight,frameId,xPosition,yPosition );
   }
}
