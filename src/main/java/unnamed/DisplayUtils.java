/*
 * Stateless static helpers; the only shared state they read is AppState.cameraInfo and
 * AppState.wheelMax. The tone section works on flat arrays of (x, y) pairs: toneCurve picks a
 * mode's function, buildPresetCurve samples it into pairs, and buildLutData inverts that curve and
 * adds a target transfer and a gamut matrix into one array. The zoom and focus mappings share
 * curvedFraction, so wheel positions bend the same way for both, and scaleFocus maps diopters back
 * to a position. The size helpers round their results so sizes come out even or aligned.
 */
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

    /**
     * The system-wide display density, read on every call; dp, dpToPx and toPixels all round value
     * times this density.
     */
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Example: at density 2.75, 10 dp gives round(27.5) = 28 px.
     */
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
        // When min exceeds max the result is min, because the max is applied last.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The pixel aspect that a recording's metadata carries: the metadata desqueeze when its type is
     * on, less what the GPU already stretched into the pixels (video desqueeze); 1 when off.
     */
    public static float desqueezeFactor(Integer metaType, Float metaDesqueeze, Integer gpu, Float videoDesqueeze) {
        // A missing or non-positive metadata type or desqueeze means no squeeze, so pixels are
        // square.
        if (metaType == null || metaType <= 0 || metaDesqueeze == null || metaDesqueeze <= 0) {
            return 1.0F;
        }
        // Only GPU mode 1 with a video desqueeze above 1 divides. Example: metadata 2.0 with video
        // 2.0 gives 1, and with video 1.25 it gives 1.6.
        if (gpu != null && gpu == 1 && videoDesqueeze != null && videoDesqueeze > 1.0F) {
            return metaDesqueeze / videoDesqueeze;
        }
        return metaDesqueeze;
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
        // Expects at least one pair with x ascending; halving the length ignores a trailing odd
        // value.
        int points = curve.length / 2;
        float[] result = new float[steps * 2];
        int j = 0;
        for (int i = 0; i < steps; i++) {
            // With a single step, the one sample sits at x = 0 to avoid dividing by zero.
            float x = steps > 1 ? i / (float) (steps - 1) : 0.0F;
            // j only moves forward, so the whole resampling is one linear pass. j stops at the
            // last segment, and because t is clamped, an x past the curve's end takes the last
            // point's y.
            while (j < points - 2 && curve[(j + 1) * 2] < x) {
                j++;
            }
            float x0 = curve[j * 2];
            // A curve with a single point gives x1 = x0, so t is 0 and y is flat.
            float x1 = points > 1 ? curve[(j + 1) * 2] : x0;
            float y0 = curve[j * 2 + 1];
            float y1 = points > 1 ? curve[(j + 1) * 2 + 1] : y0;
            // Equal x values take y0 instead of dividing by zero. Example: points (0, 0) and (1,
            // 1) at x 0.25 give t 0.25 and y 0.25.
            float t = x1 > x0 ? clamp((x - x0) / (x1 - x0), 0.0F, 1.0F) : 0.0F;
            result[i * 2] = x;
            result[i * 2 + 1] = y0 + (y1 - y0) * t;
        }
        return result;
    }

    /** Scales the y values of a curve of (x, y) pairs in place. */
    public static void scaleCurve(float[] curve, float scale) {
        // Odd indexes are the y values; the x values stay as they are.
        for (int i = 1; i < curve.length; i += 2) {
            curve[i] *= scale;
        }
    }

    /** A copy of a curve of (x, y) pairs with y mapped from 0..1 onto low..high (video range and back). */
    public static float[] adjustCurve(float[] curve, float low, float high) {
        // clone leaves the input untouched. Example: low 0.0625 and high 0.92 map y 0.5 to 0.0625
        // + 0.5 * 0.8575 = 0.49125.
        float[] result = curve.clone();
        for (int i = 1; i < result.length; i += 2) {
            result[i] = low + result[i] * (high - low);
        }
        return result;
    }

    public static float log2(float value) {
        // Example: 8 gives 3. Zero gives -Infinity and negative values give NaN, as Math.log does.
        return (float) (Math.log(value) / Math.log(2.0));
    }

    public static float interpolate(float from, float to) {
        // Always the midpoint: interpolate(2, 4) is 3.
        return from + (to - from) * 0.5F;
    }

    public static float quantizeUnit(float value) {
        // Rounds to three decimals, so 0.12345 becomes 0.123.
        return Math.round(value * 1000.0F) / 1000.0F;
    }

    /** Maps a 0..1 position so that 0.5 lands on pivot, the halves scaled linearly. */
    public static float mapToRange(float position, float pivot, float max) {
        // Example with pivot 2 and max 10: 0.25 gives 1, 0.5 gives 2, and 0.75 gives 6.
        if (position <= 0.5F) {
            return position / 0.5F * pivot;
        }
        return pivot + (position - 0.5F) / 0.5F * (max - pivot);
    }

    /** ISO to the wheel's degrees, the inverse of the ISO wheel's bands (200 per 360°, then doubling per 180°). */
    public static float toFloat(int iso) {
        final int step = 200;
        // Example: ISO 100 is 180°, 200 is 360°, 300 is 450° and 400 is 540°; each band above 200
        // doubles the base of the one before.
        if (iso <= step) {
            return iso / (float) step * 360.0F;
        }
        float degrees = 360.0F;
        int base = step;
        // Seven bands reach ISO 200 * 2^7 = 25600 at 1620°; above that, the last line extends the
        // top band linearly.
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
        // mode is unboxed, so a null mode throws NullPointerException.
        return toRoundedInt(value, mode);
    }

    /** A wheel's position in its mode: mode 1 counts tenths, mode 2 hundredths, else whole steps. */
    public static float toRoundedInt(int value, int mode) {
        // Example: value 125 is 12.5 in mode 1 and 1.25 in mode 2.
        if (mode == 1) {
            return value / 10.0F;
        }
        if (mode == 2) {
            return value / 100.0F;
        }
        return value;
    }

    public static int adjustRotation(int rotation, int offset) {
        // The inner % can be negative in Java; adding 360 and taking % again keeps the result in
        // 0..359. Example: 30 with offset -90 gives -60, then 300.
        return ((rotation + offset) % 360 + 360) % 360;
    }

    public static int getDeviceOrientation(Context context, Display display) {
        // A null display counts as Surface.ROTATION_0.
        return display != null ? display.getRotation() : Surface.ROTATION_0;
    }

    public static boolean isPortraitRotation(int displayRotation, int sensorRotation) {
        // displayRotation is a Surface constant from 0 to 3 and is turned into degrees. Example:
        // ROTATION_90 with sensor 90 gives 180 % 180 = 0, so the result is false.
        int degrees = (displayRotation * 90 + sensorRotation) % 180;
        return degrees != 0;
    }

    public static int getRequestedOrientation(Activity activity, int orientation) {
        // The results are ActivityInfo orientation values: 1 portrait, 0 landscape, 9 reverse
        // portrait, 8 reverse landscape. Any other choice keeps the activity's current request.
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
        // The smaller axis ratio wins so that both sides fit. Example: bounds 1920x1080 and target
        // 4000x3000 give scale 0.36 and 1440x1080.
        float scale = Math.min(bounds.getWidth() / (float) target.getWidth(), bounds.getHeight() / (float) target.getHeight());
        return new Size(Math.round(target.getWidth() * scale), Math.round(target.getHeight() * scale));
    }

    /** target fitted in bounds, never larger than limit. */
    public static Size fitSize(Size bounds, Size target, Size limit) {
        Size fitted = fitSize(bounds, target);
        // Refitting into limit keeps the aspect ratio instead of cutting one axis.
        if (fitted.getWidth() > limit.getWidth() || fitted.getHeight() > limit.getHeight()) {
            return fitSize(limit, target);
        }
        return fitted;
    }

    /** The margins that centre inner in outer. */
    public static Size centerSize(Size outer, Size inner) {
        // An inner size larger than outer gives negative margins, and integer division drops an
        // odd leftover pixel.
        return new Size((outer.getWidth() - inner.getWidth()) / 2, (outer.getHeight() - inner.getHeight()) / 2);
    }

    /** The part of size that the fitted view shows, with width and height rounded to even. */
    public static Size cropSize(Size size, Size fitted) {
        // & ~1 clears the lowest bit, so 1081 becomes 1080.
        return new Size(Math.min(size.getWidth(), fitted.getWidth()) & ~1, Math.min(size.getHeight(), fitted.getHeight()) & ~1);
    }

    /** fitted with width and height rounded down to multiples of 16, at most preview. */
    public static Size alignSize(Size preview, Size fitted) {
        // Example: 1080 / 16 * 16 = 1072; the floor of 16 keeps a tiny input from giving 0.
        int width = Math.min(preview.getWidth(), fitted.getWidth()) / 16 * 16;
        int height = Math.min(preview.getHeight(), fitted.getHeight()) / 16 * 16;
        return new Size(Math.max(16, width), Math.max(16, height));
    }

    /** The scale, in thousandths, that maps size onto target on each axis. */
    public static Size computeScale(Size size, Size target) {
        // Example: 4000 mapped onto 1920 gives 480. A zero side in size gives Infinity, which
        // Math.round turns into Integer.MAX_VALUE.
        return new Size(Math.round(target.getWidth() * 1000.0F / size.getWidth()), Math.round(target.getHeight() * 1000.0F / size.getHeight()));
    }

    public static Size resolveCropSize(Size sensorSize, Size size) {
        return fitSize(sensorSize, size);
    }

    public static Size resolveOutputSize(int resolution, CameraCharacteristics cameraInfo, Size sensorSize) {
        // Zero or a negative value keeps the full sensor size.
        if (resolution <= 0) {
            return sensorSize;
        }
        // The width is capped by the sensor and made even, and the height follows the sensor's
        // aspect and is made even too. Example: 1920 on a 4000x3000 sensor gives 1920x1440.
        int width = Math.min(sensorSize.getWidth(), resolution) & ~1;
        return new Size(width, Math.round(width * sensorSize.getHeight() / (float) sensorSize.getWidth()) & ~1);
    }

    /** A wheel's gamma in percent as the exponent of its curve. */
    public static float toCurve(int gammaPercent) {
        return toGammaFactor(gammaPercent);
    }

    public static float toGammaFactor(int percent) {
        // Example: 45 gives 0.45; zero or a negative value falls back to 1, a straight line.
        return percent <= 0 ? 1.0F : percent / 100.0F;
    }

    public static float toRange(float range) {
        return range;
    }

    /** The wheel position as a 0..1 fraction bent by the curve's exponent. */
    private static float curvedFraction(long value, long wheelMax, float curve) {
        // A zero or negative wheelMax gives 0, and positions beyond either end are clamped.
        float fraction = wheelMax > 0 ? clamp(value / (float) wheelMax, 0.0F, 1.0F) : 0.0F;
        // Example: halfway with curve 2 gives 0.25, so the low end of the wheel changes more
        // slowly.
        return (float) Math.pow(fraction, curve);
    }

    public static float computeZoomRatio(float maxZoom, float minZoom, float zoomScale, long wheelMax, float curve, long value, String cameraId, CameraCharacteristics cameraInfo) {
        // A non-positive zoomScale counts as 1, and max never falls below minZoom. Example: max
        // 10, min 1, curve 1, halfway gives 5.5.
        float max = Math.max(minZoom, maxZoom * (zoomScale > 0.0F ? zoomScale : 1.0F));
        return minZoom + (max - minZoom) * curvedFraction(value, wheelMax, curve);
    }

    public static Rect computeCropRegion(float maxZoom, float zoomScale, long wheelMax, float curve, long value, String cameraId, CameraCharacteristics cameraInfo) {
        // Uses a minimum ratio of 1, so wheel position 0 gives the whole array.
        float ratio = computeZoomRatio(maxZoom, 1.0F, zoomScale, wheelMax, curve, value, cameraId, cameraInfo);
        Size size = getCameraSize(cameraId, false);
        // Example: a 4000x3000 array at ratio 2 gives a 2000x1500 region starting at (1000, 750).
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
        // Without camera info, or without the array keys, a 4000x3000 default is used.
        return new Size(4000, 3000);
    }

    /** Focus position to diopters: 0 at infinity up to range (the lens' minimum focus distance) plus base. */
    public static float computeFocusDiopters(long value, float range, float base, long wheelMax, float curve) {
        // Example: range 10, base 0, curve 1, halfway gives 5 diopters.
        return base + range * curvedFraction(value, wheelMax, curve);
    }

    /** Diopters to a wheel position, the inverse of computeFocusDiopters. */
    public static long scaleFocus(float diopters, float base, float offset, float scale, float range) {
        // A range of zero or less gives position 0 instead of dividing by zero.
        if (range <= 0.0F) {
            return 0L;
        }
        // Linear in the fraction, so it matches computeFocusDiopters with curve 1. Example: scale
        // 1, offset 0, base 0, range 10 and 5 diopters give half of AppState.wheelMax.
        float fraction = clamp((diopters * scale + offset - base) / range, 0.0F, 1.0F);
        return Math.round(fraction * AppState.wheelMax);
    }

    public static String fitText(String text, float maxWidthDp) {
        // Allows about 6.5 dp per character. Example: 40 dp allows 6 characters, so a 10-character
        // text becomes 5 characters plus an ellipsis.
        int maxChars = Math.max(1, Math.round(maxWidthDp / 6.5F));
        if (text.length() <= maxChars) {
            return text;
        }
        return text.substring(0, Math.max(0, maxChars - 1)) + "\u2026";
    }

    public static String format(int format, Object value) {
        // Format 1 needs a Float or Double value or String.format throws; any other format accepts
        // anything, including null.
        return format == 1 ? String.format(Locale.US, "%.2f", value) : String.valueOf(value);
    }

    public static String formatValue(float value, float step) {
        // Snaps the value to the step before printing. Example: 0.68 with step 0.33 gives 2 * 0.33
        // = 0.66, printed as +0.7; zero prints without a sign.
        float stops = step > 0.0F ? Math.round(value / step) * step : value;
        return (stops > 0.0F ? "+" : "") + String.format(Locale.US, "%.1f", stops);
    }

    public static String formatPresetLabel(int topLimit, int preset, String name, String prefix) {
        // Example: topLimit 10 and preset 12 give prefix + name + 2.
        if (preset > topLimit) {
            return prefix + name + (preset - topLimit);
        }
        return prefix + name + preset;
    }

    public static String toGpsCoordinate(double degrees) {
        // Builds the rational form degrees/1,minutes/1,seconds/1000 from the absolute value,
        // dropping the sign. Example: 12.5 gives 12/1,30/1,0/1000.
        double abs = Math.abs(degrees);
        int d = (int) abs;
        double minutes = (abs - d) * 60.0;
        int m = (int) minutes;
        int s = (int) Math.round((minutes - m) * 60.0 * 1000.0);
        return d + "/1," + m + "/1," + s + "/1000";
    }

    public static String formatLatitude(double latitude) {
        // Always signed and zero-padded to 8 characters: 51.5 gives +51.5000 and -3.25 gives
        // -03.2500.
        return String.format(Locale.US, "%+08.4f", latitude);
    }

    public static String formatLongitude(double longitude) {
        // Nine characters leave room for three integer digits: 3.25 gives +003.2500.
        return String.format(Locale.US, "%+09.4f", longitude);
    }

    public static String formatAltitude(double altitude) {
        return String.format(Locale.US, "%+.3f", altitude);
    }

    public static String hexAddress(Object object) {
        // Based on identity rather than equals; the value is not guaranteed to be unique across
        // objects.
        return Integer.toHexString(System.identityHashCode(object));
    }

    public static String toCacheKey(String path) {
        // The hex of String.hashCode, at most 8 digits; different paths can give the same key.
        return Integer.toHexString(path.hashCode());
    }

    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        // Collapses runs of slashes into one; a null path stays null.
        return path.replaceAll("/+", "/");
    }

    public static java.io.FileDescriptor openDescriptor(Context context, Uri uri, String mode) throws FileNotFoundException {
        // A uri that cannot be opened throws FileNotFoundException, which is passed on to the
        // caller.
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, mode);
        return descriptor.getFileDescriptor();
    }

    public static void styleSpinner(Spinner spinner) {
        spinner.setPopupBackgroundResource(android.R.color.black);
    }

    public static ByteBuffer copyBuffer(ByteBuffer source) {
        // duplicate lets the copy read the source without moving the source's position, and flip
        // readies the copy for reading from 0.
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
        // Four bytes per float in native byte order; position 0 lets the next reader start at the
        // first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    // ---- Tone curves of the preview and capture tonemaps. x and the results are 0..1; s is the
    // strength (strengthFactor + 1), so 1 is the weakest setting of each curve.

    /** A strength setting (0..100) as the curve's extra strength; the log modes above 50 span ten times more. */
    public static float strengthFactor(float strength, int mode) {
        // Example: strength 50 in a mode above 50 gives 5, so s = 6; in mode 21 it gives 0.5, so s
        // = 1.5.
        return mode > 50 ? strength / 10.0F : strength / 100.0F;
    }

    /** The stops of dynamic range of mode 27 from its setting (400 gives the default 8 stops). */
    public static float warmthFactor(float level, int mode) {
        // Mode 27 divides by 50, so 400 gives 8; every other mode divides by 100.
        return mode == 27 ? level / 50.0F : level / 100.0F;
    }

    /** The contrast width of mode 27 (500 gives 1). */
    public static float tintFactor(float level) {
        return level / 500.0F;
    }

    /** The stops of headroom above white of mode 27 (2267 gives about 2). */
    public static float balanceFactor(float level) {
        return level / 1133.5F;
    }

    private static float logCurve(float x, float k, float black) {
        // Maps 0 to black and 1 to 1 for any k above 0, and negative x counts as 0; k = 0 gives
        // 0/0, which is NaN. Example: k 10, black 0, x 0.18 gives ln(2.8)/ln(11) ≈ 0.43.
        return black + (1.0F - black) * (float) (Math.log1p(k * Math.max(x, 0.0F)) / Math.log1p(k));
    }

    /** A power gamma, 1/2.2 at strength 1. */
    public static float curveMode21(float x, float s) {
        // Example: strength 1 gives exponent 1/2.2, so 0.18 becomes about 0.46.
        return (float) Math.pow(Math.max(x, 0.0F), 1.0F / (1.0F + 1.2F * s));
    }

    /** The BT.709 transfer, its power flattened by the strength. */
    public static float curveMode22(float x, float s) {
        // Below 0.018 the linear segment applies; s = 1 gives the standard exponent, and a larger
        // s lowers it and lifts the mid tones.
        return x < 0.018F ? 4.5F * x : 1.099F * (float) Math.pow(x, 0.45F / s) - 0.099F;
    }

    /** The sRGB transfer, its power flattened by the strength. */
    public static float curveMode30(float x, float s) {
        // Below 0.0031308 the linear segment applies; s = 1 gives the standard exponent 1/2.4.
        return x <= 0.0031308F ? 12.92F * x : 1.055F * (float) Math.pow(x, 1.0F / (2.4F * s)) - 0.055F;
    }

    public static float curveMode51(float x, float s) {
        // The numbered log modes differ only in k per unit of strength and in the black level; a
        // higher k raises the shadows more.
        return logCurve(x, 5.0F * s, 0.0F);
    }

    public static float curveMode52(float x, float s) {
        return logCurve(x, 10.0F * s, 0.02F);
    }

    public static float curveMode53(float x, float s) {
        return logCurve(x, 20.0F * s, 0.03F);
    }

    /** The plain log curve (the RAW base curve uses strength 10). */
    public static float curveMode55(float x, float s) {
        return logCurve(x, s, 0.0F);
    }

    /** Lifts the shadows with the power: 1 - (1 - x)^power. */
    public static float curveMode56(int power, float x) {
        // x above 1 is capped, so the result is at most 1. Example: power 2 at x 0.5 gives 0.75.
        // toneCurve passes the strength truncated to an int.
        return 1.0F - (float) Math.pow(1.0F - Math.min(x, 1.0F), power);
    }

    public static float curveMode60(float x, float s) {
        return logCurve(x, 8.0F * s, 0.04F);
    }

    public static float curveMode62(float x, float s) {
        return logCurve(x, 16.0F * s, 0.06F);
    }

    public static float curveMode63(float x, float s) {
        return logCurve(x, 32.0F * s, 0.07F);
    }

    public static float curveMode65(float x, float s) {
        return logCurve(x, 12.0F * s, 0.05F);
    }

    public static float curveMode66(float x, float s) {
        return logCurve(x, 24.0F * s, 0.05F);
    }

    public static float curveMode67(float x, float s) {
        return logCurve(x, 48.0F * s, 0.08F);
    }

    public static float curveMode69(float x, float s) {
        return logCurve(x, 64.0F * s, 0.09F);
    }

    /** Modes 71 to 74: a log curve followed by a film-like S around mid grey. */
    private static float filmCurve(float x, float k, float black) {
        // The log result is clamped to 0..1 first, so the S stays in range.
        float y = normalize(logCurve(x, k, black));
        // Half smoothstep and half the log value: 0, 0.5 and 1 stay where they are, and 0.25
        // becomes about 0.20.
        return y * y * (3.0F - 2.0F * y) * 0.5F + y * 0.5F;
    }

    public static float curveMode71(float x, float s) {
        return filmCurve(x, 6.0F * s, 0.0F);
    }

    public static float curveMode72(float x, float s) {
        return filmCurve(x, 12.0F * s, 0.02F);
    }

    public static float curveMode73(float x, float s) {
        return filmCurve(x, 24.0F * s, 0.04F);
    }

    public static float curveMode74(float x, float s) {
        return filmCurve(x, 48.0F * s, 0.06F);
    }

    /**
     * A log curve spanning stops of dynamic range with headroom stops above white, its contrast
     * scaled by width around the middle; a non-negative lift raises black to it.
     */
    public static float curveMode27(float x, float stops, float width, float headroom, float lift) {
        // x is floored at 2^(headroom - stops) so the log never sees 0. Example with stops 8 and
        // headroom 2: x 4 gives 1, x 1 gives 0.75, and the floor 2^-6 gives 0.
        float y = (log2(Math.max(x, (float) Math.pow(2.0, headroom - stops))) - headroom + stops) / stops;
        // width 1 leaves the curve unchanged; 0.5 halves its slope around 0.5.
        y = 0.5F + (y - 0.5F) * width;
        // toneCurve passes -1, so no lift applies on that path.
        return lift > 0.0F ? lift + (1.0F - lift) * y : y;
    }

    /** The custom curve: gamma, gain, contrast around the pivot, shadow/midtone/highlight shifts, lift, then toe and shoulder. */
    public static float customCurve(float x, float lift, float shadows, float midtones, float highlights, float gain,
            float contrast, float pivot, float toe, float shoulder, float gamma) {
        // A zero or negative gamma skips the power step.
        float y = gamma > 0.0F ? (float) Math.pow(Math.max(x, 0.0F), 1.0F / gamma) : x;
        // Contrast turns around the pivot after the gain: pivot 0.5, gain 1 and contrast 1.2 move
        // 0.75 to 0.8.
        y = pivot + (y * gain - pivot) * contrast;
        float inverse = 1.0F - normalize(y);
        // Shadows are weighted by (1 - y)^2, midtones by 4y(1 - y), which peaks at y 0.5, and
        // highlights by y^2. inverse uses y clamped to 0..1, while the other factors use y as it
        // is.
        y += shadows * inverse * inverse + midtones * 4.0F * y * inverse + highlights * y * y;
        y = lift + (1.0F - lift) * y;
        // Below the toe the curve becomes quadratic and meets the line at toe: toe 0.1 maps 0.05
        // to 0.025.
        if (toe > 0.0F && y < toe) {
            y = toe * (float) Math.pow(Math.max(y, 0.0F) / toe, 2.0);
        }
        if (shoulder > 0.0F && y > 1.0F - shoulder) {
            // Above 1 - shoulder the excess is compressed by over/(1 + over), so the result
            // approaches 1 but does not reach it for finite input. Example: shoulder 0.2 and y 1.0
            // give over 1 and a result of 0.9.
            float over = (y - (1.0F - shoulder)) / shoulder;
            y = 1.0F - shoulder + shoulder * over / (1.0F + over);
        }
        return y;
    }

    /**
     * The parametric curve: black and white points, midpoint, shadow and highlight shifts over
     * their widths, blended with the input by strength, offset, capped at yCap, and never below
     * the previous output (prev is -1 for the first point).
     */
    public static float parametricCurve(float x, float prev, float black, float shadows, float shadowWidth, float strength,
            float yCap, float highlights, float highlightWidth, float offset, float white, float midpoint) {
        // When white is not above black, the input is used directly.
        float t = white > black ? normalize((x - black) / (white - black)) : x;
        if (midpoint > 0.0F && midpoint < 1.0F) {
            // The exponent log(0.5)/log(midpoint) sends midpoint to 0.5: midpoint 0.25 gives
            // exponent 0.5, so 0.25 becomes 0.5.
            t = (float) Math.pow(t, Math.log(0.5) / Math.log(midpoint));
        }
        if (shadowWidth > 0.0F && t < shadowWidth) {
            // The shift is strongest at t 0 and fades to nothing at the edge of the width.
            float w = 1.0F - t / shadowWidth;
            t += shadows * w * w * shadowWidth;
        }
        if (highlightWidth > 0.0F && t > 1.0F - highlightWidth) {
            float w = 1.0F - (1.0F - t) / highlightWidth;
            t += highlights * w * w * highlightWidth;
        }
        // strength 0 keeps x and 1 takes the shaped t. The max with prev keeps the output from
        // falling, which the inversion in buildLutData relies on.
        float y = Math.min(x + (t - x) * strength + offset, yCap);
        return Math.max(y, prev);
    }

    /** The red, green (mean of both) and blue gains of a white balance vector. */
    public static double[] toRgbGains(android.hardware.camera2.params.RggbChannelVector vector) {
        // Example: greens 1.0 and 1.02 give 1.01 for green.
        return new double[]{vector.getRed(), (vector.getGreenEven() + vector.getGreenOdd()) / 2.0, vector.getBlue()};
    }

    /** The tone function of a mode id (21 to 79) at x, with the strength and the mode 27 factors. */
    public static float toneCurve(int mode, float x, float s, float stops, float width, float headroom) {
        // Unknown modes, including 0, return x unchanged, a straight line.
        switch (mode) {
            case 21: return curveMode21(x, s);
            case 22: return curveMode22(x, s);
            case 27: return curveMode27(x, stops, width, headroom, -1.0F);
            case 30: return curveMode30(x, s);
            case 51: return curveMode51(x, s);
            case 52: return curveMode52(x, s);
            case 53: return curveMode53(x, s);
            case 55: return curveMode55(x, s);
            case 56: return curveMode56((int) s, x);
            case 60: return curveMode60(x, s);
            case 62: return curveMode62(x, s);
            case 63: return curveMode63(x, s);
            case 65: return curveMode65(x, s);
            case 66: return curveMode66(x, s);
            case 67: return curveMode67(x, s);
            case 69: return curveMode69(x, s);
            case 71: return curveMode71(x, s);
            case 72: return curveMode72(x, s);
            case 73: return curveMode73(x, s);
            case 74: return curveMode74(x, s);
            default: return x;
        }
    }

    /**
     * The curve of a preset id (modeId above 1000, the tone mode plus 1000) as steps (x, y)
     * pairs over nPoints input steps: with the custom source the user's curve mode and strength,
     * else the preset's; ids 1003 to 1005 and 1100 to 1500 take the parametric curve with the
     * tone strength, offset and midpoint, shifted by the preset's shadows and highlights; the
     * levels, when enabled, set black (level one) and white (level two) out of 1000. The
     * profile and the preset's index, value, intensity and saturation go to the GPU parameters,
     * not into this curve.
     */
    public static float[] buildPresetCurve(int source, int curveMode, float presetStrength, float curveStrength, int profile,
            int modeId, int steps, int nPoints, int presetIndex, float presetValue, float intensity, float shadows,
            float highlights, float saturation, int levelOneEnabled, int levelOneProgress, int levelTwoEnabled,
            int levelTwoProgress, float toneStrength, float toneOffset, float toneMidpoint, float stops, float width,
            float headroom) {
        // The custom source (1) overrides only with a curve mode above 20; otherwise the preset id
        // minus 1000 gives the mode, so modeId 1027 means mode 27.
        int mode = source == 1 && curveMode > 20 ? curveMode : modeId - 1000;
        // For non-negative settings s is at least 1.
        float s = strengthFactor(source == 1 ? curveStrength : presetStrength, mode) + 1.0F;
        // Levels are centred on 500: level one at 600 gives black 0.1, and level two at 400 gives
        // white 0.9.
        float black = levelOneEnabled == 1 ? levelOneProgress / 1000.0F - 0.5F : 0.0F;
        float white = levelTwoEnabled == 1 ? levelTwoProgress / 1000.0F + 0.5F : 1.0F;
        float[] curve = new float[steps * 2];
        float previous = -1.0F;
        for (int i = 0; i < steps; i++) {
            // x steps by 1/(nPoints - 1); when steps exceeds nPoints, the extra entries repeat x =
            // 1.
            float x = nPoints > 1 ? Math.min(i / (float) (nPoints - 1), 1.0F) : 0.0F;
            // Modes 3 to 5 and 100 and above use the parametric curve on the raw x; the tone modes
            // get x remapped between black and white first.
            float y = mode == 3 || mode == 4 || mode == 5 || mode >= 100
                    ? parametricCurve(x, previous, black, shadows, 0.5F, toneStrength, 1.0F, highlights, 0.5F, toneOffset, white, toneMidpoint)
                    : toneCurve(mode, black + x * (white - black), s, stops, width, headroom);
            // The clamped y is both stored and passed on as prev, so the parametric path never
            // falls.
            previous = normalize(y);
            curve[i * 2] = x;
            curve[i * 2 + 1] = previous;
        }
        return curve;
    }
    /** The stops of the tone preset for its label: only preset 27 has them, kept in hundredths (400 is 4.0). */
    public static float formatStops(int stops, Integer preset) {
        // preset must not be null. Example: stops 800 on preset 27 gives 8.0; any other preset
        // gives 0.
        return preset.intValue() == 27 ? stops / 100.0F : 0.0F;
    }

    /** The level of the tone preset in percent for its label: only preset 27 has one, kept in hundredths (2267 is 22.67). */
    public static float formatLevel(int level, Integer preset) {
        return preset.intValue() == 27 ? level / 100.0F : 0.0F;
    }
    /**
     * The preview size on an external display: mode 1 keeps the preview view's own shape, any other
     * mode the crop (the whole sensor when no crop is set); turned when flag is set, then fitted into
     * the display.
     */
    public static Size computeSize(boolean flag, int mode, android.view.View previewView, Size displaySize, Size sensorSize, Size cropSize) {
        // Mode 1 reads the view's current layout size, so it depends on the view having been laid
        // out.
        Size source = mode == 1 ? new Size(previewView.getWidth(), previewView.getHeight()) : (cropSize != null ? cropSize : sensorSize);
        // Swapping width and height turns the shape by 90 degrees before fitting.
        if (flag) source = new Size(source.getHeight(), source.getWidth());
        return fitSize(displaySize, source);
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
        // LinkedHashMap keeps insertion order, which becomes the write order.
        java.util.LinkedHashMap<String, String> items = new java.util.LinkedHashMap<>();
        // String values go in as given, null included, while numbers are added only when above
        // zero.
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
        // The curve string is written only when curveFlags is non-zero.
        if (curveFlags != 0) items.put("curve", curve);
        if (iso > 0) items.put("iso", String.valueOf(iso));
        items.put("exposure", exposure);
        // Conversion fields are added only for converted clips and come after the capture keys.
        if (conversion != null) {
            items.put("source", conversion.sourceName);
            // Needs both raw sides above 0; a null rawType drops the trailing type, giving for
            // example 4032x3024 12 bit.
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

    /**
     * The LUT table of a preset, laid out as the LUT exporters and the shader's lut block read it:
     * nPoints input-curve offsets (lutlinear: the source preset's curve undone, so grid value v
     * becomes its linear value), nPoints output-curve offsets (lutpoints: linear to the target
     * curve), then the row-major 3x3 matrix from the source gamut to the target gamut (lutcolor).
     * Each offset is added to the value it is looked up with. The source curve is buildPresetCurve
     * of modeId at its base strength, with the recover levels, the tone strength, offset and
     * midpoint and the mode 27 stops, width and level settings; targets 1 to 6 are the curves that
     * getCurveName names. The code gives no formula for the gpu, colour matrix, profile, curve,
     * colour standard, preview LUT type, white balance and its offset, mode and flag inputs, nor
     * for the hdr10 and hlg10 targets: those steps are the identity.
     */
    public static float[] buildLutData(int gpu, int colorMatrix, int profile, int curveSetting, int colorStandard, int modeId,
            int steps, int nPoints, int target, int targetGamut, int previewLutType, int wb, int sourceGamut, int wbOffset,
            int levelOneEnabled, int levelOneProgress, int levelTwoEnabled, int levelTwoProgress, float toneStrength,
            float toneOffset, float toneMidpoint, float stops, float width, float level, int mode, boolean flag) {
        // Laid out as steps input offsets, then steps output offsets at index steps + i, then the
        // 9 matrix values.
        float[] lut = new float[steps * 2 + 9];
        // Source 0 lets modeId choose the mode at strength 0, so s = 1; the mode 27 factors are
        // derived here from the raw settings.
        float[] curve = buildPresetCurve(0, 0, 0.0F, 0.0F, profile, modeId, steps, nPoints, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                levelOneEnabled, levelOneProgress, levelTwoEnabled, levelTwoProgress, toneStrength, toneOffset, toneMidpoint,
                warmthFactor(stops, 27), tintFactor(width), balanceFactor(level));
        int j = 0;
        for (int i = 0; i < steps; i++) {
            // v is the grid value; the curve's pairs use the same x grid.
            float v = nPoints > 1 ? Math.min(i / (float) (nPoints - 1), 1.0F) : 0.0F;
            // The curve's y rises with x: the linear value is where the curve reaches v, between
            // the two points around it.
            while (j < steps - 2 && curve[(j + 1) * 2 + 1] < v) j++;
            float x0 = curve[j * 2], y0 = curve[j * 2 + 1];
            float x1 = steps > 1 ? curve[(j + 1) * 2] : x0, y1 = steps > 1 ? curve[(j + 1) * 2 + 1] : y0;
            // Linear inversion between the two points; a flat segment picks whichever end v lies
            // on. Example: (0.5, 0.4) and (0.6, 0.6) with v 0.5 give x 0.55, an offset of 0.05.
            float x = y1 > y0 ? x0 + (x1 - x0) * normalize((v - y0) / (y1 - y0)) : (v <= y0 ? x0 : x1);
            // Stored as an offset, so a table of zeros means identity.
            lut[i] = x - v;
            float y;
            // Targets 1 and 4 use the BT.709 and sRGB transfers at strength 1, targets 2 and 3 use
            // plain powers, and every other target keeps v.
            switch (target) {
                case 1: y = curveMode22(v, 1.0F); break;
                case 2: y = (float) Math.pow(v, 1.0 / 2.2); break;
                case 3: y = (float) Math.pow(v, 1.0 / 2.4); break;
                case 4: y = curveMode30(v, 1.0F); break;
                default: y = v;
            }
            lut[steps + i] = y - v;
        }
        double[] from = ColorMath.getIlluminantMatrix(sourceGamut);
        double[] to = ColorMath.getIlluminantMatrix(targetGamut);
        // A gamut without a matrix gives identity. Otherwise the product is applied right to left:
        // the source matrix, the chromatic adaptation between the two white points, then the
        // inverse of the target matrix.
        double[] matrix = from == null || to == null ? ColorMath.identityMatrix()
                : ColorMath.multiply(ColorMath.invertMatrix(to), ColorMath.multiply(ColorMath.computeChromaticAdaptation(
                        ColorMath.xyToXyz(ColorMath.getWhitePoint(sourceGamut)), ColorMath.xyToXyz(ColorMath.getWhitePoint(targetGamut))), from));
        for (int i = 0; i < 9; i++) lut[steps * 2 + i] = (float) matrix[i];
        return lut;
    }

    /**
     * One colour through the preview's soft clip (softClipColor of the LUT shader): each channel
     * is scaled around grey 0.2 and rolled off towards 1 with a knee whose softness, at most 0.1,
     * comes from the colour's largest and smallest channels.
     */
    public static float[] transformColor(float r, float g, float b) {
        float[] color = {r, g, b};
        float grey = 0.2F;
        // For inputs in 0..1, each softness is at most 0.1/1.1; softness0 grows with the brightest
        // channel and softness1 with one minus the darkest.
        float softness0 = Math.max(r, Math.max(g, b)) / 1.1F * 0.1F;
        float softness1 = (1.0F - Math.min(r, Math.min(g, b))) / 1.1F * 0.1F;
        for (int i = 0; i < 3; i++) {
            float x = color[i] - grey;
            float sign = Math.signum(x);
            // Above grey the scale is 0.8 and below it 0.2, so each side maps to 0..1 before the
            // knee.
            float scale = 0.5F + sign * (0.5F - grey);
            x = Math.abs(x / scale);
            // Above grey the knee uses softness1 and below it softness0, so a lies between 1 and
            // 1.1.
            float a = 1.0F + clamp(0.5F * (softness0 + softness1 + sign * (softness1 - softness0)), 0.0F, 0.1F);
            x = Math.min(x, a);
            float k = (a - 1.0F) * (float) Math.sqrt(a / (2.0F - a));
            // At x 0 the result is 0 and at x = a it is 1, so a clipped channel ends at exactly 1
            // above grey or 0 below. With no softness, a is 1, k is 0, and a channel within 0..1
            // passes through unchanged.
            float saturated = 1.0F - ((float) Math.sqrt((x - a) * (x - a) + k * k) - k) / ((float) Math.sqrt(a * a + k * k) - k);
            color[i] = grey + scale * sign * saturated;
        }
        return color;
    }
}
