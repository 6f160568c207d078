/*
 * Tracks MovingActor objects as a doubly linked list from head through their prevActor and
 * nextActor links.
 */
package app.sprite;

import app.tilemap.TileMap;

public final class ActorList
{
   private TileMap map;
   public MovingActor head;
   public int size;
   public ActorList( TileMap map )
   {
      this.map=map;
   }
   public final void clear()
   {
      if ( size==0 || head==null ) return;

      MovingActor sprite=head;
      while ( sprite!=null )
      {
         // Saved first, because nextActor is nulled below and the walk needs it to continue.
         MovingActor temp = sprite.nextActor;
         sprite.release();
         sprite.prevActor=null;
         sprite.nextActor=null;
         sprite=temp;
      }
           head.nextActor=null;
           head.prevActor=null;
      head=null;
      size=0;
   }
}
