/*
 * A single static conversion from camera gains to the two slider positions, each clamped to 0 to
 * 2000.
 */
package unnamed;

import android.hardware.camera2.params.RggbChannelVector;

/** The manual white balance sliders (0 to 2000) of white balance gains without calibration points. */
public final class WbGainMath {

    /**
     * The inverse of the uncalibrated slider gains: red over green 2 gives 1000 and 3 gives 0,
     * blue over green 2 gives 1000; the blue value comes first, as toSliderValues returns them.
     * Without gains both sliders stay in the middle.
     */
    public static int[] gainsToSliders(RggbChannelVector vector) {
        // Green is the mean of the two green gains; null gains give 0 and so return the middle
        // positions.
        double green = vector == null ? 0.0 : (vector.getGreenEven() + vector.getGreenOdd()) * 0.5;
        if (green <= 0.0) {
            return new int[]{1000, 1000};
        }
        // Example: R 2.5, G 1 and B 1.5 give blue 500 and red 500. An R over G of 1 gives 2000,
        // and anything above 3 clamps to 0.
        int fromBlue = (int) Math.round((vector.getBlue() / green - 1.0) * 1000.0);
        int fromRed = (int) Math.round((3.0 - vector.getRed() / green) * 1000.0);
        return new int[]{Math.max(0, Math.min(2000, fromBlue)), Math.max(0, Math.min(2000, fromRed))};
    }
}
