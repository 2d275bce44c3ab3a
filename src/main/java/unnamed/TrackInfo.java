package unnamed;

/** Заказ звуковой дорожки: вид 1 — PCM, 2 — AAC. */
public final class TrackInfo {
    public int type;
    public int channels;
    public int sampleRate;
    public int bitsPerSample;
    public boolean isFloat;
    /** AudioSpecificConfig для AAC. */
    public byte[] config;
    public int bitrate;
}
