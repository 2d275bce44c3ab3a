package unnamed;

/** Where the updater hands preview frames on to (CameraUiUpdater2.frameTarget). */
public final class FrameTarget {
}
