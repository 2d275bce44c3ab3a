/*
 * Pairs an untyped settings value with the width and height it was taken at; all three are fixed
 * when the object is built.
 */
package unnamed;

/**
 * The capture settings of one RAW frame as the recording compares them (values) together with
 * the frame size they were taken at.
 */
public final class FrameInfo {
    public final Object values;
    public final int width;
    public final int height;

    public FrameInfo(Object values, int width, int height) {
        this.values = values;
        this.width = width;
        this.height = height;
    }
}
