/*
 * Holds, in final fields, a media path, its duration in milliseconds and the ParcelBase it came
 * from.
 */
package unnamed;

public final class MediaItem {
    public final ParcelBase source;
    public final String path;
    public final long durationMs;

    public MediaItem(ParcelBase source, String path, long durationMs) {
        this.source = source;
        this.path = path;
        this.durationMs = durationMs;
    }
}
