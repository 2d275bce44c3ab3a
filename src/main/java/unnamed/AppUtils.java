/*
 * Gathers static helpers for the camera screen: neutral preset values by wheel id, a file-name
 * timestamp, a dp-to-pixel pass-through and string array joining. None of them keeps state between
 * calls.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Small helpers of the camera screen: preset wheel values, timestamps for file names, sizes and arrays. */
public final class AppUtils {

    /**
     * The value a preset wheel holds in the built-in preset with the index. The app carries no
     * table of built-in wheel values, so every built-in preset holds each wheel's neutral value:
     * gains, contrast, gamma, saturation and radii 1, the centre 0.5, top limits 100, and shifts,
     * blacks and strengths 0.
     */
    public static float getPresetValue(int wheelId, int presetIndex) {
        // Cases that share a neutral value fall through together; any id not listed here gets 0.
        switch (wheelId) {
            case R.id.gpu_preset_blue_wheel:
            case R.id.gpu_preset_contrast_wheel:
            case R.id.gpu_preset_gamma_wheel:
            case R.id.gpu_preset_green_wheel:
            case R.id.gpu_preset_height_wheel:
            case R.id.gpu_preset_red_wheel:
            case R.id.image_preset_blue_wheel:
            case R.id.image_preset_contrast_wheel:
            case R.id.image_preset_green_wheel:
            case R.id.image_preset_red_wheel:
            case R.id.image_preset_saturation_wheel:
            case R.id.nr_preset_nr_radius_wheel:
            case R.id.nr_preset_sharpen_radius_wheel:
                return 1.0F;
            case R.id.gpu_preset_center_wheel:
                return 0.5F;
            case R.id.gpu_preset_toplimit_wheel:
            case R.id.preset_toplimit_wheel:
                return 100.0F;
            default:
                return 0.0F;
        }
    }

    /** The current local time for file names, e.g. "_20240131_235959". */
    public static String getTimestamp() {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads; Locale.US keeps the digits ASCII whatever the device language,
        // and the time zone is the device default.
        return new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Passes the value straight to DisplayUtils without changing it.
     */
    public static int dpToPx(float value) {
        return DisplayUtils.dpToPx(value);
    }

    /** The entries of both arrays, first then second. */
    public static String[] concat(String[] first, String[] second) {
        // copyOf sizes the result for both arrays and fills the tail with nulls, which the next
        // line overwrites with second's entries; [a] and [b, c] give [a, b, c]. A null array
        // throws.
        String[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
