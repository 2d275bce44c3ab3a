/*
 * Resolves and normalizes paths held as byte strings, accepting '/' and '\' separators plus drive
 * and UNC roots. resolve joins parent and child and hands the bytes to normalize, which strips the
 * root, splits the rest into segments, collapses ".", empty and ".." segments and rejoins them
 * with one separator. getVolumeEnd and separatorFor supply root detection and separator lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public abstract class PathUtils {
    public static final ByteString SLASH;
    public static final ByteString BACKSLASH;
    public static final ByteString SLASHES;
    public static final ByteString DOT;
    public static final ByteString DOTDOT;

    static {
        ByteString empty = ByteString.EMPTY;
        SLASH = Hashing.encodeUtf8("/");
        BACKSLASH = Hashing.encodeUtf8("\\");
        SLASHES = Hashing.encodeUtf8("/\\");
        DOT = Hashing.encodeUtf8(".");
        DOTDOT = Hashing.encodeUtf8("..");
    }


    /**
     * A rooted child or one with a volume letter replaces the parent; otherwise the separator
     * comes from parent, then child, then the platform default. Example: "a/b" plus "../c" joins
     * to "a/b/../c" and normalizes to "a/c".
     */
    public static final Path2 resolve(Path2 parent, Path2 child, boolean normalize) {
        child.getClass();
        if (PathUtils.getVolumeEnd(child) != -1) {
            return child;
        }
        if (child.volumeLetter() != null) {
            return child;
        }
        ByteString byteString = PathUtils.findSeparator(parent);
        if (byteString == null && (byteString = PathUtils.findSeparator(child)) == null) {
            byteString = PathUtils.separatorFor(Path2.DIRECTORY_SEPARATOR);
        }
        Buffer2 buffer = new Buffer2();
        buffer.write(parent.bytes);
        if (buffer.size > 0) {
            buffer.write(byteString);
        }
        buffer.write(child.bytes);
        return PathUtils.normalize(buffer, normalize);
    }

    /**
     * Prefers '/' when both kinds occur.
     */
    public static final ByteString findSeparator(Path2 path) {
        ByteString byteString = path.bytes;
        ByteString byteString2 = SLASH;
        if (ByteString.firstIndexOf(byteString, byteString2) != -1) {
            return byteString2;
        }
        ByteString byteString3 = path.bytes;
        ByteString byteString4 = BACKSLASH;
        if (ByteString.firstIndexOf(byteString3, byteString4) != -1) {
            return byteString4;
        }
        return null;
    }

    /**
     * Returns the root prefix length, or -1 if relative: "/x" and "\x" give 1, "C:\x" gives 3,
     * "\\srv\share" gives 5, the index of the backslash after the server, or the full length
     * without one.
     */
    public static final int getVolumeEnd(Path2 path) {
        ByteString byteString = path.bytes;
        if (byteString.size() != 0) {
            if (byteString.getByte(0) == 47) {
                return 1;
            }
            if (byteString.getByte(0) == 92) {
                // A bare two-byte "\\" falls through to the single-backslash result of 1.
                if (byteString.size() > 2 && byteString.getByte(1) == 92) {
                    ByteString byteString2 = BACKSLASH;
                    byteString2.getClass();
                    int index = byteString.indexOf(byteString2.internalArray(), 2);
                    if (index == -1) {
                        index = byteString.size();
                    }
                    return index;
                }
                return 1;
            } else {
                if (byteString.size() > 2 && byteString.getByte(1) == 58 && byteString.getByte(2) == 92) {
                    char c = (char) byteString.getByte(0);
                    // '{' follows 'z' and '[' follows 'Z', so this accepts ASCII letters only.
                    if ('a' <= c && c < '{' || 'A' <= c && c < '[') {
                        return 3;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Consumes buffer. The first leading separator fixes the output separator; two or more led by
     * backslash form a UNC root written as two separators, and any other run collapses to one, so
     * "//a" becomes "/a".
     */
    public static final Path2 normalize(Buffer2 buffer, boolean removeRedundantDotDot) {
        ByteString byteString;
        boolean isUncPath;
        final Buffer2 result = new Buffer2();
        ByteString separator = null;
        int leadingSlashes = 0;
        while (true) {
            if (buffer.startsWith(SLASH) || buffer.startsWith(BACKSLASH)) {
                byte slash = buffer.readByte();
                if (separator == null) {
                    separator = PathUtils.separatorFor(slash);
                }
                leadingSlashes++;
            } else {
                isUncPath = leadingSlashes >= 2 && Preconditions.areEqual(separator, BACKSLASH);
                if (isUncPath) {
                    separator.getClass();
                    result.write(separator);
                    result.write(separator);
                } else if (leadingSlashes > 0) {
                    separator.getClass();
                    result.write(separator);
                } else {
                    // Without a leading separator, the first separator in the buffer or the
                    // platform default is used, and for backslash a drive prefix is copied: "C:\"
                    // (3 bytes) if a separator follows the colon, else "C:".
                    long indexOfElement = buffer.indexOfElement(PathUtils.SLASHES);
                    if (separator == null) {
                        separator = indexOfElement == -1L ? PathUtils.separatorFor(Path2.DIRECTORY_SEPARATOR) : PathUtils.separatorFor(buffer.getByte(indexOfElement));
                    }
                    if (Preconditions.areEqual(separator, PathUtils.BACKSLASH) && buffer.size >= 2 && buffer.getByte(1L) == 58) {
                        char c = (char) buffer.getByte(0L);
                        if ('a' <= c && c < '{' || 'A' <= c && c < '[') {
                            if (indexOfElement == 2L) {
                                result.writeFrom(buffer, 3L);
                            } else {
                                result.writeFrom(buffer, 2L);
                            }
                        }
                    }
                }
                // Any written root, bare drive included, counts as absolute, which changes the
                // ".." handling below.
                boolean isAbsolute = result.size > 0;
                ArrayList<ByteString> parts = new ArrayList<>();
                while (!buffer.exhausted()) {
                    long slashIndex = buffer.indexOfElement(PathUtils.SLASHES);
                    if (slashIndex == -1) {
                        byteString = buffer.readByteString(buffer.size);
                    } else {
                        byteString = buffer.readByteString(slashIndex);
                        buffer.readByte();
                    }
                    ByteString dotdot = PathUtils.DOTDOT;
                    if (Preconditions.areEqual(byteString, dotdot)) {
                        // ".." directly under an absolute root is dropped: "/../a" becomes "/a".
                        if (isAbsolute && parts.isEmpty()) {
                            continue;
                        }
                        boolean keepDotDot = !removeRedundantDotDot;
                        // With removal on, a relative ".." survives only if nothing or only ".."
                        // precedes it, so "../../x" stays; with removal off, every ".." past the
                        // root survives.
                        if (!keepDotDot && !isAbsolute) {
                            if (parts.isEmpty()) {
                                keepDotDot = true;
                            } else {
                                if (parts.isEmpty()) {
                                    throw new NoSuchElementException("List is empty.");
                                }
                                keepDotDot = Preconditions.areEqual(parts.get(parts.size() - 1), dotdot);
                            }
                        }
                        if (keepDotDot) {
                            parts.add(byteString);
                            continue;
                        }
                        // The server segment of a UNC path is never popped.
                        if (isUncPath && parts.size() == 1 || parts.isEmpty()) {
                            continue;
                        }
                        parts.remove(parts.size() - 1);
                    } else if (!Preconditions.areEqual(byteString, PathUtils.DOT) && !Preconditions.areEqual(byteString, ByteString.EMPTY)) {
                        parts.add(byteString);
                    }
                }
                int size = parts.size();
                for (int idx = 0; idx < size; idx++) {
                    if (idx > 0) {
                        result.write(separator);
                    }
                    result.write(parts.get(idx));
                }
                // An empty result becomes ".".
                if (result.size == 0) {
                    result.write(PathUtils.DOT);
                }
                return new Path2(result.readByteString(result.size));
            }
        }
    }

    /**
     * Any byte other than '/' or '\' goes to Failures.illegalArgument with its value in the
     * message.
     */
    public static final ByteString separatorFor(byte b) {
        if (b == 47) {
            return PathUtils.SLASH;
        }
        if (b == 92) {
            return PathUtils.BACKSLASH;
        }
        Failures.illegalArgument(ViewUtils.concatWithInt(b, "not a directory separator: "));
        return null;
    }

    public static final ByteString separatorFor(String s) {
        if (Preconditions.areEqual(s, "/")) {
            return PathUtils.SLASH;
        }
        if (Preconditions.areEqual(s, "\\")) {
            return PathUtils.BACKSLASH;
        }
        Failures.illegalArgument(MathUtils.concat("not a directory separator: ", s));
        return null;
    }

}
