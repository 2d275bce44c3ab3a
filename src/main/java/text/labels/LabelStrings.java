package text.labels;

/** Fixed label texts of the camera screen's overlays. */
public final class LabelStrings {
    /** Suffix of a focus distance under one metre, shown in centimetres. */
    public static String smallDistanceSuffix = "cm";
}
