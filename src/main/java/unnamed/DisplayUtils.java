package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.widget.Spinner;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Locale;

import core.AppState;

/**
 * Shared static helpers of the camera screen: dp/px conversion, clamping, size fitting for the
 * preview, the zoom and focus wheel mappings, and small formatting helpers.
 */
public final class DisplayUtils {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp(float value) {
        return Math.round(value * density());
    }

    public static int dpToPx(float value) {
        return Math.round(value * density());
    }

    public static int toPixels(float value) {
        return Math.round(value * density());
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float normalize(float value) {
        return clamp(value, 0.0F, 1.0F);
    }

    public static float scaledCurve(float x, float factor, float offset) {
        return x * factor + offset;
    }

    /** A curve of (x, y) pairs resampled to steps pairs at even x, y interpolated linearly. */
    public static float[] resampleCurve(int steps, float[] curve) {
        int points = curve.length / 2;
        float[] result = new float[steps * 2];
        int j = 0;
        for (int i = 0; i < steps; i++) {
            float x = steps > 1 ? i / (float) (steps - 1) : 0.0F;
            while (j < points - 2 && curve[(j + 1) * 2] < x) {
                j++;
            }
            float x0 = curve[j * 2];
            float x1 = points > 1 ? curve[(j + 1) * 2] : x0;
            float y0 = curve[j * 2 + 1];
            float y1 = points > 1 ? curve[(j + 1) * 2 + 1] : y0;
            float t = x1 > x0 ? clamp((x - x0) / (x1 - x0), 0.0F, 1.0F) : 0.0F;
            result[i * 2] = x;
            result[i * 2 + 1] = y0 + (y1 - y0) * t;
        }
        return result;
    }

    /** Scales the y values of a curve of (x, y) pairs in place. */
    public static void scaleCurve(float[] curve, float scale) {
        for (int i = 1; i < curve.length; i += 2) {
            curve[i] *= scale;
        }
    }

    /** A copy of a curve of (x, y) pairs with y mapped from 0..1 onto low..high (video range and back). */
    public static float[] adjustCurve(float[] curve, float low, float high) {
        float[] result = curve.clone();
        for (int i = 1; i < result.length; i += 2) {
            result[i] = low + result[i] * (high - low);
        }
        return result;
    }

    public static float log2(float value) {
        return (float) (Math.log(value) / Math.log(2.0));
    }

    public static float interpolate(float from, float to) {
        return from + (to - from) * 0.5F;
    }

    public static float quantizeUnit(float value) {
        return Math.round(value * 1000.0F) / 1000.0F;
    }

    /** Maps a 0..1 position so that 0.5 lands on pivot, the halves scaled linearly. */
    public static float mapToRange(float position, float pivot, float max) {
        if (position <= 0.5F) {
            return position / 0.5F * pivot;
        }
        return pivot + (position - 0.5F) / 0.5F * (max - pivot);
    }

    /** ISO to the wheel's degrees, the inverse of the ISO wheel's bands (200 per 360°, then doubling per 180°). */
    public static float toFloat(int iso) {
        final int step = 200;
        if (iso <= step) {
            return iso / (float) step * 360.0F;
        }
        float degrees = 360.0F;
        int base = step;
        for (int band = 0; band < 7; band++) {
            if (iso <= base * 2) {
                return degrees + (iso - base) / (float) base * 180.0F;
            }
            degrees += 180.0F;
            base *= 2;
        }
        return degrees + (iso - base) / (float) base * 180.0F;
    }

    public static Float toFloat(int value, Integer mode) {
        return toRoundedInt(value, mode);
    }

    /** A wheel's position in its mode: mode 1 counts tenths, mode 2 hundredths, else whole steps. */
    public static float toRoundedInt(int value, int mode) {
        if (mode == 1) {
            return value / 10.0F;
        }
        if (mode == 2) {
            return value / 100.0F;
        }
        return value;
    }

    public static int adjustRotation(int rotation, int offset) {
        return ((rotation + offset) % 360 + 360) % 360;
    }

    public static int getDeviceOrientation(Context context, Display display) {
        return display != null ? display.getRotation() : Surface.ROTATION_0;
    }

    public static boolean isPortraitRotation(int displayRotation, int sensorRotation) {
        int degrees = (displayRotation * 90 + sensorRotation) % 180;
        return degrees != 0;
    }

    public static int getRequestedOrientation(Activity activity, int orientation) {
        switch (orientation) {
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return 9;
            case 4:
                return 8;
            default:
                return activity.getRequestedOrientation();
        }
    }

    /** The largest size of target's aspect that fits in bounds. */
    public static Size fitSize(Size bounds, Size target) {
        float scale = Math.min(bounds.getWidth() / (float) target.getWidth(), bounds.getHeight() / (float) target.getHeight());
        return new Size(Math.round(target.getWidth() * scale), Math.round(target.getHeight() * scale));
    }

    /** target fitted in bounds, never larger than limit. */
    public static Size fitSize(Size bounds, Size target, Size limit) {
        Size fitted = fitSize(bounds, target);
        if (fitted.getWidth() > limit.getWidth() || fitted.getHeight() > limit.getHeight()) {
            return fitSize(limit, target);
        }
        return fitted;
    }

    /** The margins that centre inner in outer. */
    public static Size centerSize(Size outer, Size inner) {
        return new Size((outer.getWidth() - inner.getWidth()) / 2, (outer.getHeight() - inner.getHeight()) / 2);
    }

    /** The part of size that the fitted view shows, with width and height rounded to even. */
    public static Size cropSize(Size size, Size fitted) {
        return new Size(Math.min(size.getWidth(), fitted.getWidth()) & ~1, Math.min(size.getHeight(), fitted.getHeight()) & ~1);
    }

    /** fitted with width and height rounded down to multiples of 16, at most preview. */
    public static Size alignSize(Size preview, Size fitted) {
        int width = Math.min(preview.getWidth(), fitted.getWidth()) / 16 * 16;
        int height = Math.min(preview.getHeight(), fitted.getHeight()) / 16 * 16;
        return new Size(Math.max(16, width), Math.max(16, height));
    }

    /** The scale, in thousandths, that maps size onto target on each axis. */
    public static Size computeScale(Size size, Size target) {
        return new Size(Math.round(target.getWidth() * 1000.0F / size.getWidth()), Math.round(target.getHeight() * 1000.0F / size.getHeight()));
    }

    public static Size resolveCropSize(Size sensorSize, Size size) {
        return fitSize(sensorSize, size);
    }

    public static Size resolveOutputSize(int resolution, CameraCharacteristics cameraInfo, Size sensorSize) {
        if (resolution <= 0) {
            return sensorSize;
        }
        int width = Math.min(sensorSize.getWidth(), resolution) & ~1;
        return new Size(width, Math.round(width * sensorSize.getHeight() / (float) sensorSize.getWidth()) & ~1);
    }

    /** A wheel's gamma in percent as the exponent of its curve. */
    public static float toCurve(int gammaPercent) {
        return toGammaFactor(gammaPercent);
    }

    public static float toGammaFactor(int percent) {
        return percent <= 0 ? 1.0F : percent / 100.0F;
    }

    public static float toRange(float range) {
        return range;
    }

    /** The wheel position as a 0..1 fraction bent by the curve's exponent. */
    private static float curvedFraction(long value, long wheelMax, float curve) {
        float fraction = wheelMax > 0 ? clamp(value / (float) wheelMax, 0.0F, 1.0F) : 0.0F;
        return (float) Math.pow(fraction, curve);
    }

    public static float computeZoomRatio(float maxZoom, float minZoom, float zoomScale, long wheelMax, float curve, long value, String cameraId, CameraCharacteristics cameraInfo) {
        float max = Math.max(minZoom, maxZoom * (zoomScale > 0.0F ? zoomScale : 1.0F));
        return minZoom + (max - minZoom) * curvedFraction(value, wheelMax, curve);
    }

    public static Rect computeCropRegion(float maxZoom, float zoomScale, long wheelMax, float curve, long value, String cameraId, CameraCharacteristics cameraInfo) {
        float ratio = computeZoomRatio(maxZoom, 1.0F, zoomScale, wheelMax, curve, value, cameraId, cameraInfo);
        Size size = getCameraSize(cameraId, false);
        int width = Math.round(size.getWidth() / ratio);
        int height = Math.round(size.getHeight() / ratio);
        int left = (size.getWidth() - width) / 2;
        int top = (size.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** The active array of the wheel's camera (the pixel array when raw is set). */
    public static Size getCameraSize(String cameraId, boolean raw) {
        CameraCharacteristics info = AppState.cameraInfo;
        if (info != null) {
            if (raw) {
                Size pixels = info.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                if (pixels != null) {
                    return pixels;
                }
            }
            Rect active = info.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (active != null) {
                return new Size(active.width(), active.height());
            }
        }
        return new Size(4000, 3000);
    }

    /** Focus position to diopters: 0 at infinity up to range (the lens' minimum focus distance) plus base. */
    public static float computeFocusDiopters(long value, float range, float base, long wheelMax, float curve) {
        return base + range * curvedFraction(value, wheelMax, curve);
    }

    /** Diopters to a wheel position, the inverse of computeFocusDiopters. */
    public static long scaleFocus(float diopters, float base, float offset, float scale, float range) {
        if (range <= 0.0F) {
            return 0L;
        }
        float fraction = clamp((diopters * scale + offset - base) / range, 0.0F, 1.0F);
        return Math.round(fraction * AppState.wheelMax);
    }

    public static String fitText(String text, float maxWidthDp) {
        int maxChars = Math.max(1, Math.round(maxWidthDp / 6.5F));
        if (text.length() <= maxChars) {
            return text;
        }
        return text.substring(0, Math.max(0, maxChars - 1)) + "\u2026";
    }

    public static String format(int format, Object value) {
        return format == 1 ? String.format(Locale.US, "%.2f", value) : String.valueOf(value);
    }

    public static String formatValue(float value, float step) {
        float stops = step > 0.0F ? Math.round(value / step) * step : value;
        return (stops > 0.0F ? "+" : "") + String.format(Locale.US, "%.1f", stops);
    }

    public static String formatPresetLabel(int topLimit, int preset, String name, String prefix) {
        if (preset > topLimit) {
            return prefix + name + (preset - topLimit);
        }
        return prefix + name + preset;
    }

    public static String toGpsCoordinate(double degrees) {
        double abs = Math.abs(degrees);
        int d = (int) abs;
        double minutes = (abs - d) * 60.0;
        int m = (int) minutes;
        int s = (int) Math.round((minutes - m) * 60.0 * 1000.0);
        return d + "/1," + m + "/1," + s + "/1000";
    }

    public static String formatLatitude(double latitude) {
        return String.format(Locale.US, "%+08.4f", latitude);
    }

    public static String formatLongitude(double longitude) {
        return String.format(Locale.US, "%+09.4f", longitude);
    }

    public static String formatAltitude(double altitude) {
        return String.format(Locale.US, "%+.3f", altitude);
    }

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }

    public static String toCacheKey(String path) {
        return Integer.toHexString(path.hashCode());
    }

    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        return path.replaceAll("/+", "/");
    }

    public static java.io.FileDescriptor openDescriptor(Context context, Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, mode);
        return descriptor.getFileDescriptor();
    }

