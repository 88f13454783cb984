/*
 * Provides null-tolerant comparisons for strings, longs and booleans, plus a membership test. Null
 * ordering differs by type: the String compare places null after any value, and the Long compare
 * places it before.
 */
package com.dordavel.channel.plugin.android.util;

public class CompareUtils {

    /**
     * compare(null, "a") is 1 and compare("a", null) is -1, so nulls sort last.
     */
    public static int compare(String left, String right) {
        if (left == null && right == null) {
            return 0;
        } else if (left == null) {
            return 1;
        } else if (right == null) {
            return -1;
        } else {
            return left.compareTo(right);
        }
    }

    /**
     * compare(null, 5L) is -1 and compare(5L, null) is 1, so nulls sort first, the opposite of the
     * String overload.
     */
    public static int compare(Long left, Long right) {
        if (left == null && right == null) {
            return 0;
        } else if (left == null) {
            return -1;
        } else if (right == null) {
            return 1;
        } else {
            return Long.compare(left, right);
        }
    }

    public static boolean equals(String left, String right) {
        if (left == null && right == null) {
            return true;
        } else if (left == null || right == null) {
            return false;
        } else {
            return left.equals(right);
        }
    }

    @SafeVarargs
    public static <E extends Comparable> boolean exists(E target, E... args) {
        for (E element : args) {
            if (element == null) {
                if (target == null) {
                    return true;
                }
            } else if (element.equals(target)) {
                return true;
            }
        }

        return false;
    }

    private static char foldCase(char ch) {
        if (ch < 128) {
            if ('A' <= ch && ch <= 'Z') {
                return (char)(ch + ('a' - 'A'));
            }
            return ch;
        }

        return Character.toLowerCase(Character.toUpperCase(ch));
    }

    private static int asciiCase(char ch) {
        return ch < 128 ? 1 : 0;
    }

    /**
     * Two nulls count as the same; a null and a non-null value do not.
     */
    public static boolean isSame(String left, String right) {
        return compare(left, right) == 0;
    }

    public static boolean isSame(Boolean left, Boolean right) {
        if (left == null && right == null) {
            return true;
        } else if (left == null || right == null) {
            return false;
        } else {
            return left == right;
        }
    }
}
