/*
 * String search helpers. indexOf finds a string in a character sequence, with or without case, and
 * uses String.indexOf for the plain String case. Otherwise it compares position by position.
 * replace, substringAfter and contains are built on indexOf, and isBlank and endsWith stand alone.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public abstract class StringSearchUtils extends StringsBase {

    /**
     * Returns the first index at or after startIndex where string occurs in text, or -1 when it
     * does not occur; a negative start counts as 0.
     */
    public static final int indexOf(CharSequence text, String string, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && (text instanceof String)) {
            return ((String) text).indexOf(string, startIndex);
        }
        int length = text.length();
        startIndex = startIndex < 0 ? 0 : startIndex;
        int textLength = text.length();
        // Candidate starts run from startIndex up to text.length() inclusive. Both lengths are the
        // same value, so the bound is just the length. For example, ("abc", "c", 0, true) tries 0,
        // 1 and 2 and returns 2.
        IntProgression indices = new IntRange(startIndex, length > textLength ? textLength : length, 1);
        boolean isString = text instanceof String;
        int step = indices.step;
        int last = indices.last;
        int index = indices.first;
        if (isString) {
            // When startIndex is past the length the range is empty, the loop is skipped and the
            // result is -1.
            if (step > 0 && index <= last || step < 0 && last <= index) {
                while (true) {
                    String str = (String) text;
                    int searchLength = string.length();
                    boolean matches;
                    if (!ignoreCase) {
                        // regionMatches returns false when the region would run past the end of
                        // str, so starts too close to the end simply fail.
                        matches = string.regionMatches(0, str, index, searchLength);
                    } else {
                        matches = string.regionMatches(ignoreCase, 0, str, index, searchLength);
                    }
                    if (matches) {
                        return index;
                    }
                    if (index == last) {
                        break;
                    }
                    index += step;
                }
            }
        } else {
            if (step > 0 && index <= last || step < 0 && last <= index) {
                while (true) {
                    // Sequences that are not Strings use the manual character comparison in
                    // regionMatchesAt.
                    if (regionMatchesAt(string, text, index, string.length(), ignoreCase)) {
                        return index;
                    }
                    if (index == last) {
                        break;
                    }
                    index += step;
                }
            }
        }
        return -1;
    }

    /**
     * Bit 2 of the mask means start at 0 instead of i; case is never ignored. Both masks 2 and 6
     * start at 0.
     */
    public static int indexOfDefault(CharSequence charSequence, String str, int i, int i2) {
        return indexOf(charSequence, str, (i2 & 2) != 0 ? 0 : i, false);
    }

    /**
     * True for empty strings and strings made only of whitespace or space characters; " \t" is
     * blank, " a" is not.
     */
    public static final boolean isBlank(String string) {
        CharSequence charSequence = string;
        if (!(charSequence.length() == 0)) {
            Iterable range = new IntRange(0, string.length() - 1, 1);
            boolean z = range instanceof Collection;
            boolean blank = true;

            if (!(z && ((Collection) range).isEmpty())) {
                Iterator iterator = range.iterator();

                while (((IntProgressionIterator) iterator).hasNext) {
                    int element = ((IntProgressionIterator) iterator).nextInt();

                    // isSpaceChar also accepts characters such as the no-break space that
                    // isWhitespace rejects.
                    if (Character.isWhitespace(string.charAt(element)) || Character.isSpaceChar(string.charAt(element))) {
                        continue;
                    }
                    blank = false;
                    break;
                }
            }
            return blank;
        }
        return true;
    }

    public static final boolean regionMatchesAt(String string, CharSequence other, int startIndex, int length, boolean ignoreCase) {
        // Returns false when the start is negative, length exceeds string, or the region overruns
        // other.
        if (startIndex >= 0 && string.length() - length >= 0 && startIndex <= other.length() - length) {
            for (int offset = 0; offset < length; offset++) {
                char thisChar = string.charAt(offset);
                char otherChar = other.charAt(startIndex + offset);
                if (thisChar != otherChar) {
                    if (!ignoreCase) {
                        return false;
                    }
                    // Compares the upper-case forms, then the lower case of those, so characters
                    // whose case mappings differ in only one direction still match.
                    char thisUpper = Character.toUpperCase(thisChar);
                    char otherUpper = Character.toUpperCase(otherChar);
                    if (thisUpper != otherUpper
                            && Character.toLowerCase(thisUpper) != Character.toLowerCase(otherUpper)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces every non-overlapping occurrence of str2 with str3, scanning from left to right,
     * and returns str itself when there is no match.
     */
    public static String replace(String str, String str2, String str3) {
        int matchIndex = indexOf(str, str2, 0, false);
        if (matchIndex < 0) {
            return str;
        }
        int searchStrLength = str2.length();
        // A step of at least 1 lets an empty str2 advance. For example, replace("ab", "", "-")
        // matches at 0, 1 and 2 and builds "-a-b-".
        int step = searchStrLength >= 1 ? searchStrLength : 1;
        // This capacity is only the initial size for a single replacement; a negative sum means
        // the int addition overflowed.
        int capacity = ((str.length() - searchStrLength) + str3.length());
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        int start = 0;
        StringBuilder sb = new StringBuilder(capacity);
        while (true) {
            sb.append(str, start, matchIndex).append(str3);
            start = matchIndex + searchStrLength;
            // Once a match sits at the end of str, no further search is made and the remaining
            // tail is appended.
            if (matchIndex < str.length()) {
                matchIndex = indexOf(str, str2, matchIndex + step, false);
                if (matchIndex > 0) {
                    continue;
                }
            }
            sb.append(str, start, str.length());
            String sb2 = sb.toString();
            return sb2;
        }
    }

    public static String substringAfter(String str, String str2) {
        // Mask 6 has bit 2 set, so the search starts at 0. The result is the text after the first
        // match, or the whole string when str2 is absent; ("a=b=c", "=") gives "b=c".
        int indexOfDefault = indexOfDefault(str, str2, 0, 6);
        if (indexOfDefault == -1) {
            return str;
        }
        return str.substring(indexOfDefault + str2.length(), str.length());
    }

    public static boolean contains(String str, String str2) {
        return indexOfDefault(str, str2, 0, 2) >= 0;
    }

    public static boolean endsWith(String str, String str2, boolean z) {
        if (!z) {
            return str.endsWith(str2);
        }
        // When str2 is longer than str the offset is negative, and regionMatches returns false.
        return str.regionMatches(true, str.length() - str2.length(), str2, 0, str2.length());
    }
}
