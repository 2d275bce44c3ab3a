/*
 * Immutable holder; the muxer reference is fixed at construction.
 */
package unnamed;

/** One recording output written on the muxer thread: the muxer that owns its file. */
public final class VideoTrack {
    public final SoftwareMuxer muxer;

    public VideoTrack(SoftwareMuxer muxer) {
        this.muxer = muxer;
    }
}