    public static void styleSpinner(Spinner spinner) {
        spinner.setPopupBackgroundResource(android.R.color.black);
    }

    public static ByteBuffer copyBuffer(ByteBuffer source) {
        ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
        copy.put(source.duplicate());
        copy.flip();
        return copy;
    }

    public static ByteBuffer copyToHeap(ByteBuffer source) {
        ByteBuffer copy = ByteBuffer.allocate(source.remaining());
        copy.put(source.duplicate());
        copy.flip();
        return copy;
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * The keyed metadata of a converted clip, in the order the muxer writes it. Values the
     * converter does not know come as null or 0 and give no key; the muxer also skips empty
     * values, and writes gps through its own call.
     */
    public static java.util.LinkedHashMap<String, String> buildKeyedMeta(Integer orientation, String make, String model,
            String firmware, int sensorMode, String software, String lens, int fps, int droppedFrames, boolean speedChanged,
            float frameRate, String encoder, int bitDepth, int bitrateMbps, String wbMode, Integer awbMode, int wbKelvin,
            String wbText, String tint, int curveFlags, String curve, int shutterAngle, int ndStops, Integer afMode,
            String focus, int iso, String exposure, String aperture, String stabilization, int zoom, int evBias,
            long durationMs, String colorSpace, String lutName, String lutHash, String profile, String note, String gps,
            ConvMeta conversion) {
        java.util.LinkedHashMap<String, String> items = new java.util.LinkedHashMap<>();
        items.put("com.apple.quicktime.make", make);
        items.put("com.apple.quicktime.model", model);
        items.put("com.apple.quicktime.software", software);
        items.put("com.apple.quicktime.camera.lens_model", lens);
        if (fps > 0) items.put("fps", String.valueOf(fps));
        if (frameRate > 0) items.put("frame_rate", String.format(Locale.US, "%.3f", frameRate));
        if (droppedFrames > 0) items.put("dropped_frames", String.valueOf(droppedFrames));
        if (speedChanged) items.put("speed_changed", "1");
        items.put("encoder", encoder);
        if (bitDepth > 0) items.put("bit_depth", String.valueOf(bitDepth));
        if (bitrateMbps > 0) items.put("bitrate_mbps", String.valueOf(bitrateMbps));
        items.put("wb_mode", wbMode);
        if (wbKelvin > 0) items.put("wb_kelvin", String.valueOf(wbKelvin));
        items.put("wb", wbText);
        if (curveFlags != 0) items.put("curve", curve);
        if (iso > 0) items.put("iso", String.valueOf(iso));
        items.put("exposure", exposure);
        if (conversion != null) {
            items.put("source", conversion.sourceName);
            if (conversion.rawWidth > 0 && conversion.rawHeight > 0)
                items.put("raw", conversion.rawWidth + "x" + conversion.rawHeight + " " + conversion.rawBits + " bit"
                        + (conversion.rawType != null ? " " + conversion.rawType : ""));
            items.put("debayer", conversion.debayer);
            items.put("lut", conversion.lutName);
            items.put("lut_sha256", conversion.lutSha256);
            items.put("profile", conversion.profile);
            items.put("app_version", conversion.appVersion);
        }
        return items;
    }
}
