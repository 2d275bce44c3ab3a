/*
 * Mutable face detection state. enabled is static and shared by every instance, while
 * faceDetectMode and count belong to each instance.
 */
package unnamed;

/**
 * Face detection on the camera screen: whether it is switched on (enabled) and the
 * STATISTICS_FACE_DETECT_MODE that the camera's requests carry while it is (faceDetectMode, 0 for
 * off).
 */
public final class FaceDetectState {
    public static boolean enabled;
    public int faceDetectMode;
    /** Faces found in the last capture result. */
    public int count;
}
