package com.dordavel.channel.plugin.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import o0.d_2;

public class RegexUtils {
  /**
   * Each entry holds a match's start and exclusive end. Consumes the matcher, so it must be reset
   * before reuse.
   */
  public static List<d_2<Integer, Integer>> getRange(Matcher matcher) {
    List<d_2<Integer, Integer>> selectedList = new ArrayList<>();
    while (matcher.find()) {
      // Skip matches that overlap the previously selected range
      if (selectedList.isEmpty()
          || selectedList.get(selectedList.size() - 1).b <= matcher.start()) {
        selectedList.add(new d_2<>(matcher.start(), matcher.end()));
      }
    }

    return selectedList;
  }

  /**
   * Last match first, so text can be edited from the end without shifting earlier ranges.
   */
  public static List<d_2<Integer, Integer>> getReversedRange(Matcher matcher) {
    List<d_2<Integer, Integer>> list = getRange(matcher);
    Collections.reverse(list);
    return list;
  }
}
