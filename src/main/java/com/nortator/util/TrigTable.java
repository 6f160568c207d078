package com.nortator.util;

/**
 * Lookup table of sine and cosine values, scaled by 1000, for 28 steps of 12.86 degrees.
 * The tables are filled when an instance is created.
 */
public final class TrigTable {

    public static float[] SIN_TABLE = new float[28];
    public static float[] COS_TABLE = new float[28];

    public TrigTable() {
        for (int i = 0; i < SIN_TABLE.length; i++) {
            // 28 × 12.86 = 360.08 degrees, so step 27 is 347.22 degrees and step 28 would wrap to
            // 0. Until the first instance is created, every entry reads 0.
            SIN_TABLE[i] = (float) Math.sin(i * Math.PI / 180.0 * 12.86) * 1000.0F;
            COS_TABLE[i] = (float) Math.cos(i * Math.PI / 180.0 * 12.86) * 1000.0F;
        }
    }
    
    /**
     * Get the sine value for the given step index, wrapped into the table's range.
     */
    public static float sinOf(int index) {
        // Wraps any int: -1 maps to 27, and 28 maps to 0.
        while (index < 0) {
            index += SIN_TABLE.length;
        }
        while (index > SIN_TABLE.length - 1) {
            index -= SIN_TABLE.length;
        }
        return SIN_TABLE[index];
    }
    
    /**
     * Get the cosine value for the given step index, wrapped into the table's range.
     */
    public static float cosOf(int index) {
        while (index < 0) {
            index += COS_TABLE.length;
        }
        while (index > COS_TABLE.length - 1) {
            index -= COS_TABLE.length;
        }
        return COS_TABLE[index];
    }
}
