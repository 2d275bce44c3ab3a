/*
 * Plain mutable holder for a rectangle's four bounds as doubles, a float matrix and two flags.
 */
package unnamed;

public final class RenderParams {
    public double bottom;
    public float[] matrix;
    public boolean enabled;
    public double left;
    public double top;
    public double right;
    public boolean visible;
}
