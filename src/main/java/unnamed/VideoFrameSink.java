/*
 * Collects frame timestamps in microseconds. onVideoFrame does not check active itself, so the
 * caller checks it first; active is volatile, so changes to it show across threads without a lock.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A per-recording log that notes the presentation time of each encoded video frame while it is
 * active, so that sensor samples can later be matched to frames.
 */
public final class VideoFrameSink {
    public volatile boolean active;
    public final ArrayList<Long> frameTimesUs = new ArrayList<>();

    public boolean isActive() {
        return active;
    }

    public synchronized void onVideoFrame(long presentationTimeUs) {
        frameTimesUs.add(presentationTimeUs);
    }
}
