package unnamed;

/** Told by the camera screen's updater (CameraUiUpdater2.callback). */
public interface UpdaterCallback {
}
