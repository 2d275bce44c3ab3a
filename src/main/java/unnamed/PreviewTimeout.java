/*
 * Two public fields with no behaviour of their own; other code sets and reads them.
 */
package unnamed;

/** The camera screen's preview timeout: while armed, it falls due at deadlineNanos (elapsed-realtime clock). */
public final class PreviewTimeout {
    public boolean armed;
    public long deadlineNanos;
}
