/*
 * Mutable x/y pair holding a level's centre on the map.
 */
package com.nortator.game;

public final class Position
{
   public float x;
   public float y;
}
