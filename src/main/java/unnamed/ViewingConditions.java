/*
 * Plain mutable holder with no constructor or defaults, so any field left unset reads as zero;
 * zero gains or a zero mix reach the matrix exactly as they are.
 */
package unnamed;

/**
 * The viewing adjustments that ColorMath.buildTransform turns into a colour matrix: hue and tint
 * rotations, the chromatic adaptation (mode, mix and per-channel white) and the gains.
 */
public final class ViewingConditions {
    public double phi;
    public double tintRotation;
    public double blueDirectionRotation;
    public double redDirectionRotation;
    public int adaptationMode;
    public double adaptationMix;
    public double adaptationRed;
    public double adaptationGreen;
    public double adaptationBlue;
    public double globalGain;
    public double channelGainRed;
    public double channelGainGreen;
    public double channelGainBlue;
}
