/*
 * Returns the smallest of its arguments, and Integer.MAX_VALUE when called with none.
 */
package com.dordavel.channel.plugin.android.util;

public class CalculationUtils {
    public static int min(int... list) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < list.length; ++i) {
            min = Math.min(min, list[i]);
        }
        return min;
    }
}
