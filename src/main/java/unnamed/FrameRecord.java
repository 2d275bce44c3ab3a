/*
 * Immutable holder of one frame's sensor rows for gcsv output; rowValues is a flat array, so row
 * i's six values sit at 6*i through 6*i+5 beside rowTimes[i].
 */
package unnamed;

/**
 * The gcsv rows of one camera frame: times relative to the file axis, six values per row, and the
 * sample just before the first row for interpolating a part's t=0 row.
 */
public final class FrameRecord {
    public final long frameTime;
    public final long[] rowTimes;
    public final float[] rowValues;
    public final boolean hasPrevious;
    public final long previousTime;
    public final float[] previousValues;

    public FrameRecord(long frameTime, long[] rowTimes, float[] rowValues, boolean hasPrevious, long previousTime, float[] previousValues) {
        this.frameTime = frameTime;
        this.rowTimes = rowTimes;
        this.rowValues = rowValues;
        this.hasPrevious = hasPrevious;
        this.previousTime = previousTime;
        this.previousValues = previousValues;
    }
}
