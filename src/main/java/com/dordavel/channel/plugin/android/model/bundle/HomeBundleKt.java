/*
 * Merges response items into one list and drops any item whose string key was already seen, so the
 * first occurrence wins and the original order is kept. Both helpers put existing items before new
 * ones and filter them in one pass using a HashSet of keys.
 */
package com.dordavel.channel.plugin.android.model.bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

public final class HomeBundleKt {
   // Appends a single element and keeps only the first item for each key
   @SuppressWarnings("unchecked")
   private static final <T> List<T> combineResponse(Collection<? extends T> collection, T other, Function1<? super T, String> getKey) {
      if (collection == null) {
         collection = CollectionsKt.emptyList();
      }
      // listOfNotNull turns a null other into an empty list, so a null element adds nothing.
      List otherList = CollectionsKt.listOfNotNull(other);
      Iterable combined = CollectionsKt.plus(collection == null ? CollectionsKt.emptyList() : collection, otherList == null ? CollectionsKt.emptyList() : otherList);
      Set<String> seen = new HashSet<>();
      List<T> result = new ArrayList<>();

      for (Object element : combined) {
         // Example: keys a, b, then a for the new element give [first a, b]; the appended
         // duplicate is dropped because HashSet.add returns false.
         if (seen.add(getKey.invoke((T) element))) {
            result.add((T) element);
         }
      }

      return result;
   }

   // Concatenates both collections and keeps only the first item for each key
   @SuppressWarnings("unchecked")
   private static final <T> List<T> combineResponse2(Collection<? extends T> collection, Collection<? extends T> other, Function1<? super T, String> getKey) {
      // Null collections count as empty, so two nulls give an empty list.
      Iterable combined = CollectionsKt.plus(collection == null ? CollectionsKt.emptyList() : collection, other == null ? CollectionsKt.emptyList() : other);
      Set<String> seen = new HashSet<>();
      List<T> result = new ArrayList<>();

      for (Object element : combined) {
         if (seen.add(getKey.invoke((T) element))) {
            result.add((T) element);
         }
      }

      return result;
   }
}
