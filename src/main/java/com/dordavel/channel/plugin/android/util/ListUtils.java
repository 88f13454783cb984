/*
 * Helpers to test a list for content and to build an ArrayList from varargs with spare capacity.
 */
package com.dordavel.channel.plugin.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListUtils {

  private static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  private static int computeArrayListCapacity(int arraySize) {
    if (arraySize < 0) {
      throw new IllegalArgumentException();
    }

    // Computed in long so large sizes don't wrap: 20 elements give 5 + 20 + 2 = 27, and anything
    // beyond int range becomes Integer.MAX_VALUE.
    long result = 5L + arraySize + (arraySize / 10);
    if ((int) result != result) {
      return Integer.MAX_VALUE;
    }
    return (int) result;
  }

  public static <E> boolean hasItems(List<E> list) {
    return list != null && !list.isEmpty();
  }

  @SafeVarargs
  public static <E> ArrayList<E> newArrayList(E... elements) {
    checkNotNull(elements);

    int capacity = computeArrayListCapacity(elements.length);

    ArrayList<E> list = new ArrayList<E>(capacity);
    Collections.addAll(list, elements);
    return list;
  }
}
