/*
 * A plain mutable holder with public fields: one side fills it and the gyro writers read it.
 */
package unnamed;

/**
 * Camera and lens description that the gyro writers (protobuf, CAMM, GPMF, gcsv) put into their
 * headers and lens profiles. RawConvGyro fills it from the RAW clip's metadata; the crop fields
 * and the active array come from the camera's characteristics.
 */
public final class CameraMeta {
    /**
     * Text fields start as empty strings rather than null, so ppNote is the only one that may be
     * null.
     */
    public String cameraBrand = "", cameraModel = "", firmware = "", lensBrand = "", lensModel = "";
    public String orientation = "", additional = "";
    /** Principal-point note; null when the camera's own intrinsics were used. */
    public String ppNote;
    public int sensorWidth, sensorHeight, pixelPitchX, pixelPitchY;
    public int frameWidth, frameHeight, rotation, imuRate;
    public float recordFps, sensorFps, fileFps;
    public boolean hasIntrinsics;
    public float fx, fy, cx, cy;
    public boolean hasDistortion;
    public float k1, k2, k3, p1, p2;
    public int activeArrayLeft, activeArrayTop, activeArrayWidth, activeArrayHeight;
    public float sensorScale, horizontalScale, focalLengthMm;
    public boolean isPhysicalCamera, usePhysicalCropRegion;
    /**
     * The crop scales start at 1.0, while every other numeric field starts at 0 until it is
     * filled.
     */
    public double cropScaleX = 1.0, cropScaleY = 1.0;
}
