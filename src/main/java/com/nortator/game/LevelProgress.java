package com.nortator.game;

public final class LevelProgress
{
   public static int maxHealth = 3;
   public static int diamondCount;
   public static int timeBagCount;
   /**
    * One entry per level: -1 means locked, 0 unlocked, and 1 to 3 choose the cup drawn on the map.
    */
   public static int[] levelStatus = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   /**
    * Holds 16 entries while only 12 levels exist, so only indices 0 to 11 are read here.
    */
   public static int[] levelStages = new int[16];
   public static int potionCount;
   public static int bananaCount;
   public static int invincibilityCount;
   public static int mapOffset;
   public static int[][] stageCups = new int[12][4];
   public static int[][][] pickupSlots = new int[12][4][30];
   public static int lastLevel = -1;
   public static boolean dataLoaded = false;
   public static boolean tipShown;
   /**
    * The potion count a type-60 pickup fills to.
    */
   public static int potionFillCount = 5;

   public static void reset()
   {
   }

   // Number of unlocked levels minus one, i.e. the index of the last unlocked level.
   public static int lastUnlockedLevel()
   {
      // Starts at -1, so with every level locked the result is -1, and with only level 0 unlocked
      // it is 0.
      int count = -1;
      for( int i = 0; i < levelStatus.length; ++i )
         if( levelStatus[i] >= 0 ) ++count;
      return count;
   }
}
