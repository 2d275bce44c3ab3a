/*
 * Holds one export's options as public mutable fields with no checks or logic. An unset field
 * keeps the Java default, so an int left at 0 picks the first listed choice, such as MHC debayer,
 * Catmull-Rom, Rec.709 and automatic audio.
 */
package unnamed;

/**
 * Параметры одного экспорта RAW → видео: заполняются из настроек конвертера
 * ({@link Settings#toEncoderConfig}) и состояния плеера, читаются RawVideoExport.
 */
public final class EncodeOptions {
    /** Алгоритм дебайера: 0 MHC, 1 AHD, 2 bilinear, 3 AHD + шумодав цветности. */
    public int debayer;
    /** Фильтр масштабирования: 0 Catmull-Rom, 3 box. */
    public int filter;
    /** Размер: 0 исходный, 1 и 2 — уменьшенные. */
    public int crop;
    /** Кривая: 0 Rec.709, 1 HLG, 2 PQ. */
    public int profile;
    public boolean keepAudio;
    public boolean warp;
    /** Звук: 0 авто, 1 AAC, 2 выключен, 3 PCM 16 бит. */
    public int audioMode;
    /** Гиро и метаданные: -1 нет, 0 protobuf, 2 GPMF, 3 gcsv. */
    public int metadataMode;
    /** Тайминг: индекс в Settings.TIMINGS. */
    public int timingMode;
    /** MIME кодека или null — выбор кодера по профилю. */
    public String bitrateDialog;
    /** Битрейт видео; 0 — по умолчанию кодера. */
    public int bitrateFactor;
    public int audioBitrate;
    public int audioRate;
    public double ev;
    public boolean wbUser;
    public int wbTemp;
    public int wbTint;
    public boolean wbDialog;
    public boolean normalize;
    public boolean lutApplied;
    /**
     * Stored apart from lutApplied and lutName, so the three are set independently and nothing
     * here keeps them consistent.
     */
    public byte[] lut;
    public String lutName;
    /** Путь или имя источника; RawVideoExport берёт его из дескриптора, если null. */
    public String outName;
    /** Подгонка под размер width×height (только для сводки). */
    public boolean resize;
    public float width;
    public float height;
}
