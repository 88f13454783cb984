/*
 * Builds random strings by drawing each character uniformly from a pool, by default the 62 ASCII
 * letters and digits.
 */
package com.dordavel.channel.plugin.android.util;

import java.util.Random;

public class RandomUtils {

  public static String getRandomString(int size) {
    char[] characterPool =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
    return getRandomString(characterPool, size);
  }

  public static String getRandomString(char[] chars, int size) {
    Random random = new Random();
    StringBuilder builder = new StringBuilder(size);

    // A size of 0 gives an empty string; an empty pool makes nextInt throw.
    for (int i = 0; i < size; i++) {
      builder.append(chars[random.nextInt(chars.length)]);
    }
    return builder.toString();
  }
}
