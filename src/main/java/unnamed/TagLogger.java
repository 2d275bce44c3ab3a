package unnamed;

import android.util.Log;

import java.util.Locale;

public final class TagLogger {

    /**
     * Each row starts with a distinct single-bit flag that rises row by row, so a flag lookup
     * matches one row. Values above Integer.MAX_VALUE need the L suffix, as in 4_278_190_080L.
     */
    public static final long[][] VP9_LEVELS = {
            {1, 20, 147_456, 2_048, 1_152, 4_423_680, 15, 0},
            {1 << 1, 21, 278_784, 2_816, 1_584, 8_363_520, 30, 0},
            {1 << 4, 30, 665_856, 4_352, 2_448, 19_975_680, 60, 0},
            {1 << 5, 31, 1_065_024, 5_504, 3_096, 31_950_720, 100, 0},
            {1 << 8, 40, 2_359_296, 6_144, 3_456, 70_778_880, 120, 300},
            {1 << 9, 41, 2_359_296, 6_144, 3_456, 141_557_760, 200, 500},
            {1 << 12, 50, 8_912_896, 8_192, 4_352, 267_386_880, 300, 1000},
            {1 << 13, 51, 8_912_896, 8_192, 4_352, 534_773_760, 400, 1600},
            {1 << 14, 52, 8_912_896, 8_192, 4_352, 1_069_547_520, 600, 2400},
            {1 << 15, 53, 8_912_896, 8_192, 4_352, 1_069_547_520, 600, 2400},
            {1 << 16, 60, 35_651_584, 16_384, 8_704, 1_069_547_520, 600, 2400},
            {1 << 17, 61, 35_651_584, 16_384, 8_704, 2_139_095_040, 1_000, 4_800},
            {1 << 18, 62, 35_651_584, 16_384, 8_704, 4_278_190_080L, 1_600, 8_000},
            {1 << 19, 63, 35_651_584, 16_384, 8_704, 4_278_190_080L, 1_600, 8_000}
    };
    /**
     * Six columns per row. The flags step two bits at a time: 1, 1<<2, 1<<4 and so on.
     */
    public static final long[][] HEVC_LEVELS = {
            {1, 10, 36_864, 552_960, 128, 0},
            {1 << 2, 20, 122_880, 3_686_400, 1_500, 0},
            {1 << 4, 21, 245_760, 7_372_800, 3_000, 0},
            {1 << 6, 30, 552_960, 16_588_800, 6_000, 0},
            {1 << 8, 31, 983_040, 33_177_600, 10_000, 0},
            {1 << 10, 40, 2_228_224, 66_846_720, 12_000, 30_000},
            {1 << 12, 41, 2_228_224, 133_693_440, 20_000, 50_000},
            {1 << 14, 50, 8_912_896, 267_386_880, 25_000, 100_000},
            {1 << 16, 51, 8_912_896, 534_773_760, 40_000, 160_000},
            {1 << 18, 52, 8_912_896, 1_069_547_520, 60_000, 240_000},
            {1 << 20, 60, 35_651_584, 1_069_547_520, 60_000, 240_000},
            {1 << 22, 61, 35_651_584, 2_139_095_040, 120_000, 480_000},
            {1 << 24, 62, 35_651_584, 4_278_190_080L, 240_000, 800_000}
    };
    /**
     * Five columns per row with consecutive bit flags. The second row's second value, 9, is below
     * the first row's 10, so code must not assume that column ascends.
     */
    public static final long[][] AVC_LEVELS = {
            {1, 10, 1_485, 99, 64},
            {1 << 1, 9, 1_485, 99, 128},
            {1 << 2, 11, 3_000, 396, 192},
            {1 << 3, 12, 6_000, 396, 384},
            {1 << 4, 13, 11_880, 396, 768},
            {1 << 5, 20, 11_880, 396, 2_000},
            {1 << 6, 21, 19_800, 792, 4_000},
            {1 << 7, 22, 20_250, 1_620, 4_000},
            {1 << 8, 30, 40_500, 1_620, 10_000},
            {1 << 9, 31, 108_000, 3_600, 14_000},
            {1 << 10, 32, 216_000, 5_120, 20_000},
            {1 << 11, 40, 245_760, 8_192, 20_000},
            {1 << 12, 41, 245_760, 8_192, 50_000},
            {1 << 13, 42, 522_240, 8_704, 50_000},
            {1 << 14, 50, 589_824, 22_080, 135_000},
            {1 << 15, 51, 983_040, 36_864, 240_000},
            {1 << 16, 52, 2_073_600, 36_864, 240_000},
            {1 << 17, 60, 4_177_920, 139_264, 240_000},
            {1 << 18, 61, 8_355_840, 139_264, 480_000},
            {1 << 19, 62, 16_711_680, 139_264, 800_000}
    };

