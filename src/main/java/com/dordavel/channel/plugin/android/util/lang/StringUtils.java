package com.dordavel.channel.plugin.android.util.lang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StringUtils {

    /**
     * Returned by join when the iterator has no elements.
     */
    public static final String EMPTY = "";
    /**
     * The index returned when substring methods fail to match.
     */
    public static final int INDEX_NOT_FOUND = -1;

    /**
     * <p>Checks if CharSequence contains a search CharSequence irrespective of case,
     * handling {@code null}. Case-insensitivity is defined as by
     * {@link String#equalsIgnoreCase(String)}.
     *
     * <p>A {@code null} CharSequence will return {@code false}.</p>
     *
     * <pre>
     * StringUtils.containsIgnoreCase(null, *) = false
     * StringUtils.containsIgnoreCase(*, null) = false
     * StringUtils.containsIgnoreCase("", "") = true
     * StringUtils.containsIgnoreCase("abc", "") = true
     * StringUtils.containsIgnoreCase("abc", "a") = true
     * StringUtils.containsIgnoreCase("abc", "z") = false
     * StringUtils.containsIgnoreCase("abc", "A") = true
     * StringUtils.containsIgnoreCase("abc", "Z") = false
     * </pre>
     *
     * @param str  the CharSequence to check, may be null
     * @param searchStr  the CharSequence to find, may be null
     * @return true if the CharSequence contains the search CharSequence irrespective of
     * case or false if not or {@code null} string input
     */
    public static boolean containsIgnoreCase(final CharSequence str, final CharSequence searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        // An empty searchStr gives len 0, so the first regionMatches call matches and "" is found
        // in any non-null str.
        final int len = searchStr.length();
        final int max = str.length() - len;
        // When searchStr is longer than str, max is negative and the loop is skipped. For "abc"
        // and "bc", max is 1, so starts 0 and 1 are tried.
        for (int i = 0; i <= max; i++) {
            // Every candidate start runs a full case-insensitive comparison, so the cost grows
            // with str length times searchStr length.
            if (CharSequenceUtils.regionMatches(str, true, i, searchStr, 0, len)) {
                return true;
            }
        }
        return false;
    }


    //-----------------------------------------------------------------------
    /**
     * <p>Joins the elements of the provided {@code Iterable} into
     * a single String containing the provided elements.</p>
     *
     * <p>No delimiter is added before or after the list. Null objects or empty
     * strings within the iteration are represented by empty strings.</p>
     *
     * @param iterator  the {@code Iterable} providing the values to join together, may be null
     * @param separator  the separator String to use
     * @return the joined String, {@code null} if null iterator input
     */
    public static String join(final Iterable<?> iterator, final String separator) {
        // A null Iterable returns null, not EMPTY.
        if (iterator == null) {
            return null;
        }
        return join(iterator.iterator(), separator);
    }

    /**
     * <p>Joins the elements of the provided {@code Iterator} into
     * a single String containing the provided elements.</p>
     *
     * <p>No delimiter is added before or after the list.
     * Null objects or empty strings within the iteration are represented by
     * empty strings.</p>
     *
     * @param iterator  the {@code Iterator} of values to join together, may be null
     * @param separator  the separator String to use
     * @return the joined String, {@code null} if null iterator input
     */
    public static String join(final Iterator<?> iterator, final String separator) {

        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null;
        }
        // Zero elements give EMPTY. A single element gives its toString(), or "" if it is null,
        // with no buffer built.
        if (!iterator.hasNext()) {
            return EMPTY;
        }
        final Object first = iterator.next();
        if (!iterator.hasNext()) {
            final String result = (first == null ? "" : first.toString());
            return result;
        }

        // two or more elements
        final StringBuilder buf = new StringBuilder(256); // Java default is 16, probably too small
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            // A null separator concatenates the elements directly.
            if (separator != null) {
                buf.append(separator);
            }
            final Object obj = iterator.next();
            // The separator is appended before the null check, so a null element still takes its
            // slot. For example, [a, null, b] with "," gives "a,,b".
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    //-----------------------------------------------------------------------
    /**
     * <p>Splits the provided text into an array, using the given character
     * as the separator.</p>
     *
     * <p>The separator is not included in the returned String array.
     * Adjacent separators are treated as one separator.</p>
     *
     * <p>A {@code null} input String returns {@code null}.</p>
     *
     * <pre>
     * StringUtils.split(null, *)         = null
     * StringUtils.split("", *)           = []
     * StringUtils.split("a.b.c", '.')    = ["a", "b", "c"]
     * StringUtils.split("a..b.c", '.')   = ["a", "b", "c"]
     * </pre>
     *
     * @param str  the String to parse, may be null
     * @param separatorChars  the character used as the delimiter
     * @return an array of parsed Strings, {@code null} if null String input
     */
    public static String[] split(final String str, final char separatorChars)
    {
        // Adjacent, leading and trailing separators yield no empty tokens. For example, ".a..b."
        // split on '.' gives ["a", "b"].
        return splitWorker(str, separatorChars, false);
    }

    /**
     * <p>Performs the logic for the {@code split} method.</p>
     *
     * @param str  the String to parse, may be {@code null}
     * @param separatorChars the separate character
     * @param preserveAllTokens if {@code true}, adjacent separators are
     * treated as empty token separators; if {@code false}, adjacent
     * separators are treated as one separator.
     * @return an array of parsed Strings, {@code null} if null String input
     */
    private static String[] splitWorker(final String str, final char separatorChars,
                                        final boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }
        final int len = str.length();
        if (len == 0) {
            return new String[0];
        }
        final List<String> list = new ArrayList<>();
        int i = 0, start = 0;
        boolean match = false;
        // Only read when preserveAllTokens is true, to emit an empty token after a trailing
        // separator.
        boolean lastMatch = false;
        while (i < len) {
            if (str.charAt(i) == separatorChars) {
                // match means at least one non-separator char since start. Without it, the empty
                // token between two separators is skipped.
                if (match || preserveAllTokens) {
                    list.add(str.substring(start, i));
                    match = false;
                    lastMatch = true;
                }
                // The next token starts just past the separator.
                start = ++i;
                continue;
            }
            lastMatch = false;
            match = true;
            i++;
        }
        // Flushes the last token. With preserveAllTokens, "a." gives ["a", ""].
        if (match || preserveAllTokens && lastMatch) {
            list.add(str.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }

    //-----------------------------------------------------------------------
    /**
     * <p>Strips any of a set of characters from the end of a String.</p>
     *
     * <p>A {@code null} input String returns {@code null}.
     * An empty string ("") input returns the empty string.</p>
     *
     * <p>If the stripChars String is {@code null}, whitespace is
     * stripped as defined by {@link Character#isWhitespace(char)}.</p>
     *
     * <pre>
     * StringUtils.stripEnd(null, *)          = null
     * StringUtils.stripEnd("", *)            = ""
     * StringUtils.stripEnd("abc", "")        = "abc"
     * StringUtils.stripEnd("abc", null)      = "abc"
     * StringUtils.stripEnd("  abc", null)    = "  abc"
     * StringUtils.stripEnd("abc  ", null)    = "abc"
     * StringUtils.stripEnd(" abc ", null)    = " abc"
     * StringUtils.stripEnd("  abcyx", "xyz") = "  abc"
     * StringUtils.stripEnd("120.00", ".0")   = "12"
     * </pre>
     *
     * @param str  the String to remove characters from, may be null
     * @param stripChars  a set of characters to remove, null treated as whitespace
     * @return the stripped String, {@code null} if null String input
     */
    public static String stripEnd(final String str, final String stripChars) {
        int end;
        // The assignment inside the condition sets end only when str is non-null. A null or empty
        // str is returned unchanged.
        if (str == null || (end = str.length()) == 0) {
            return str;
        }

        if (stripChars == null) {
            // An all-whitespace string is stripped to "".
            while (end != 0 && Character.isWhitespace(str.charAt(end - 1))) {
                end--;
            }
        } else if (stripChars.isEmpty()) {
            // An empty stripChars returns str unchanged.
            return str;
        } else {
            // stripChars is a set, so order does not matter. "120.00" with ".0" strips back
            // through the decimal point to "12".
            while (end != 0 && stripChars.indexOf(str.charAt(end - 1)) != INDEX_NOT_FOUND) {
                end--;
            }
        }
        return str.substring(0, end);
    }
}
