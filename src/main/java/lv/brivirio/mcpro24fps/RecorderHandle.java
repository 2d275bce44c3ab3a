/*
 * Holds one RawRecorder; the reference is final, so a handle always points at the recording it was
 * made with.
 */
package lv.brivirio.mcpro24fps;


/** A reference to a running RAW recording that is handed out to the screens that watch it. */
public final class RecorderHandle {
    public final RawRecorder recorder;

    public RecorderHandle(RawRecorder recorder) {
        this.recorder = recorder;
    }
}
