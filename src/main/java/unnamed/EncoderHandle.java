/*
 * Immutable value holding a start timecode. Every field is set once by the constructor.
 */
package unnamed;

/**
 * Start timecode of a recording: hours, minutes, seconds and frames at fps, drop-frame or not.
 */
public final class EncoderHandle {
    public final short hours;
    public final byte minutes;
    public final byte seconds;
    public final byte frames;
    /**
     * Nothing here checks that frames stays below fps, or that minutes and seconds stay below 60.
     */
    public final boolean dropFrame;
    public final int fps;

    public EncoderHandle(short hours, byte minutes, byte seconds, byte frames, boolean dropFrame, int fps) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.frames = frames;
        this.dropFrame = dropFrame;
        this.fps = fps;
    }
}
