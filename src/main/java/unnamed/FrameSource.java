/*
 * Turns the AWB fields of one capture result into a KirinWbProfile. computeCalibration checks the
 * AWB mode and state, takes the given neutral point or builds one from the four gains, and asks
 * calibration to solve it for a chromaticity, which it then converts to a colour temperature. The
 * constructor's sensor supplies the size part of the class string, and kirin adds a "kirin "
 * prefix.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

/**
 * A white balance measurement waiting for the camera's automatic white balance: once AWB has
 * converged, the white point it settled on (the neutral colour point, or the gains' inverse when
 * the result has none) gives the camera's profile.
 */
public final class FrameSource {
    public final Calibration calibration;
    public final SensorInfo sensor;
    public final boolean kirin;

    public FrameSource(Calibration calibration, SensorInfo sensor, boolean kirin) {
        this.calibration = calibration;
        this.sensor = sensor;
        this.kirin = kirin;
    }

    /**
     * The profile measured from one capture result, or null while AWB is not automatic and
     * converged or the result has neither gains (R, Ge, Go, B) nor a neutral point. Without a
     * calibration, or when its solve does not converge, the profile is a stub. k is the red over
     * blue ratio of the white point, kobs its correlated colour temperature.
     */
    public KirinWbProfile computeCalibration(Integer awbMode, Integer awbState, double[] awbGains, double[] neutral) {
        if (awbMode == null || awbMode != CaptureResult.CONTROL_AWB_MODE_AUTO || awbState == null
                || awbState != CaptureResult.CONTROL_AWB_STATE_CONVERGED) {
            return null;
        }
        boolean approx = neutral == null;
        if (approx) {
            if (awbGains == null || awbGains[0] <= 0 || awbGains[3] <= 0) {
                return null;
            }
            // The two green gains are averaged and divided by the red and blue gains, so green is
            // normalised to 1. Example: gains 2.0, 1.0, 1.0, 1.5 give neutral {0.5, 1, 0.667}, so
            // k = 0.75.
            double green = (awbGains[1] + awbGains[2]) * 0.5;
            neutral = new double[]{green / awbGains[0], 1.0, green / awbGains[3]};
        }
        // cct stays NaN unless a solve converges and returns a chromaticity, so a stub profile
        // carries NaN as kobs.
        double cct = Double.NaN;
        boolean solved = false;
        if (calibration != null) {
            SolveResult result = calibration.solve(neutral);
            if (result.converged && result.xy != null) {
                cct = ColorMath.chromaticityToCct(result.xy)[0];
                solved = true;
            }
        }
        String cls = (kirin ? "kirin " : "") + sensor.width + "x" + sensor.height;
        return new KirinWbProfile(!solved, calibration != null && calibration.sharedCm, neutral[0] / neutral[2], approx, cct,
                approx ? "gains" : "neutral", cls);
    }
}
