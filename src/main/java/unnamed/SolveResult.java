/*
 * Immutable result of one white point solve; xy is stored as passed, so a caller that changes the
 * array later also changes this result.
 */
package unnamed;

/** A white point solved by Calibration.solve: its xy, whether the solve converged, and how many passes it took. */
public final class SolveResult {
    public final double[] xy;
    public final boolean converged;
    public final int iterations;
    public final int code;

    public SolveResult(double[] xy, boolean converged, int iterations, int code) {
        this.xy = xy;
        this.converged = converged;
        this.iterations = iterations;
        this.code = code;
    }
}
