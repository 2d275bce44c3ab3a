/*
 * Immutable holder of one capture's readings. The AWB fields are boxed so they can hold null, and
 * both arrays are kept as given, without a copy.
 */
package unnamed;

/**
 * A white-balance calibration taken from one capture result: the AWB mode and state it was taken
 * in, the four colour-correction gains (R, Geven, Godd, B) and the sensor's neutral point.
 */
public final class WbCalibration {
    public final Integer awbMode;
    public final Integer awbState;
    public final double[] gains;
    public final double[] neutral;

    public WbCalibration(Integer awbMode, Integer awbState, double[] gains, double[] neutral) {
        this.awbMode = awbMode;
        this.awbState = awbState;
        this.gains = gains;
        this.neutral = neutral;
    }
}
