/*
 * Mutable record of one frame's capture values; every field is public and starts at Java's default
 * (0, false or null), so a field its producer never sets reads as that default, and meta is the
 * one field whose null carries a meaning.
 */
package unnamed;

/** One camera frame's capture data, matched by GyroflowProtoEncoder to a frame timestamp. */
public final class FrameRecord2 {
    public long sensorTimestampUs;
    public long recordTimeUs;
    public boolean hasRealWallTime;
    public long exposureUs;
    public long rollingShutterSkewUs;
    public int iso;
    public boolean hasCrop;
    public int cropLeft, cropTop, cropRight, cropBottom;
    public float focalLengthMm, aperture, focusDistanceMm;
    /** The meta current when the record arrived; null falls back to the encoder's. */
    public CameraMeta meta;
    public long[] oisTimestampsNs;
    public float[] oisShiftX, oisShiftY;
    /** Made up by interpolateResult rather than taken from a capture result. */
    public boolean synthetic;
    // Set by RawConvGyro for a frame of a converted clip.
    public boolean processed;
    public int orientation;
    public float fx, cx, cy;
    public int segment;
}
