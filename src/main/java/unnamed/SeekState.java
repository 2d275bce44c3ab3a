/*
 * volatile, so a write made on one thread is seen by a reader on another.
 */
package unnamed;

/** Set when the focus point has been dragged since the seek values were last applied. */
public final class SeekState {
    public volatile boolean changed;
}
