/*
 * An immutable value: the constructor only copies its arguments, and the two checks read the
 * stored numbers without changing them. hasIntrinsics looks only at the focal lengths. isValid
 * builds on it and also requires the principal point to lie strictly inside calibWidth by
 * calibHeight, so a point on an edge fails, and so does a calibration size of zero.
 */
package unnamed;

/**
 * Lens intrinsics (fx, fy, cx, cy in pixels), distortion (k1, k2, k3, p1, p2), the crop region,
 * the stream and buffer-crop sizes and the size the intrinsics refer to, as written into gyro logs.
 */
public final class CropParams {
    public final float fx;
    public final float fy;
    public final float cx;
    public final float cy;
    public final float k1;
    public final float k2;
    public final float k3;
    public final float p1;
    public final float p2;
    public final int cropLeft;
    public final int cropTop;
    public final int cropRight;
    public final int cropBottom;
    public final int streamWidth;
    public final int streamHeight;
    public final int bufferCropWidth;
    public final int bufferCropHeight;
    public final int calibWidth;
    public final int calibHeight;
    public final float frameScaleX;
    public final float frameScaleY;
    public final String intrinsicsSource;

    public CropParams(float fx, float fy, float cx, float cy, float k1, float k2, float k3, float p1, float p2,
            int cropLeft, int cropTop, int cropRight, int cropBottom, int streamWidth, int streamHeight,
            int bufferCropWidth, int bufferCropHeight, int calibWidth, int calibHeight,
            float frameScaleX, float frameScaleY, String intrinsicsSource) {
        this.fx = fx;
        this.fy = fy;
        this.cx = cx;
        this.cy = cy;
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
        this.p1 = p1;
        this.p2 = p2;
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
        this.streamWidth = streamWidth;
        this.streamHeight = streamHeight;
        this.bufferCropWidth = bufferCropWidth;
        this.bufferCropHeight = bufferCropHeight;
        this.calibWidth = calibWidth;
        this.calibHeight = calibHeight;
        this.frameScaleX = frameScaleX;
        this.frameScaleY = frameScaleY;
        this.intrinsicsSource = intrinsicsSource;
    }

    /** Focal lengths that are positive and finite. */
    public boolean hasIntrinsics() {
        // NaN fails both comparisons with 0, so a NaN focal length also counts as missing. For
        // example, fx 1500 with fy 1500 passes, but fx 0 does not.
        return fx > 0f && fy > 0f && !Float.isInfinite(fx) && !Float.isInfinite(fy);
    }

    /** Usable intrinsics: positive focal lengths and a principal point inside the calibrated frame. */
    public boolean isValid() {
        // Example: with a 4000 by 3000 calibration, cx 2000 and cy 1500 pass, but cx 4000 fails
        // because the upper bound is exclusive.
        return hasIntrinsics() && calibWidth > 0 && calibHeight > 0
                && cx > 0f && cx < calibWidth && cy > 0f && cy < calibHeight;
    }
}
