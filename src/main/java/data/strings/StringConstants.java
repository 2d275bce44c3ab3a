package data.strings;

/** Fixed texts drawn by the camera screen's overlay. */
public final class StringConstants {
    /** Shown by DrawInterface while a LUT is being saved. */
    public static String lutsaveText = "LUT SAVE";
}
