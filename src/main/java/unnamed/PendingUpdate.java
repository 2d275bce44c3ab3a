package unnamed;

/** An update of the camera screen that waits for the updater to be free (CameraUiUpdater2.pendingUpdate). */
public final class PendingUpdate {
}
