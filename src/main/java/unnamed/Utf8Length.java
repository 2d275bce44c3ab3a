/*
 * Counts the bytes a String would take in UTF-8 without encoding it, starting from the UTF-16
 * length and adding only the extra bytes each character needs.
 */
package unnamed;

public abstract class Utf8Length {
    public static final Utf8Impl implementation;

    public static int utf8Length(String sequence) {
        int utf16Length = sequence.length();
        int utf8Length = utf16Length;
        int index = 0;

        while (index < utf16Length && sequence.charAt(index) < 128) {
            ++index;
        }

        while (index < utf16Length) {
            char ch = sequence.charAt(index);
            int addedBytes;
            if (ch < '\u0800') {
                // (127 - ch) >>> 31 is 1 exactly when ch is above 127, so 'é' (U+00E9) adds 1,
                // giving 2 bytes.
                addedBytes = 127 - ch >>> 31;
                utf8Length += addedBytes;
                ++index;
            } else {
                // From the first character at or above U+0800, this loop counts the rest of the
                // string and returns.
                int suffixLength = sequence.length();

                for (int current = index; current < suffixLength; ++current) {
                    char currentChar = sequence.charAt(current);
                    if (currentChar < '\u0800') {
                        utf8Length += 127 - currentChar >>> 31;
                    } else {
                        // Adding 2 gives 3 bytes for '€' (U+20AC).
                        utf8Length += 2;
                        // For a surrogate, a code point below 65536 means it has no partner. A
                        // valid pair skips its low half, so two chars plus 2 count as 4 bytes.
                        if ('\ud800' <= currentChar && currentChar <= '\udfff') {
                            int codePoint = Character.codePointAt(sequence, current);
                            if (codePoint < 65536) throw new UnpairedSurrogateException(current, suffixLength);

                            ++current;
                        }
                    }
                }

                // A sum that wrapped past the int range ends up below the UTF-16 length.
                if (utf8Length < utf16Length) {
                    throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
                } else {
                    return utf8Length;
                }
            }
        }

        if (utf8Length < utf16Length) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
        } else {
            return utf8Length;
        }
    }

    static {
        // Builds the shared Utf8Impl variant 1 only when both runtime flags are set and the JVM is
        // not legacy.
        implementation = (!RuntimeFlags.fastPath || !RuntimeFlags.unsafeAvailable || Environment2.isLegacyJvm()) ? new Utf8Impl((byte) 0) : new Utf8Impl((byte) 1);
    }
}
