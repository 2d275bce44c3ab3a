/*
 * recordFrame keeps frames sorted and free of duplicates by inserting at the binary-search
 * position, and mapTime depends on that order to turn a timestamp into its rank.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Puts recorded frames on an even grid: a frame's mapped time is its rank among the recorded
 * frame timestamps times ticksPerFrame. baseOffset is the first recorded frame's timestamp.
 */
public final class FrameTimeMap {
    public final int ticksPerFrame;
    public final ArrayList<Long> frames = new ArrayList<>();
    public double baseOffset;

    public FrameTimeMap(int ticksPerFrame) {
        this.ticksPerFrame = ticksPerFrame;
    }

    public void recordFrame(long pts) {
        int at = Collections.binarySearch(frames, pts);
        // A timestamp that is already present is ignored, so no rank counts it twice; baseOffset
        // is set only by the first insert, even if a smaller timestamp arrives later.
        if (at >= 0) return;
        if (frames.isEmpty()) baseOffset = pts;
        frames.add(-at - 1, pts);
    }

    /** A timestamp that was not recorded maps to the rank it would have. */
    public long mapTime(long pts) {
        int at = Collections.binarySearch(frames, pts);
        // Example: with frames 100, 133, 166 and ticksPerFrame 10, 133 maps to 10 and the
        // unrecorded 150 maps to 20.
        return (long) (at >= 0 ? at : -at - 1) * ticksPerFrame;
    }
}
