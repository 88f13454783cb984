/*
 * Collects the start and end offsets of a matcher's matches, in order or reversed.
 */
package com.dordavel.channel.plugin.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import androidx.core.util.Pair;

public class RegexUtils {
  public static List<Pair<Integer, Integer>> getRange(Matcher matcher) {
    List<Pair<Integer, Integer>> selectedList = new ArrayList<>();
    // Advances the matcher itself, so it yields no further matches afterwards without a reset;
    // each pair holds an inclusive start and an exclusive end.
    while (matcher.find()) {
      // Skip matches that overlap the previously selected range
      if (selectedList.isEmpty()
          || selectedList.get(selectedList.size() - 1).second <= matcher.start()) {
        selectedList.add(new Pair<>(matcher.start(), matcher.end()));
      }
    }

    return selectedList;
  }

  public static List<Pair<Integer, Integer>> getReversedRange(Matcher matcher) {
    List<Pair<Integer, Integer>> list = getRange(matcher);
    // Last range first, so replacing text range by range leaves the offsets of ranges not yet
    // handled valid.
    Collections.reverse(list);
    return list;
  }
}
