/*
 * A mutable holder filled field by field; it has no constructor or checks, so nothing here ties
 * the crop to width and height, or the resize fields to resizeTo.
 */
package unnamed;

import android.content.Context;
import android.media.ImageReader;
import android.util.Rational;

import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.DeviceProfile;

/**
 * Everything a RAW recording is opened with: the sensor frame and its crop or resize, the output
 * descriptor, the ring buffer, bit depth and gain, the container options, the GPU source (null
 * for the CPU path) and the device profile that learns from the run.
 */
public final class RecordingConfig {
    public Context context;
    public String cameraId;
    public ImageReader reader;
    public byte[] rawBundle;
    /**
     * Starts at -1 rather than 0, the only field given an initial value.
     */
    public int sourceHandle = -1;
    public int width;
    public int height;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
    public int resizeTo;
    public int resizedWidth;
    public int resizedHeight;
    public boolean resizeApplied;
    public int rotation;
    public int fps;
    /**
     * A long, so a ring larger than 2 GB can be described.
     */
    public long ringBytes;
    public float gainScale;
    public int bitDepth;
    public boolean bitDepthMode;
    public int extraFlags;
    public float defaultBlackLevel;
    public boolean fsLimit;
    public boolean metaEnabled;
    public boolean audioEnabled;
    public boolean altContainer;
    public boolean matchResults;
    public ByteBuffer headerVersion;
    public int headerFlags;
    public long headerSize;
    /**
     * A Rational keeps the aspect ratio exact, with no rounding.
     */
    public Rational aspectRatio;
    public String gpuOutput;
    public DeviceProfile profile;
    public String profileMode;
    public String profileName;
}
