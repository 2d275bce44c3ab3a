/*
 * Computes the stride, plane heights and byte sizes of a P010 frame from its width and height,
 * once, in the constructor; describe returns them as one line of text.
 */
package unnamed;

/**
 * Раскладка кадра P010 в буфере кодера Venus: строки яркости по 256 байт, высота плоскостей
 * кратна 32 и 16, весь буфер кратен 4096.
 */
public final class P010Layout {
    public final int width;
    public final int height;
    public final int stride;
    public final int scanlines;
    public final int uvScanlines;
    /** Байт, которые занимают обе плоскости. */
    public final int requiredBytes;
    /** Размер буфера кодера. */
    public final int bufferSize;

    public P010Layout(int width, int height) {
        this.width = width;
        this.height = height;
        // P010 stores two bytes per sample, so a width of 1920 gives 3840 bytes, which is already
        // a multiple of 256.
        this.stride = align(width * 2, 256);
        this.scanlines = align(height, 32);
        // Chroma has half the rows, rounded up: a height of 1080 gives 540, aligned to 544, while
        // luma's 1080 rows align to 1088.
        this.uvScanlines = align((height + 1) / 2, 16);
        // For 1920x1080 this is 3840 * 1088 + 3840 * 544 = 6,266,880 bytes. That is exactly 1530 *
        // 4096, so bufferSize equals it.
        this.requiredBytes = stride * scanlines + stride * uvScanlines;
        this.bufferSize = align(requiredBytes, 4096);
    }

    /**
     * Rounds value up to a multiple of step: align(1080, 32) is 1088, and align(1088, 32) stays
     * 1088.
     */
    public static int align(int value, int step) {
        return (value + step - 1) / step * step;
    }

    public final String describe() {
        return width + "x" + height + " stride " + stride + " scanlines " + scanlines + "/" + uvScanlines
            + " bytes " + requiredBytes + " buffer " + bufferSize;
    }
}
