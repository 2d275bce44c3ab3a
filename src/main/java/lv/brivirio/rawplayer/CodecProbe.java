/*
 * Finds a hardware video encoder for export. profileFor maps a codec and a curve to an encoder
 * profile, pickProfile checks that an encoder declares it, and findEncoderDelegate walks the codec
 * list to build an EncoderInfo for a size and frame rate. findEncoderDetailed retries at a size
 * rounded down to a multiple of 16. buildReport runs that search over every codec, curve and size
 * of a probe to build a JSON menu. With no codec given, the search tries AUTO_MIMES in order and
 * takes the first fit.
 */
package lv.brivirio.rawplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EncoderInfo;

/**
 * Поиск аппаратного кодера видео для экспорта: кодек (или авто), кривая (0 Rec.709, 1 HLG,
 * 2 PQ), размер и частота кадров.
 */
public final class CodecProbe {

    /** Порядок кодеков для «авто». */
    public static final String[] AUTO_MIMES = {"video/hevc", "video/avc", "video/av01"};

    public static String transferName(int profile) {
        // Any value other than 1 or 2 is named Rec709.
        return profile == 1 ? "HLG" : profile == 2 ? "PQ" : "Rec709";
    }

    public static String inputFormatName(int kind) {
        switch (kind) {
            case 1: return "surface RGBA1010102";
            case 2: return "surface YUV 10";
            case 3: return "surface YUV 8";
            case 4: return "P010";
            case 5: return "NV12";
            // Kind 0 and any unknown kind map to RGBA8888 surface input.
            default: return "surface RGBA8888";
        }
    }

    /** Профиль кодека для кривой; -1 — такой кривой кодек не пишет. */
    public static int profileFor(String mime, int profile) {
        switch (mime) {
            case "video/avc":
                // AVC is written only as Rec.709 with the High profile; HLG and PQ give -1.
                return profile == 0 ? MediaCodecInfo.CodecProfileLevel.AVCProfileHigh : -1;
            case "video/hevc":
                // For HEVC and AV1, any curve above 1 takes the HDR10 profile, as PQ does.
                return profile == 0 ? MediaCodecInfo.CodecProfileLevel.HEVCProfileMain
                    : profile == 1 ? MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
                    : MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10;
            case "video/av01":
                return profile == 0 ? MediaCodecInfo.CodecProfileLevel.AV1ProfileMain8
                    : profile == 1 ? MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10
                    : MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10;
            default:
                // Any other type, video/apv included, has no profile here, so pickProfile allows
                // it only Rec.709 without a profile.
                return -1;
        }
    }

