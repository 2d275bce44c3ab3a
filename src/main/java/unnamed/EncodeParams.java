/*
 * Plain holder of the settings one video track is encoded with. All fields are public, set by the
 * caller and never checked here.
 */
package unnamed;

/** Заказ видеодорожки: кодек, размер, поворот, частота кадров, цвет, HDR и тайм-код. */
public final class EncodeParams {
    public String mime;
    public int width;
    public int height;
    /** Поворот в градусах: 0, 90, 180 или 270. */
    public int rotation;
    /**
     * The frame rate is the ratio fpsNum / fpsDen. For example, 24000 / 1001 gives about 23.976
     * frames per second.
     */
    public int fpsNum;
    public int fpsDen;
    /** Коды MediaFormat: COLOR_STANDARD_*, COLOR_TRANSFER_*, COLOR_RANGE_*. */
    public int colorStandard;
    public int colorTransfer;
    public int colorRange;
    public byte[] hdrStaticInfo;
    /** Число кадров по плану. */
    public long slots;
    /** Конец видео в мкс; 0 — не задан. */
    public long endUs;
    public String timecode;
    /** Частота тайм-кода; 0 — без дорожки тайм-кода. */
    public int timecodeFps;
}
