/*
 * Checks whether a named video encoder can really produce output at a given size, frame rate, bit
 * rate and input path, by encoding a few synthetic noise frames and counting what comes out.
 * probeEncoder builds a configuration key and looks it up first in probeCache, then in
 * SharedPreferences. On a miss it runs a VBR probe, and if that probe gives no error but is not
 * usable, a CBR probe too. Buffer probes feed random YUV 4:2:0 bytes through fillInputBuffer and
 * copyPlane; surface probes draw a hashed-noise shader through EGL into the codec's input surface
 * and collect output with drainOutput. Error-free results go into both caches, and the persisted
 * ones are tagged with the build fingerprint and trimmed to a fixed count.
 */
package lv.brivirio.rawplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EglHelper;
import unnamed.FileComparator;
import unnamed.Diagnostics;
import unnamed.Texts;
import unnamed.CodecRun;
import unnamed.CodecProbeResult;
import unnamed.EncoderInfo;

/**
 * Holds only static members; the state they share is probeCache and the "rp_settings" preference
 * entries under PREF_CACHE_PREFIX.
 */
public abstract class CodecProbe2 {

    // Noise seeds per probe frame; equal neighbours repeat the previous picture.
    public static final int[] frameKinds3 = {0, 0, 1};

    /**
     * Nine-frame pattern used by the surface probe when the input is not ycbcr3: eight frames
     * drawn with seed 0, then one with seed 1.
     */
    public static final int[] frameKinds9 = {0, 0, 0, 0, 0, 0, 0, 0, 1};

    /**
     * True only for names that start with "OMX." but not "OMX.google.", with non-null caps whose
     * encoder capabilities report CBR; for example "OMX.google.h264.encoder" or any "c2." name
     * gives false without caps being read.
     */
    public static boolean supportsCbrBitrateMode(String codecName, MediaCodecInfo.CodecCapabilities caps) {
        boolean vendorCodec = codecName != null && codecName.startsWith("OMX.")
                && !codecName.startsWith("OMX.google.");
        if (!vendorCodec || caps == null) {
            return false;
        }
        MediaCodecInfo.EncoderCapabilities encoderCaps = caps.getEncoderCapabilities();
        return encoderCaps != null
                && encoderCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
    }

