/*
 * A single stateless lookup: option selects a fixed set of primaries, transfer and matrix codes,
 * which is returned with the option itself at index 0.
 */
package unnamed;

/**
 * Colour tags that replace a recording's HDR10 signalling, as ISO/IEC 23091-2 codes.
 */
public final class HdrMetadata {

    /**
     * Returns {option, primaries, transfer, matrix} for option 1 (BT.709), 2 (BT.2020 HLG) or
     * 3 (BT.2020 PQ), and null for any other option, which leaves the file's tags as they are.
     * The grading inputs do not change the tags.
     */
    public static int[] resolveColorTags(int option, Integer wb, Integer wbGamut, Integer correctionPreset, Integer gpu, boolean delog, Integer colorMatrix) {
        // Example: option 2 returns {2, 9, 18, 9}, and option 0 returns null.
        switch (option) {
            case 1:
                return new int[]{option, 1, 1, 1};
            case 2:
                return new int[]{option, 9, 18, 9};
            case 3:
                return new int[]{option, 9, 16, 9};
            default:
                return null;
        }
    }
}
