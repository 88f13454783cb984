package com.dordavel.channel.plugin.android.util.lang;

public class CharSequenceUtils
{

    /**
     * Declared for "not found" results, but the methods below return the literal -1 directly.
     */
    private static final int NOT_FOUND = -1;

    //-----------------------------------------------------------------------
    /**
     * <p>{@code CharSequenceUtils} instances should NOT be constructed in
     * standard programmming. Instead, the static methods on this class should
     * be used, such as {@code CharSequenceUtils.subSequence(cs, start)};</p>
     *
     * <p>This constructor is public to permit tools that require a JavaBean
     * instance to operate.</p>
     */
    public CharSequenceUtils() {
        super();
    }

    //-----------------------------------------------------------------------
    /**
     * <p>Returns the index within {@code cs} of the first occurrence of the
     * specified character, starting the search at {@code start}.</p>
     * <p>If a character with value {@code searchChar} is not found in the
     * character sequence, then {@code -1} is returned.</p>
     *
     * <p>This method uses {@link String#indexOf(int, int)} if possible.</p>
     *
     * <p>All indices are specified in {@code char} values
     * (Unicode code units).</p>
     *
     * @param cs  the {@code CharSequence} to check
     * @param searchChar  the character to find
     * @param start  the start index, negative starts at the string start
     * @return the first index of the search character, -1 if no match
     */
    public static int indexOf(final CharSequence cs, final int searchChar, int start) {
        // Strings delegate to String.indexOf, which treats a negative start as 0 and a start past
        // the end as no match.
        if (cs instanceof String) {
            return ((String) cs).indexOf(searchChar, start);
        }
        final int sz = cs.length();
        // Clamps a negative start to 0 to match the String path. A start at or past the length
        // skips the loop and returns -1.
        if (start < 0) {
            start = 0;
        }
        // Compares single char code units, so a searchChar above 0xFFFF can match on the String
        // path but never in this loop.
        for (int i = start; i < sz; i++) {
            if (cs.charAt(i) == searchChar) {
                return i;
            }
        }
        return -1;
    }

    /**
     * <p>Finds the first index of {@code searchSeq} within {@code cs},
     * starting the search at {@code start}. This method uses
     * {@link String#indexOf(String, int)}.</p>
     *
     * <p>All indices are specified in {@code char} values
     * (Unicode code units).<p>
     *
     * @param cs  the CharSequence to check
     * @param searchSeq   the CharSequence to find
     * @param start  the start index
     * @return the first index of searchSeq in cs, -1 if no match
     */
    public static int indexOf(final CharSequence cs, final CharSequence searchSeq, final int start) {
        // Both arguments go through toString, so a null cs or searchSeq throws
        // NullPointerException.
        return cs.toString().indexOf(searchSeq.toString(), start);
    }

    //-----------------------------------------------------------------------
    /**
     * <p>Returns the index within {@code cs} of the last occurrence of the
     * specified character at position {@code start} or earlier.</p>
     *
     * <p>If a character with value {@code searchChar} is not found in the
     * character sequence, then {@code -1} is returned.</p>
     *
     * <p>This method uses {@link String#lastIndexOf(int, int)} if possible.</p>
     *
     * <p>All indices are specified in {@code char} values
     * (Unicode code units).</p>
     *
     * @param cs  the {@code CharSequence} to check
     * @param searchChar  the character to find
     * @param start  the start index, negative returns {@code -1},
     *  beyond length starts at end
     * @return the last index of the search character, -1 if no match
     */
    public static int lastIndexOf(final CharSequence cs, final int searchChar, final int start) {
        if (cs instanceof String) {
            return ((String) cs).lastIndexOf(searchChar, start);
        }
        final int sz = cs.length();
        // A negative start returns -1 before any index is read.
        if (start < 0) {
            return -1;
        }
        // A start past the end is clamped to the last index. For example, length 5 and start 9
        // search from 4. An empty sequence gives -1 here, so the loop never runs.
        final int rStart = start >= sz ? sz - 1 : start;
        for (int i = rStart; i >= 0; --i) {
            if (cs.charAt(i) == searchChar) {
                return i;
            }
        }
        return -1;
    }