    /**
     * Synchronized on the class, so probes run one at a time and the probeCache reads and writes
     * made here never overlap each other.
     */
    public static synchronized CodecProbeResult probeEncoder(Context context, boolean force,
            EncoderInfo descriptor, int width,
            int height, double frameRateFps,
            int bitRate, int colorSpace,
            boolean useSurfaceInput) {
        long startedNs = System.nanoTime();
        String codecName = descriptor.codecName;
        String mime = descriptor.mime;
        // The surface path is taken only when the caller asks for it and inputFormat is neither 4
        // nor 5; otherwise the byte-buffer probe runs.
        boolean probeSurfaceInput = useSurfaceInput
                && descriptor.inputFormat != 4
                && descriptor.inputFormat != 5;
        // Used here only to tell cache keys apart.
        boolean ycbcr3 = descriptor.inputFormat == 0
                || descriptor.inputFormat == 1;

        // For a buffer probe of codec "c2.enc", "video/avc", 1920x1080 at 30.0 fps and 8000000
        // bps, the key is "c2.enc|video/avc|1920x1080|30.0|8000000". Surface probes append
        // "|surf|", the input format name and colorSpace, plus "|ycc" when ycbcr3.
        String key = codecName + "|" + mime + "|" + width + "x" + height + "|"
                + frameRateFps + "|" + bitRate
                + (probeSurfaceInput
                ? "|surf|" + CodecProbe.inputFormatName(descriptor.inputFormat) + "|"
                + colorSpace + (ycbcr3 ? "|ycc" : "")
                : "");
        // With force, both caches are skipped, but a fresh error-free result is still stored
        // afterwards.
        CodecProbeResult result = force ? null : (CodecProbeResult) probeCache.get(key);
        String source = "process";
        // Preferences are read only after a process-cache miss, and a hit is put into probeCache
        // so later calls in this process skip the JSON parse.
        if (result == null && !force) {

            result = loadCachedResult(context, key);
            if (result != null) {
                probeCache.put(key, result);
                source = "prefs";
            }
        }

        if (result != null) {

            // A new object is returned so that fromCache, source and durationMs are not written
            // into the cached entry; durationMs here measures only the lookup. The CodecRun
            // objects are the same ones held in the cache.
            CodecProbeResult reported = new CodecProbeResult();
            reported.supported = result.supported;
            reported.vbr = result.vbr;
            reported.cbr = result.cbr;
            reported.probedAt = result.probedAt;
            reported.path = result.path;
            reported.fromCache = true;
            reported.source = source;
            reported.durationMs = (System.nanoTime() - startedNs) / 1000000L;

            if ("prefs".equals(source)) {
                reported.toJson().toString();
            }
            return reported;
        }

        result = new CodecProbeResult();
        result.probedAt = System.currentTimeMillis();
        result.path = probeSurfaceInput ? "surface" : "buffers";
        result.vbr = probeSurfaceInput
                ? runSurfaceProbe(descriptor, width, height, frameRateFps,
                bitRate, colorSpace,
                MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                : runBufferProbe(codecName, mime, width, height, frameRateFps,
                bitRate, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        // CBR is tried only when the VBR run ended without an exception yet was not usable. When
        // VBR is usable, or when it failed, cbr stays null.
        if (result.vbr.error == null && !result.vbr.isUsable()) {

            result.cbr = probeSurfaceInput
                    ? runSurfaceProbe(descriptor, width, height, frameRateFps,
                    bitRate, colorSpace,
                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)
                    : runBufferProbe(codecName, mime, width, height, frameRateFps,
                    bitRate, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            result.supported = result.cbr.isUsable();
        }

        // Results with an error from either run, such as a creation failure or the 5 s timeout,
        // are not cached, so the next call probes again.
        if (result.vbr.error == null && (result.cbr == null || result.cbr.error == null)) {
            probeCache.put(key, result);
            saveCachedResult(context, key, result);
        }
        // Unlike the cached path, this covers the codec runs and the preference write.
        result.durationMs = (System.nanoTime() - startedNs) / 1000000L;
        result.toJson().toString();

        return result;
    }

    /**
     * Returns false as soon as no buffer is ready within timeoutUsec, and true after releasing the
     * end-of-stream buffer. Other negative indexes, such as a format change, just loop again. With
     * a timeout of 0 it collects whatever is ready without waiting.
     */
    public static boolean drainOutput(MediaCodec codec, MediaCodec.BufferInfo bufferInfo,
            CodecRun run, long timeoutUsec) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, timeoutUsec);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
            if (index >= 0) {
                java.nio.ByteBuffer out = codec.getOutputBuffer(index);
                if (out != null && out.capacity() > run.maxOutputCapacity) {
                    run.maxOutputCapacity = out.capacity();
                }
                // Codec-config buffers and empty buffers are not counted as frames, but their
                // capacity still feeds maxOutputCapacity.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                        && bufferInfo.size > 0) {
                    run.outputFrames++;
                    if (bufferInfo.size > run.maxOutputSize) {
                        run.maxOutputSize = bufferInfo.size;
                    }
                }
                boolean endOfStream = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                codec.releaseOutputBuffer(index, false);
                if (endOfStream) {
                    return true;
                }
            }
        }
    }

    /**
     * seedFrame is read as tightly packed I420: width*height luma bytes, then U and then V at
     * (width/2)*(height/2) each. For 64x32 that is Y at 0, U at 2048, V at 2560, and 3072 bytes in
     * all. Returns the byte count to queue.
     */
    public static int fillInputBuffer(MediaCodec codec, int index, byte[] seedFrame,
            int width, int height) {
        java.nio.ByteBuffer input = codec.getInputBuffer(index);
        int capacity = input != null ? input.capacity() : 0;
        // An Image is used when offered, because it exposes each plane's row and pixel stride; the
        // raw ByteBuffer copy is only the fallback.
        Image image = codec.getInputImage(index);
        if (image != null) {

            Image.Plane[] planes = image.getPlanes();
            copyPlane(planes[0].getBuffer(), planes[0].getRowStride(),
                    planes[0].getPixelStride(), width, height, seedFrame, 0);
            int chromaWidth = width / 2;
            int chromaHeight = height / 2;
            int ySize = width * height;
            // U and V planes that both step by 2 and share a row stride are taken as one
            // interleaved UV plane written through planes[1]. Each row then takes chromaWidth*2
            // bytes from seedFrame, starting at the end of the luma bytes.
            boolean semiPlanar = planes.length >= 3
                    && planes[1].getPixelStride() == 2
                    && planes[2].getPixelStride() == 2
                    && planes[1].getRowStride() == planes[2].getRowStride();
            if (semiPlanar) {

                java.nio.ByteBuffer uv = planes[1].getBuffer();
                int rowStride = planes[1].getRowStride();
                for (int row = 0; row < chromaHeight; row++) {
                    int rowPos = row * rowStride;
                    // The interleaved buffer's last row can be shorter than chromaWidth*2, so the
                    // copy is clamped to the buffer limit, and it stops once no room is left.
                    int bytes = Math.min(chromaWidth * 2, uv.limit() - rowPos);
                    if (bytes <= 0) {
                        break;
                    }
                    uv.position(rowPos);
                    uv.put(seedFrame, ySize + row * chromaWidth * 2, bytes);
                }
            } else {
                // Planar or other layouts: U and V are copied separately, each with its own
                // strides, from their consecutive regions of seedFrame.
                for (int plane = 1; plane < 3 && plane < planes.length; plane++) {
                    copyPlane(planes[plane].getBuffer(), planes[plane].getRowStride(),
                            planes[plane].getPixelStride(), chromaWidth, chromaHeight,
                            seedFrame, ySize + (plane - 1) * chromaWidth * chromaHeight);
                }
            }
            // Falls back to the I420 size when no ByteBuffer capacity is known; for example 64x32
            // gives 3072.
            return capacity > 0 ? capacity : ySize * 3 / 2;
        }
        if (input != null) {

            // clear() sets position to 0 and limit to capacity. A buffer smaller than the frame
            // receives only its first remaining bytes.
            input.clear();
            int size = Math.min(input.remaining(), seedFrame.length);
            input.put(seedFrame, 0, size);
            return size;
        }
        // With neither an Image nor a buffer, 0 is returned, and the caller then queues an empty
        // buffer.
        Diagnostics.report("нет буфера входа");
        return 0;
    }

    // Probe results by encoder configuration key.
    public static final HashMap probeCache = new HashMap();

    /**
     * Needs a current GLES 3 context, because of the "#version 300 es" sources. The vertex shader
     * draws one triangle from gl_VertexID without attributes: IDs 0, 1 and 2 give p=(0,0), (2,0)
     * and (0,2), hence positions (-1,-1), (3,-1) and (-1,3), which cover the viewport. Returns 0
     * on a compile or link failure.
     */
    public static int createShaderProgram(boolean ycbcr3, boolean wideGamut) {
        String vertex =
                "#version 300 es\n"
                        + "void main(){vec2 p=vec2(float((gl_VertexID<<1)&2),float(gl_VertexID&2));"
                        + "gl_Position=vec4(p*2.0-1.0,0.0,1.0);}";
        String fragment;
        // Each pixel hashes its coordinates with uSeed, so equal seeds give identical pictures.
        // Luma varies per pixel and chroma per 2x2 block (q>>1), each taken as 10 bits and scaled
        // to 0..1. The ycbcr3 variant writes Y, Cb and Cr straight to a YUV render target.
        if (ycbcr3) {

            fragment =
                    "#version 300 es\n"
                            + "#extension GL_EXT_YUV_target : require\n"
                            + "precision highp float;precision highp int;"
                            + "uniform uint uSeed;layout(yuv) out vec4 o;"
                            + "uint hs(uint x){x^=x>>16;x*=0x7feb352du;x^=x>>15;"
                            + "x*=0x846ca68bu;x^=x>>16;return x;}"
                            + "void main(){uvec2 q=uvec2(gl_FragCoord.xy);"
                            + "uint k=uSeed*0x9E3779B9u;"
                            + "uint y=hs(q.x+q.y*8192u+k);"
                            + "uint c=hs((q.x>>1u)+(q.y>>1u)*8192u+k+0x5bd1e995u);"
                            + "o=vec4(float(y&1023u),float(c&1023u),float((c>>10u)&1023u),1023.0)"
                            + "/1023.0;}";
        } else {

            // The RGB variant turns the same noise from YCbCr to RGB with the BT.2020 luma
            // coefficients for wide gamut, or the BT.709 ones otherwise, and clamps the result to
            // 0..1.
            String kr = wideGamut ? "0.2627" : "0.2126";
            String kb = wideGamut ? "0.0593" : "0.0722";
            fragment =
                    "#version 300 es\n"
                            + "precision highp float;precision highp int;"
                            + "uniform uint uSeed;out vec4 o;"
                            + "uint hs(uint x){x^=x>>16;x*=0x7feb352du;x^=x>>15;"
                            + "x*=0x846ca68bu;x^=x>>16;return x;}"
                            + "const float KR=" + kr + ",KB=" + kb + ";"
                            + "void main(){uvec2 q=uvec2(gl_FragCoord.xy);"
                            + "uint k=uSeed*0x9E3779B9u;"
                            + "uint y=hs(q.x+q.y*8192u+k);"
                            + "uint c=hs((q.x>>1u)+(q.y>>1u)*8192u+k+0x5bd1e995u);"
                            + "float l=float(y&1023u)/1023.0,"
                            + "cb=float(c&1023u)/1023.0-0.5,"
                            + "cr=float((c>>10u)&1023u)/1023.0-0.5;"
                            + "float r=l+2.0*(1.0-KR)*cr,"
                            + "b=l+2.0*(1.0-KB)*cb,"
                            + "g=(l-KR*r-KB*b)/(1.0-KR-KB);"
                            + "o=vec4(clamp(vec3(r,g,b),0.0,1.0),1.0);}";
        }
        int[] types = {GLES20.GL_VERTEX_SHADER, GLES20.GL_FRAGMENT_SHADER};
        String[] sources = {vertex, fragment};
        int program = GLES20.glCreateProgram();
        // On a compile failure the shader and program are deleted before returning 0. A shader
        // deleted after attaching stays alive as long as the program uses it.
        for (int i = 0; i < 2; i++) {
            int shader = GLES20.glCreateShader(types[i]);
            GLES20.glShaderSource(shader, sources[i]);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                String log = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                GLES20.glDeleteProgram(program);
                Diagnostics.report(Texts.concat("шейдер шума: ", log));
                return 0;
            }
            GLES20.glAttachShader(program, shader);
            GLES20.glDeleteShader(shader);
        }
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            Diagnostics.report(Texts.concat("программа шума: ", log));
            return 0;
        }
        return program;
    }

    /**
     * Every persisted probe shares this prefix inside "rp_settings", which is how saveCachedResult
     * finds the entries to prune.
     */
    private static final String PREF_CACHE_PREFIX = "rp_conv_vbr_";

    /**
     * Upper bound on persisted probe entries, counting the one being written.
     */
    private static final int PREF_CACHE_MAX = 24;

    /**
     * Returns null when there is no context, no stored entry, a different build fingerprint,
     * malformed JSON, an unreadable "cbrProbe" or a result failing isValid; null makes
     * probeEncoder run a fresh probe.
     */
    public static CodecProbeResult loadCachedResult(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            final SharedPreferences prefs =
                    context.getApplicationContext().getSharedPreferences("rp_settings", Context.MODE_PRIVATE);
            String json = prefs.getString(PREF_CACHE_PREFIX + key, null);
            if (json == null) {
                return null;
            }
            JSONObject obj = new JSONObject(json);
            // String.valueOf turns a null fingerprint into "null" on both the save and the load
            // side, so the two compare the same way.
            if (!String.valueOf(Build.FINGERPRINT).equals(obj.optString("fp", null))) {

                obj.optString("fp");
                return null;
            }
            CodecProbeResult result = new CodecProbeResult();
            result.supported = obj.optBoolean("cbr");
            result.vbr = CodecRun.fromJson(obj.optJSONObject("vbr"));
            // "cbrProbe" is optional, but if it is present and cannot be parsed, the whole entry
            // is discarded.
            JSONObject cbrJson = obj.optJSONObject("cbrProbe");
            if (cbrJson != null) {
                result.cbr = CodecRun.fromJson(cbrJson);
                if (result.cbr == null) {
                    return null;
                }
            }
            result.probedAt = obj.optLong("probedAt");
            result.path = obj.optString("path", null);

            if (!result.isValid()) {
                return null;
            }
            return result;
        } catch (JSONException | RuntimeException e) {
            Log.w("RawVideoExport", "проба VBR: кэш настроек не прочитан: " + e);
            return null;
        }
    }

    /**
     * Writes the result as JSON without "msCheck" and with the current fingerprint. In the same
     * edit it prunes other prefixed entries, and failures are only logged.
     */
    public static void saveCachedResult(Context context, String key, CodecProbeResult result) {
        if (context == null) {
            return;
        }
        try {
            final SharedPreferences prefs =
                    context.getApplicationContext().getSharedPreferences("rp_settings", Context.MODE_PRIVATE);
            String fingerprint = String.valueOf(Build.FINGERPRINT);
            JSONObject obj = result.toJson();
            obj.remove("msCheck");
            obj.put("fp", fingerprint);
            SharedPreferences.Editor editor = prefs.edit();
            String prefKey = PREF_CACHE_PREFIX + key;
            editor.putString(prefKey, obj.toString());

            java.util.ArrayList entries = new java.util.ArrayList();
            // getAll() reflects what was stored before this editor commits, so the key being
            // written is skipped explicitly.
            for (Map.Entry entry : prefs.getAll().entrySet()) {
                String entryKey = (String) entry.getKey();
                if (!entryKey.startsWith(PREF_CACHE_PREFIX) || entryKey.equals(prefKey)) {
                    continue;
                }
                JSONObject old = null;
                try {
                    // Values that are not strings, or not valid JSON, count as unreadable and are
                    // removed like entries with a different fingerprint.
                    if (entry.getValue() instanceof String) {
                        old = new JSONObject((String) entry.getValue());
                    }
                } catch (JSONException ignored) {
                }
                if (old == null || !fingerprint.equals(old.optString("fp", null))) {

                    editor.remove(entryKey);
                } else {
                    // Each kept entry becomes a pair of its probedAt and its preference key, to be
                    // sorted below.
                    entries.add(new AbstractMap.SimpleEntry(old.optLong("probedAt"), entryKey));
                }
            }
            // With 30 kept entries, 31 exceeds 24, so after sorting the first 30-23=7 are removed,
            // leaving 23 plus the new one.
            if (entries.size() + 1 > PREF_CACHE_MAX) {

                java.util.Collections.sort(entries,
                        new FileComparator((byte) 8));
                for (int i = 0; i < entries.size() - (PREF_CACHE_MAX - 1); i++) {
                    editor.remove((String) ((java.util.Map.Entry) entries.get(i)).getValue());
                }
            }
            // commit() writes synchronously, so the entry is on disk before probeEncoder returns.
            editor.commit();
        } catch (JSONException | RuntimeException e) {
            Log.w("RawVideoExport", "проба VBR: кэш в настройки не записан: " + e);
        }
    }

    /**
     * Encodes the frameKinds3 pattern of random bytes, then end of stream, and counts output.
     * Exceptions end up in run.error and are not thrown, and the timings are filled in on every
     * path.
     */
    public static CodecRun runBufferProbe(String codecName, String mime,
            int width, int height, double frameRateFps, int bitRate, int bitrateMode) {
        CodecRun run = new CodecRun();
        long startedNs = System.nanoTime();
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createByCodecName(codecName);
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, bitrateMode);

            // Whole rates are set as integers (30.0 gives 30), and fractional ones such as 29.97
            // as a float.
            if (Math.abs(frameRateFps - Math.rint(frameRateFps)) < 1.0E-9) {
                format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.rint(frameRateFps));
            } else {
                format.setFloat(MediaFormat.KEY_FRAME_RATE, (float) frameRateFps);
            }
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            format.setInteger(android.media.MediaFormat.KEY_MAX_B_FRAMES, 0);
            format.setInteger(MediaFormat.KEY_PRIORITY, 1);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            run.setupMs = (System.nanoTime() - startedNs) / 1000000L;

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // The fixed seed makes the noise the same on every run.
            java.util.Random random = new java.util.Random(19257L);
            // I420 size; 1920x1080 gives 3110400 bytes.
            byte[] seedFrame = new byte[width * height * 3 / 2];
            int frameIndex = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            int lastKind = -1;
            while (!outputDone) {
                // One 5 s deadline, measured from before codec creation, bounds setup and encoding
                // together.
                if (System.nanoTime() - startedNs > 5000000000L) {
                    throw new IllegalStateException("нет ответа кодера 5 с");
                }
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(10000L);
                    if (index >= 0) {
                        // Timestamps are in microseconds: frame 2 at 30 fps gives 66667, and a
                        // rate of 0 or below falls back to 30.
                        long pts = Math.round(
                                frameIndex * 1000000.0 / (frameRateFps > 0 ? frameRateFps : 30.0));
                        int[] pattern = frameKinds3;
                        if (frameIndex < pattern.length) {
                            int kind = pattern[frameIndex];
                            // New bytes are drawn only when the kind changes: with {0,0,1}, frame
                            // 0 is new, frame 1 repeats it and frame 2 is new.
                            if (kind != lastKind) {
                                random.nextBytes(seedFrame);
                                lastKind = kind;
                            }
                            int size = fillInputBuffer(codec, index, seedFrame, width, height);
                            codec.queueInputBuffer(index, 0, size, pts, 0);
                            frameIndex++;
                            run.inputFrames++;
                        } else {
                            // Once the pattern is used up, one empty end-of-stream buffer is
                            // queued, and the loop keeps draining until output reports end of
                            // stream.
                            codec.queueInputBuffer(index, 0, 0, pts,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 10000L);
                if (outIndex >= 0) {
                    java.nio.ByteBuffer out = codec.getOutputBuffer(outIndex);
                    if (out != null && out.capacity() > run.maxOutputCapacity) {
                        run.maxOutputCapacity = out.capacity();
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                            && bufferInfo.size > 0) {
                        run.outputFrames++;
                        if (bufferInfo.size > run.maxOutputSize) {
                            run.maxOutputSize = bufferInfo.size;
                        }
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                }
            }
        } catch (Exception e) {
            run.error = String.valueOf(e);
        } finally {
            // If configure or start threw, setupMs is still 0, so encodeMs covers the whole
            // elapsed time. stop() exceptions are swallowed so that release() always runs.
            run.encodeMs = (System.nanoTime() - startedNs) / 1000000L - run.setupMs;
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            run.totalMs = (System.nanoTime() - startedNs) / 1000000L;
        }
        return run;
    }

    /**
     * Saves the caller's EGL state, creates the input surface between configure and start as
     * MediaCodec requires, then draws each pattern frame, stamps it, swaps it and drains output
     * without waiting. After that it signals end of input and drains until end of stream or the 5
     * s deadline.
     */
    public static CodecRun runSurfaceProbe(EncoderInfo descriptor,
            int width, int height, double frameRateFps, int bitRate,
            int colorSpace, int bitrateMode) {
        final CodecRun run = new CodecRun();
        final long startedNs = System.nanoTime();

        // The caller's EGL binding is captured here so it can be made current again in finally,
        // since EglHelper binds its own surface.
        final EGLDisplay priorDisplay = android.opengl.EGL14.eglGetCurrentDisplay();
        final EGLContext priorContext = android.opengl.EGL14.eglGetCurrentContext();
        final EGLSurface priorDraw = android.opengl.EGL14.eglGetCurrentSurface(android.opengl.EGL14.EGL_DRAW);
        final EGLSurface priorRead = android.opengl.EGL14.eglGetCurrentSurface(android.opengl.EGL14.EGL_READ);
        MediaCodec codec = null;
        Surface inputSurface = null;
        EglHelper egl = null;
        int program = 0;
        try {
            codec = android.media.MediaCodec.createByCodecName(descriptor.codecName);
            android.media.MediaFormat format = RawVideoExport.buildFormat(descriptor, width, height,
                    frameRateFps, bitRate, colorSpace,
                    bitrateMode == android.media.MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            format.setInteger(android.media.MediaFormat.KEY_BITRATE_MODE, bitrateMode);
            // Shows -1 for a profile or level the format does not contain.
            run.formatInfo = "profile " + (format.containsKey(android.media.MediaFormat.KEY_PROFILE)
                    ? format.getInteger(android.media.MediaFormat.KEY_PROFILE) : -1)
                    + " level " + (format.containsKey(android.media.MediaFormat.KEY_LEVEL)
                    ? format.getInteger(android.media.MediaFormat.KEY_LEVEL) : -1)
                    + " " + CodecProbe.inputFormatName(descriptor.inputFormat);
            codec.configure(format, null, null, android.media.MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
            codec.start();

            egl = new EglHelper((byte) 8);
            final String eglError = egl.init(
                    inputSurface, descriptor.inputFormat);
            run.eglInfo = (String) egl.statusText;
            if (eglError != null) {
                throw new IllegalStateException("EGL: " + eglError);
            }
            // The data space passed depends on colorSpace: one value for 1, one for 2 and a third
            // for anything else.
            RawPlayerNative.setDataSpace(inputSurface,
                    colorSpace == 1
                            ? 302383104
                            : colorSpace == 2
                            ? 298188800
                            : 281083904);
            // ycbcr3 chooses both the YUV-target shader and the shorter three-frame pattern.
            final boolean ycbcr3 = descriptor.inputFormat == 3
                    || descriptor.inputFormat == 2;
            program = createShaderProgram(ycbcr3,
                    colorSpace == 1
                            || colorSpace == 2);
            final int seedLocation =
                    android.opengl.GLES20.glGetUniformLocation(program, "uSeed");
            run.setupMs = (System.nanoTime() - startedNs) / 1000000L;

            final android.media.MediaCodec.BufferInfo bufferInfo =
                    new android.media.MediaCodec.BufferInfo();

            final int[] frameKinds = ycbcr3 ? frameKinds3 : frameKinds9;
            for (int i = 0; i < frameKinds.length; i++) {
                android.opengl.GLES20.glViewport(0, 0, width, height);
                android.opengl.GLES20.glUseProgram(program);
                android.opengl.GLES30.glUniform1ui(seedLocation, frameKinds[i]);
                android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLES, 0, 3);
                // glFinish and glGetError run on every frame, so a GL failure stops the probe at
                // the frame that caused it.
                android.opengl.GLES20.glFinish();
                final int glError = android.opengl.GLES20.glGetError();
                if (glError != android.opengl.GLES20.GL_NO_ERROR) {
                    throw new IllegalStateException(
                            "GL 0x" + Integer.toHexString(glError));
                }
                // Timestamps here are in nanoseconds: frame 3 at 25 fps gives 120000000.
                android.opengl.EGLExt.eglPresentationTimeANDROID((EGLDisplay) egl.eglDisplay,
                        (EGLSurface) egl.eglSurface, Math.round(i * 1000000000.0
                                / (frameRateFps > 0 ? frameRateFps : 30.0)));
                if (!android.opengl.EGL14.eglSwapBuffers((EGLDisplay) egl.eglDisplay,
                        (EGLSurface) egl.eglSurface)) {
                    throw new IllegalStateException("eglSwapBuffers: 0x"
                            + Integer.toHexString(android.opengl.EGL14.eglGetError()));
                }
                run.inputFrames++;
                drainOutput(codec, bufferInfo, run, 0L);
            }
            codec.signalEndOfInputStream();
            // Repeats 10 ms waits until drainOutput sees the end-of-stream buffer, bounded by the
            // same 5 s deadline.
            while (!drainOutput(codec, bufferInfo, run, 10000L)) {
                if (System.nanoTime() - startedNs > 5000000000L) {
                    throw new IllegalStateException("нет ответа кодера 5 с");
                }
            }
        } catch (Exception e) {
            run.error = String.valueOf(e);
        } finally {
            // The program is deleted while the helper's context may still be current, that is,
            // before egl.release(), and the codec is released before its input surface. The
            // caller's context is restored only if one existed.
            run.encodeMs = (System.nanoTime() - startedNs) / 1000000L - run.setupMs;
            if (program != 0) {
                android.opengl.GLES20.glDeleteProgram(program);
            }
            if (egl != null) {
                egl.release();
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
            }

            if (priorContext != null
                    && priorContext != android.opengl.EGL14.EGL_NO_CONTEXT) {
                android.opengl.EGL14.eglMakeCurrent(priorDisplay, priorDraw, priorRead,
                        priorContext);
            }
            run.totalMs = (System.nanoTime() - startedNs) / 1000000L;
        }
        return run;
    }

    /**
     * Copies a tightly packed width-by-height block from seedFrame at offset into a strided plane.
     * A pixel stride of 1 uses a bulk put per row; otherwise bytes are written by absolute index,
     * which leaves the position unchanged. For example, with rowStride 64 and pixelStride 2, row 1
     * column 3 goes to index 70 from source offset+35.
     */
    public static void copyPlane(java.nio.ByteBuffer plane, int rowStride, int pixelStride,
            int width, int height, byte[] seedFrame, int offset) {
        for (int row = 0; row < height; row++) {
            int rowPos = row * rowStride;
            if (pixelStride == 1) {
                plane.position(rowPos);
                plane.put(seedFrame, offset + row * width, width);
            } else {
                for (int col = 0; col < width; col++) {
                    plane.put(rowPos + col * pixelStride,
                            seedFrame[offset + row * width + col]);
                }
            }
        }
    }

}
