/*
 * Applies bold, foreground-color or absolute-size spans to the first occurrence of a query inside
 * some text. Each String overload wraps the text in a new SpannableString and delegates to the
 * SpannableString overload. That overload changes and returns the same instance, so calls can be
 * chained to stack several styles on one string.
 */
package com.dordavel.channel.plugin.android.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextDecorator {
    public static SpannableString bold(SpannableString spannableString,
                                       String query) {
        // indexOf finds only the first match, so later occurrences of the query stay unstyled.
        int start = spannableString.toString().indexOf(query);
        // End is exclusive: for "Hello World" and query "World", start is 6 and end is 11.
        int end = start + query.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match from taking on the
        // style.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString bold(String string,
                                       String query) {
        return bold(new SpannableString(string), query);
    }

    public static SpannableString color(SpannableString spannableString,
                                        String query,
                                        int color) {
        int start = spannableString.toString().indexOf(query);
        int end = start + query.length();
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString color(String string,
                                        String query,
                                        int color) {
        return color(new SpannableString(string), query, color);
    }

    public static SpannableString size(SpannableString spannableString,
                                       String query,
                                       int size) {
        int start = spannableString.toString().indexOf(query);
        int end = start + query.length();
        // AbsoluteSizeSpan(int) treats size as pixels, not dp or sp.
        spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString size(String string,
                                       String query,
                                       int size) {
        return size(new SpannableString(string), query, size);
    }
}