    /** Есть ли аппаратный кодер для кривой (и кодека, если он задан). */
    public static boolean canEncode(int profile, String mime) {
        for (String m : mime != null ? new String[] {mime} : AUTO_MIMES) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (usable(info, m) && pickProfile(info.getCapabilitiesForType(m), m, profile) != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean usable(MediaCodecInfo info, String mime) {
        // Software encoders are skipped, and the type match ignores case.
        if (!info.isEncoder() || !info.isHardwareAccelerated()) return false;
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mime)) return true;
        }
        return false;
    }

    /** Профиль для кривой, если кодер его объявил; -2 — Rec.709 без профиля; -1 — кривую не пишет. */
    public static int pickProfile(MediaCodecInfo.CodecCapabilities caps, String mime, int profile) {
        int wanted = profileFor(mime, profile);
        for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
            // A wanted value of -1 never matches, so such a curve falls through to the fallback
            // below.
            if (wanted >= 0 && pl.profile == wanted) return wanted;
        }
        // Rec.709 пишется и без объявленного профиля — профиль тогда не задаётся.
        return profile == 0 ? -2 : -1;
    }

    /** Кодер для точного размера; null — не найден. Ход поиска дописывается в log. */
    public static EncoderInfo findEncoderDelegate(String mime, int profile, int width, int height, double fps,
            StringBuilder log) {
        for (String m : mime != null ? new String[] {mime} : AUTO_MIMES) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!usable(info, m)) continue;
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(m);
                int codecProfile = pickProfile(caps, m, profile);
                // -1 means this encoder cannot write the curve; the reason is logged and the
                // search moves to the next encoder.
                if (codecProfile == -1) {
                    log.append(info.getName()).append(": нет профиля ").append(transferName(profile)).append("; ");
                    continue;
                }
                MediaCodecInfo.VideoCapabilities video = caps.getVideoCapabilities();
                // Size and rate are checked together, because an encoder may accept a size only at
                // lower rates.
                if (video == null || !video.areSizeAndRateSupported(width, height, fps)) {
                    log.append(info.getName()).append(": ").append(width).append('x').append(height)
                        .append('@').append(fps).append(" не поддержан; ");
                    continue;
                }
                EncoderInfo enc = new EncoderInfo();
                enc.codecName = info.getName();
                enc.mime = m;
                enc.capabilities = caps;
                // The -2 of an undeclared Rec.709 profile is stored as -1, meaning no profile is
                // set, and the name then reads as the default.
                enc.profile = codecProfile >= 0 ? codecProfile : -1;
                enc.profileName = enc.profile >= 0 ? transferName(profile) + " (" + enc.profile + ")" : "по умолчанию";
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                    // Keeps the highest level declared for the chosen profile.
                    if (pl.profile == enc.profile) enc.maxLevel = Math.max(enc.maxLevel, pl.level);
                }
                enc.hdrEditing = caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_HdrEditing);
                // Any HDR curve needs 10-bit input. With HDR editing it comes as an RGBA1010102
                // surface (1), and without it as P010 buffers (4). Rec.709 uses an RGBA8888
                // surface (0), as inputFormatName names them.
                enc.tenBitInput = profile != 0;
                if (profile == 0) {
                    enc.inputFormat = 0;
                } else if (enc.hdrEditing) {
                    enc.inputFormat = 1;
                } else {
                    enc.inputFormat = 4;
                    enc.inputNote = "нет HDR-редактирования — вход P010";
                }
                enc.bitrateRange = video.getBitrateRange();
                // 0,15 бита на пиксель, внутри пределов кодера.
                enc.defaultBitrate = enc.bitrateRange.clamp((int) Math.min(Integer.MAX_VALUE, width * (long) height * fps * 0.15));
                log.append(enc.codecName).append(": годится; ");
                // The first encoder that passes every check wins; later ones are neither tried nor
                // logged.
                return enc;
            }
        }
        return null;
    }

    /**
     * Кодер для размера width×height, а если такого нет — для размера, выровненного вниз по
     * шагу кодера (тогда width и height результата — новый размер).
     */
    public static EncoderInfo findEncoderDetailed(String mime, int profile, int width, int height, double fps,
            StringBuilder log) {
        log.append(mime != null ? mime : "авто").append(' ').append(transferName(profile)).append(": ");
        EncoderInfo enc = findEncoderDelegate(mime, profile, width, height, fps, log);
        if (enc != null) return enc;
        // Masking with ~15 rounds down to a multiple of 16, so 1000 × 562 becomes 992 × 560.
        int alignedW = width & ~15;
        int alignedH = height & ~15;
        // There is no retry when the size is already aligned, since the first search covered it,
        // or when a side would become 0.
        if (alignedW == width && alignedH == height || alignedW == 0 || alignedH == 0) return null;
        enc = findEncoderDelegate(mime, profile, alignedW, alignedH, fps, log);
        if (enc != null) {
            // width and height are filled only on this path, which is how buildReport spots a
            // rounded size.
            enc.width = alignedW;
            enc.height = alignedH;
        }
        return enc;
    }

    /**
     * Возможности кодеков для файла по его пробе (размеры "sizes" — исходный, 4K, 1080 — и
     * частота fpsNum/fpsDen): "menu" — кодек и кривая с размерами, для которых есть аппаратный
     * кодер, "choices" — по кодеку, кривой и размеру размер кодера и пределы битрейта.
     */
    public static JSONObject buildReport(JSONObject probe) throws JSONException {
        JSONArray sizes = probe.optJSONArray("sizes");
        // fpsNum 24000 over fpsDen 1001 gives 23.976; the max keeps a zero denominator from
        // causing a division by zero.
        double fps = (double) probe.optInt("fpsNum", 24) / Math.max(1, probe.optInt("fpsDen", 1));
        JSONArray menu = new JSONArray();
        JSONObject choices = new JSONObject();
        // Кодеки, кривые и размеры — как ConvSheet.codecIds, Settings.VIEW_PROFILES и Settings.SIZES.
        String[] codecs = {"hevc", "avc", "av1", "apv"};
        String[] mimes = {"video/hevc", "video/avc", "video/av01", "video/apv"};
        String[] profiles = {"709", "", ""};
        String[] sizeIds = {"orig", "", "1080"};
        for (int c = 0; c < codecs.length; c++) {
            String codec = codecs[c];
            JSONObject byProfile = new JSONObject();
            for (int profile = 0; profile < profiles.length; profile++) {
                JSONArray okSizes = new JSONArray();
                JSONObject dims = new JSONObject();
                JSONObject bySize = new JSONObject();
                // Index i in "sizes" pairs with sizeIds[i]; missing entries and non-positive
                // widths are skipped.
                for (int i = 0; sizes != null && i < sizeIds.length; i++) {
                    JSONArray dim = sizes.optJSONArray(i);
                    if (dim == null || dim.optInt(0) <= 0) continue;
                    // Each call gets a fresh log, since the report does not use the search trail.
                    EncoderInfo enc = findEncoderDetailed(mimes[c], profile, dim.optInt(0), dim.optInt(1), fps,
                        new StringBuilder());
                    if (enc == null) continue;
                    okSizes.put(sizeIds[i]);
                    dims.put(sizeIds[i], dim);
                    JSONObject choice = new JSONObject().put("", true).put("encoder", enc.codecName)
                        .put("bitrateMin", enc.bitrateRange.getLower()).put("bitrateMax", enc.bitrateRange.getUpper());
                    // A rounded size is reported as crop, together with its output size.
                    if (enc.width > 0) {
                        choice.put("crop", true).put("out", new JSONArray().put(enc.width).put(enc.height));
                    }
                    bySize.put(sizeIds[i], choice);
                }
                // A codec and curve with no usable size add no menu entry, and a codec with none
                // left adds no choices.
                if (okSizes.length() == 0) continue;
                menu.put(new JSONObject().put("codec", codec).put("profile", profiles[profile])
                    .put("sizes", okSizes).put("dims", dims));
                byProfile.put(profiles[profile], bySize);
            }
            if (byProfile.length() > 0) choices.put(codec, byProfile);
        }
        return new JSONObject().put("menu", menu).put("choices", choices);
    }
}
