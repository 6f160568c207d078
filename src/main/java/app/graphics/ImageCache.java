/*
 * Caches images by name in a shared Hashtable, so each unseen name is loaded once through
 * ButtonHitTester with the "mapImg" tag and then reused; clear empties the cache.
 */
package app.graphics;

import engine.platform.graphics.Image;

import java.util.Hashtable;

public abstract class ImageCache
{
   public ImageCache()
   {
   }
   public void clear()
   {
      this.images.clear();
   }
   public Hashtable images=new Hashtable();

   final public Image loadImage( String name )
   {
      Image i;
      if ( images.containsKey( name )) i = (Image)images.get(name);
      else
      {
         i = ButtonHitTester.loadImage(name, "mapImg");
         if ( !images.containsKey( name))
            images.put( name,i);
      }
      return i;
   }
}
