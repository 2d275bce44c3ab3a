/*
 * Mutable record of an encoder search: the codec found, plus the profile, level, input path,
 * bitrate range and size picked for it. Fields are public and filled in step by step by the
 * caller. profile starts at -1, and every other field holds its Java default until set.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.util.Range;

/** Найденный аппаратный кодер видео и выбранные для него профиль, вход и размер. */
public final class EncoderInfo {
    public String codecName;
    public String mime;
    public MediaCodecInfo.CodecCapabilities capabilities;
    /** Профиль MediaCodecInfo.CodecProfileLevel; -1 — не задаётся. */
    public int profile = -1;
    public String profileName;
    public String profileNote;
    /** Наибольший объявленный уровень для профиля; 0 — уровни не объявлены. */
    public int maxLevel;
    public LevelChoice levelChoice;
    /** Вход: 0 поверхность RGBA 8 бит, 1 поверхность RGBA 10 бит, 2 и 3 поверхность YUV 10/8 бит, 4 буфер P010, 5 буфер NV12. */
    public int inputFormat;
    public String inputNote;
    public boolean tenBitInput;
    public boolean hdrEditing;
    public Range<Integer> bitrateRange;
    public int defaultBitrate;
    /** Размер, который примет кодер; 0 — исходный. */
    public int width;
    public int height;
}
