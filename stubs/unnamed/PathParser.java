// Stands in for okio's path parser: turns the text written to a buffer into a path, optionally normalized.
package unnamed;

import java.util.ArrayDeque;

public final class PathParser {
    public static final ByteSequence SEPARATOR_BYTES = new ByteSequence("/");

    /** With normalize, "." segments and repeated separators go and ".." drops the segment before it. */
    public static Path2 toPath(ByteBuilder buffer, boolean normalize) {
        String text = buffer.readString();
        if (!normalize) {
            return new Path2(text);
        }
        boolean absolute = text.startsWith("/");
        ArrayDeque<String> parts = new ArrayDeque<>();
        // Only "/" splits segments here, where okio also accepts backslashes and Windows roots
        // such as a drive letter.
        for (String part : text.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..") && !parts.isEmpty() && !parts.peekLast().equals("..")) {
                parts.removeLast();
            } else if (!(part.equals("..") && absolute)) {
                parts.addLast(part);
            }
        }
        String joined = String.join("/", parts);
        return new Path2(absolute ? "/" + joined : joined.isEmpty() ? "." : joined);
    }
}
