/*
 * Plain flags with no logic; a new instance starts idle with the other three false.
 */
package unnamed;

/**
 * The state that the recording overlay's indicator shows: idle, recording, paused, and whether
 * the recording is running.
 */
public final class RecordingIndicator {
    public boolean idleState = true;
    public boolean recordingState;
    public boolean pausedState;
    public boolean runningState;
}
