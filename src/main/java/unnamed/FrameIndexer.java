/*
 * Running state for numbering frames by presentation time: whether numbering has started, the
 * first and last timestamps in microseconds, and the last index handed out.
 */
package unnamed;

/**
 * Numbers the encoded frames of a recording by their presentation time, so that a gap between
 * two frames shows how many frame slots were dropped. frameInterval is the frame duration in
 * microseconds.
 */
public final class FrameIndexer {
    public final long frameInterval;
    public boolean started;
    public long startPtsUs;
    public long lastPtsUs;
    public long lastFrameIndex;

    public FrameIndexer(long frameInterval) {
        this.frameInterval = frameInterval;
    }
}