    /**
     * Empty when there are no sub-tags; otherwise a form such as "[a,b] " with a trailing space.
     */
    public String messagePrefix;
    /*
     * The current minimum log level for the tag: the lowest of Log.VERBOSE
     * through Log.ASSERT that is loggable for the tag, or one higher than
     * Log.ASSERT if none is. The value is chosen when the logger is
     * instantiated.
     */
    public int level;
    public String tag;

    /**
     * A utility class for logging. It accepts a main tag and optional
     * subtags which a unified into a bracketed list and prepended to the
     * messages sent to the main tag.
     *
     * @param tag main tag to apply to logs
     * @param tags optional sub-tags applied to the log messages
     */
    public TagLogger(String tag, String... tags) {
        int tagCount = tags.length;

        // Compose the message prefix with optional sub-tags.
        if (tagCount == 0) {
            messagePrefix = "";
        } else {
            StringBuilder prefix = new StringBuilder();
            String delimeter = ",";
            prefix.append('[');
            for (int i = 0; i < tagCount; i++) {
                String subTag = tags[i];
                // A length above 1 means something follows '['. Empty sub-tags can therefore drop
                // a comma: ("", "b") gives "[b] ", while ("a", "") gives "[a,] ".
                if (prefix.length() > 1) {
                    prefix.append(delimeter);
                }
                prefix.append(subTag);
            }
            prefix.append("] ");
            messagePrefix = prefix.toString();
        }

        this.tag = tag;

        // Enforce the maximum tag length.
        final int MAX_TAG_LENGTH = 23;
        int tagLength = tag.length();
        // A tag of 24 or more characters throws before level is computed. A null tag throws at
        // length() above.
        boolean success = (tagLength <= MAX_TAG_LENGTH);
        Object[] msgParams = null;
        if (!success) {
            String error = "tag \"%s\" is longer than the %d character maximum";
            msgParams = new Object[] { tag, MAX_TAG_LENGTH };
            String errMsg = String.format(error, msgParams);
            throw new IllegalArgumentException(errMsg);
        }

        // Only enable verbose logging if the tag has been explicitly
        // enabled.
        for (
                level = Log.VERBOSE;
                level <= Log.ASSERT && !Log.isLoggable(this.tag, level);
                level++) {
        }
    }

    /**
     * Leaves tag and messagePrefix null and level 0. Level 0 passes the DEBUG check in log, so
     * messagePrefix must be set before log is called.
     */
    public TagLogger() {
    }

    /**
     * Splits off the last digit as tenths: 1234 gives "123.4" and 5 gives "0.5".
     */
    public static String formatTenths(long value) {
        String tenths = "." + (value % 10);
        value /= 10;
        String seconds = value + tenths;
        return seconds;
    }

   public void log(String text, Object... args) {
        // level is the lowest loggable priority for the tag, so this runs only when DEBUG or
        // VERBOSE is enabled.
        if (level <= Log.DEBUG) {
            // Formatting happens only when args are given, so a bare message containing '%' is
            // never parsed as a format.
            if (args.length > 0) {
                text = String.format(Locale.US, text, args);
            }
            // The composed message is not written anywhere.
            messagePrefix.concat(text);
        }
    }
}
