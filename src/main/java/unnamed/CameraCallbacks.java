/*
 * Declares three life-cycle hooks with no return values, for screen resets, pauses and resumes.
 */
package unnamed;

/** The camera screen's life-cycle notices that its helpers follow. */
public interface CameraCallbacks {
    void onReset();

    void onPause();

    void onResume();
}