    /**
     * <p>Finds the last index of {@code searchSeq} within {@code cs},
     * searching backward from {@code start}. This method uses
     * {@link String#lastIndexOf(String, int)}.</p>
     *
     * <p>All indices are specified in {@code char} values
     * (Unicode code units).</p>
     *
     * @param cs  the CharSequence to check
     * @param searchSeq   the CharSequence to find
     * @param start  the index to search backward from
     * @return the last index of searchSeq in cs, -1 if no match
     */
    public static int lastIndexOf(final CharSequence cs, final CharSequence searchSeq, final int start) {
        // Both arguments go through toString, so a null cs or searchSeq throws
        // NullPointerException.
        return cs.toString().lastIndexOf(searchSeq.toString(), start);
    }

    //-----------------------------------------------------------------------
    // Equals
    //-----------------------------------------------------------------------
    /**
     * Green implementation of regionMatches.
     *
     * @param cs the {@code CharSequence} to be processed
     * @param ignoreCase whether or not to be case insensitive
     * @param thisStart the index to start on the {@code cs} CharSequence
     * @param substring the {@code CharSequence} to be looked for
     * @param start the index to start on the {@code substring} CharSequence
     * @param length character length of the region
     * @return whether the region matched
     */
    public static boolean regionMatches(final CharSequence cs, final boolean ignoreCase, final int thisStart,
            final CharSequence substring, final int start, final int length)    {
        // The String path is used only when both arguments are Strings. Mixed types take the char
        // loop below.
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;
        // These can be computed before the negativity check because nothing is indexed until the
        // check at 149 has passed.
        final int srcLen = cs.length() - thisStart;
        final int otherLen = substring.length() - start;
        if (thisStart < 0 || start < 0 || length < 0) {
            return false;
        }
        // The region must fit in both sequences. For example, cs length 5 with thisStart 3 leaves
        // srcLen 2, so length 3 returns false.
        if (srcLen < length || otherLen < length) {
            return false;
        }
        // The post-decrement runs the body exactly length times, so a length of 0 returns true
        // without reading any char.
        while (tmpLen-- > 0) {
            final char c1 = cs.charAt(index1++);
            final char c2 = substring.charAt(index2++);
            if (c1 == c2) {
                continue;
            }
            if (!ignoreCase) {
                return false;
            }
            // The same check as in String.regionMatches():
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
                    && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new {@code CharSequence} that is a subsequence of this
     * sequence starting with the {@code char} value at the specified index.
     *
     * <p>This provides the {@code CharSequence} equivalent to
     * {@link String#substring(int)}. The length (in {@code char}) of the
     * returned sequence is {@code length() - startIndex}.</p>
     *
     * @param cs  the specified subsequence, null returns null
     * @param startIndex  the start index, inclusive, valid
     * @return a new subsequence, may be null
     * @throws IndexOutOfBoundsException if {@code startIndex} is negative or if
     *  {@code startIndex} is greater then {@code length()}
     */
    public static CharSequence subSequence(final CharSequence cs, final int startIndex) {
        // A null cs returns null. A negative startIndex or one past length() throws from
        // CharSequence.subSequence.
        return cs == null ? null : cs.subSequence(startIndex, cs.length());
    }


    /**
     * Returns a copy of the specified string as a new character array.
     *
     * @param   cs The character sequence to get the chars from
     * @return  the contents as {@code char[]}
     */
    public static char[] toCharArray(CharSequence cs) {
        // Both branches return a new array. A null cs reaches the else branch and throws
        // NullPointerException.
        if (cs instanceof String) {
            return ((String) cs).toCharArray();
        } else {
            int length = cs.length();
            char[] result = new char[cs.length()];
            for (int i = 0; i < length; i++) {
                result[i] = cs.charAt(i);
            }
            return result;
        }
    }
}
