/*
 * Clamps an int into a range: bewteen(15, 0, 10) returns 10.
 */
package com.dordavel.channel.plugin.android.util;

public class NumberUtils {
  public static int bewteen(int value, int min, int max) {
    return Math.min(Math.max(value, min), max);
  }
}
