/*
 * Holds a single int constant, DEFAULT_MODE, set to 0 in the static initializer.
 */
package unnamed;

public abstract class CameraConstants {
    public static final int DEFAULT_MODE;

    public CameraConstants() {
    }

    static {
        DEFAULT_MODE = 0;
        CameraConstants.class.getClassLoader();
    }
}
