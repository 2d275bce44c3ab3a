// Stands in for androidx.core's TraceCompat constants as EmojiCompat reads them: the trace tag of its sections.
package unnamed;

public final class EmojiLogTag {
    /** Trace.TRACE_TAG_APP. */
    public static final int TAG = 1 << 12;
    public static final int level = TAG;
}
