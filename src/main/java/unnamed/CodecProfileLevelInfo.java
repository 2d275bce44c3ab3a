/*
 * Turns codec profile, tier and level numbers into readable names, choosing the scheme by MIME
 * type for AVC, APV, HEVC and AV1. Any other type, or a negative level or profile, yields null.
 * mimeType must be set, since a switch on a null string throws NullPointerException.
 */
package unnamed;

public final class CodecProfileLevelInfo {
    /**
     * Splits a level given in tenths into major and minor, e.g. 31 becomes "3.1".
     */
    public static String formatLevel(int level) {
        int tenths = level % 10;
        return (level / 10) + "." + tenths;
    }

    public String mimeType;
    public int profile;
    public int tier;
    public int level;
    public int bitDepth;
    /**
     * Holds bit flags for AVC (0x4, 0x8, 0x10 and 0x40 are tested) and the band number for APV,
     * where a negative value means no band.
     */
    public int constraints;

    public final String levelName() {
        if (level < 0) return null;
        String tail = "";
        String mimeType = this.mimeType;
        switch (mimeType) {
            case "video/avc":
                int l = level;
                // Level 9 is 1b outright; level 11 also means 1b when the 0x10 flag is set under
                // profile 66, 77 or 88.
                if (l == 9) {
                    return "1b";
                }
                if (l == 11 && (constraints & 0x10) != 0) {
                    int p = profile;
                    if (p == 66 || p == 77 || p == 88) {
                        return "1b";
                    }
                }
                return formatLevel(l);
            case "video/apv":
                int l2 = level;
                // Levels that are multiples of 3 are thirty times the version, e.g. 93 gives 31
                // and then "3.1"; other values are shown raw.
                String prefix = (l2 % 3 == 0) ? formatLevel(l2 / 3) : "level_idc " + l2;
                int b = constraints;
                if (b >= 0) {
                    return prefix + ", band " + b;
                }
                return prefix;
            case "video/hevc":
                int t = tier;
                // Tier 1 is named High, anything else Main.
                String name = (t == 1) ? "High " : "Main ";
                int l3 = level;
                return name.concat((l3 % 3 == 0) ? formatLevel(l3 / 3) : "level_idc " + l3);
            case "video/av01":
                int l4 = level;
                // Level 31 is max. Otherwise the upper bits plus 2 give the major number and the
                // low two bits the minor, e.g. 5 gives 3.1.
                String formatted = (l4 == 31) ? "max" : ((l4 >> 2) + 2) + "." + (l4 & 3);
                int t2 = tier;
                if (t2 == 1) {
                    return formatted + " High tier";
                }
                return formatted.concat(tail);
            default:
                return null;
        }
    }

    public final String profileName(boolean hasHdr10) {
        if (profile < 0) return null;
        // The HDR10 suffix is appended only to the 10-bit profiles: APV 33, HEVC 2, and AV1
        // profile 0 at bit depth 10.
        String suffix = hasHdr10 ? "HDR10" : "";
        String mimeType = this.mimeType;
        switch (mimeType) {
            case "video/avc":
                int p = profile;
                switch (p) {
                    case 66:
                        if ((constraints & 0x40) != 0) {
                            return "ConstrainedBaseline";
                        }
                        return "Baseline";
                    case 77:
                        return "Main";
                    case 88:
                        return "Extended";
                    case 100:
                        // ConstrainedHigh needs both the 0x4 and 0x8 flags.
                        if ((constraints & 0xC) == 12) {
                            return "ConstrainedHigh";
                        }
                        return "High";
                    case 110:
                        return "High10";
                    case 122:
                        return "High422";
                    case 244:
                        return "High444";
                    default:
                        return "profile_idc " + p;
                }
            case "video/apv":
                int p2 = profile;
                switch (p2) {
                    case 33: return "422-10".concat(suffix);
                    case 44: return "422-12";
                    case 55: return "444-10";
                    case 66: return "444-12";
                    case 77: return "4444-10";
                    case 88: return "4444-12";
                    case 99: return "400-10";
                    default: return "profile_idc " + p2;
                }
            case "video/hevc":
                switch (profile) {
                    case 1:
                        return "Main";
                    case 2:
                        return "Main10".concat(suffix);
                    case 3:
                        return "MainStill";
                    case 4:
                        return "RExt";
                    default:
                        return "profile_idc " + profile;
                }
            case "video/av01":
                int p3 = profile;
                if (p3 == 0) {
                    int bits = bitDepth;
                    if (bits == 10) {
                        return "Main10".concat(suffix);
                    }
                    if (bits == 8) {
                        return "Main8";
                    }
                    return "Main";
                }
                if (p3 == 1) {
                    return "High";
                }
                if (p3 == 2) {
                    return "Professional";
                }
                return "seq_profile " + p3;
            default:
                return null;
        }
    }
}
