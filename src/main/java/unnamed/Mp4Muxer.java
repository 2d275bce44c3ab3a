/*
 * Thin bridge that writes MP4 or MOV files through a muxer class and an optional gyro class, found
 * by reflection at runtime. Method handles are looked up once per process under a class lock, then
 * shared by every instance. Callers use open, then configureVideoTrack, optional audio track
 * registration and gyro sessions, then writeVideoFrame per frame, then close exactly once.
 * Reflection failures and errors thrown by the target are reported as IOException.
 */
package unnamed;

import android.media.MediaFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class Mp4Muxer {

    /**
     * Volatile flag for the double-checked lookup. It is set even when lookup fails, so a missing
     * class is looked up only once.
     */
    public static volatile boolean muxerInitialized;
    public static Class                  muxerClass;
    public static Method                 muxerOpen;
    public static Method                 muxerAddVideoTrack;
    public static Method                 muxerAddTimecode;
    public static Method                 muxerSetHdrStaticInfo;
    public static Method                 muxerSetContentLightLevel;
    public static Method                 muxerWriteVideo;
    public static Method                 muxerFinish;
    public static Method                 muxerAbort;
    public static Method                 muxerSummary;
    public static Method                 muxerAddAudioTrackPcm;
    public static Method                 muxerAddAudioTrackAac;
    public static Method                 muxerWriteAudio;
    public static Method                 muxerSetAudioEdits;
    /** Null — мускер без setMeta. */
    public static Method                 muxerSetMeta;
    /** Конец видео в мкс. Null — мускер без setVideoEndUs. */
    public static Method                 muxerSetVideoEndUs;

    /**
     * Set after the first gyro lookup attempt, whatever its result; later calls reuse gyroClass as
     * found.
     */
    public static volatile boolean         gyroInitialized;
    public static Class                    gyroClass;
    public static Method                   gyroOpen;
    public static Method                   gyroSamples;
    public static Method                   gyroFrame;
    public static Method                   gyroFinish;
    public static Method                   gyroAbort;
    public static Method                   gyroSummary;

    /** true — после close(). */
    public boolean closed;
    /**
     * ParcelFileDescriptor owned by this wrapper once open succeeds; it is released in close.
     */
    public Object            descriptor;
    public Object            muxerHandle;
    /**
     * Always "mp4" or "mov", as normalised by open.
     */
    public String            outputFormat;
    public Object            options;

    /** true — мускер и гиро приложения (RawConvGyro) доступны. */
    public static boolean isGyroAvailable() {
        // The gyro class is usable only if the muxer class loaded, because its open method
        // receives the muxer handle.
        initMuxer();
        if (muxerClass == null) return false;
        if (!gyroInitialized) {
            synchronized (Mp4Muxer.class) {
                if (!gyroInitialized) {
                    try {
                        Class gyroType = Class.forName("lv.brivirio.mcpro24fps.RawConvGyro");
                        gyroOpen = gyroType.getMethod("open", Object.class, int.class, Bundle.class, OutputStream.class);
                        gyroSamples = gyroType.getMethod("samples", long[].class, float[].class, int.class);
                        gyroFrame = gyroType.getMethod("frame", long.class, long.class, long.class, long.class, int.class, float.class, float.class, float.class);
                        gyroFinish = gyroType.getMethod("finish");
                        gyroAbort = gyroType.getMethod("abort");
                        gyroSummary = gyroType.getMethod("summary");
                        gyroClass = gyroType;
                    } catch (ClassNotFoundException notPresent) {
                        // A missing class is the normal "not available" case and is not logged.
                        gyroClass = null;
                    } catch (ReflectiveOperationException | RuntimeException bug) {
                        Log.e("RawVideoExport", "гиро приложения: " + bug);
                        gyroClass = null;
                    }
                    // Marks the lookup as done even after a failure, so a broken class is not
                    // searched for on every call.
                    gyroInitialized = true;
                }
            }
        }
        return gyroClass != null;
    }

    /** Причина InvocationTargetException как IOException. */
    public static IOException unwrapInvocationError(InvocationTargetException callFailed) {
        // The target's own exception is used when present; otherwise the wrapper exception itself
        // is.
        Throwable reason = callFailed.getCause() != null ? callFailed.getCause() : callFailed;
        // An IOException is passed through unchanged; anything else is wrapped, keeping its text
        // and cause.
        return reason instanceof IOException ? (IOException) reason : new IOException(String.valueOf(reason), reason);
    }

    public static Mp4Muxer open(ParcelFileDescriptor destination, String format, Object limits) throws IOException {
        initMuxer();
        // Null, not an exception, means the muxer is unavailable, and callers must check for it.
        if (muxerClass == null) return null;
        // Any format other than "mp4" (case-insensitive) falls back to "mov", so a null or unknown
        // format yields "mov".
        String muxerFormat = "mp4".equalsIgnoreCase(format) ? "mp4" : "mov";
        try {
            Object muxer = muxerClass.getConstructor().newInstance();
            // The muxer's open must return Boolean.TRUE. A null or false result is treated as
            // failure, and the descriptor then stays with the caller.
            if (!Boolean.TRUE.equals(muxerOpen.invoke(muxer, destination.getFd(), muxerFormat))) {
                throw new IOException("L-SMASH: файл не открыт");
            }

            Mp4Muxer wrapper = new Mp4Muxer();
            wrapper.muxerHandle    = muxer;
            wrapper.descriptor     = destination;
            wrapper.outputFormat   = muxerFormat;
            wrapper.options        = limits;
            return wrapper;
        } catch (InvocationTargetException callFailed) {
            throw unwrapInvocationError(callFailed);
        } catch (ReflectiveOperationException reflectionFailed) {
            throw new IOException("мускер приложения: " + reflectionFailed, reflectionFailed);
        }
    }

    public static void initMuxer() {
        // Fast path without locking. The second check inside the lock stops two threads from both
        // doing the lookup.
        if (muxerInitialized) return;
        synchronized (Mp4Muxer.class) {
            if (muxerInitialized) return;
            try {
                Class muxerType = Class.forName("lv.brivirio.mcpro24fps.RawConvMuxer");
                muxerOpen                 = muxerType.getMethod("open", int.class, String.class);
                muxerAddVideoTrack        = muxerType.getMethod("addVideoTrack", MediaFormat.class,
                        int.class, int.class, int.class, int.class,
                        int.class, int.class, int.class,
                        int.class, int.class);
                muxerAddTimecode          = muxerType.getMethod("addTimecode", int.class, int.class, int.class, int.class, int.class);
                muxerSetHdrStaticInfo     = muxerType.getMethod("setHdrStaticInfo", byte[].class);
                muxerSetContentLightLevel = muxerType.getMethod("setContentLightLevel", int.class, int.class);
                muxerWriteVideo           = muxerType.getMethod("writeVideo", ByteBuffer.class, int.class, int.class, long.class, boolean.class);
                muxerFinish               = muxerType.getMethod("finish");
                muxerAbort                = muxerType.getMethod("abort");
                muxerSummary              = muxerType.getMethod("summary");
                // muxerClass is published only after every required method is found, so a non-null
                // muxerClass guarantees those handles exist.
                muxerClass                = muxerType;
                // звук — по желанию: без этих методов мускер работает без звука
                try {
                    muxerAddAudioTrackPcm = muxerType.getMethod("addAudioTrackPcm",
                            int.class, int.class, int.class, boolean.class);
                    muxerAddAudioTrackAac = muxerType.getMethod("addAudioTrackAac",
                            byte[].class, int.class, int.class, int.class);
                    muxerWriteAudio       = muxerType.getMethod("writeAudio",
                            ByteBuffer.class, int.class, int.class, int.class);
                    muxerSetAudioEdits    = muxerType.getMethod("setAudioEdits", long[].class, long[].class);
                } catch (NoSuchMethodException noAudio) {
                    Log.e("RawVideoExport", "мускер приложения без звука: " + noAudio);
                    // The audio handles are found one after another, so some may already be set
                    // when a later one is missing. All four are cleared together, so checking one
                    // of them for null is enough.
                    muxerAddAudioTrackPcm = muxerAddAudioTrackAac = muxerWriteAudio = muxerSetAudioEdits = null;
                }
                // мета — по желанию
                try {
                    muxerSetMeta = muxerType.getMethod("setMeta", Bundle.class);
                } catch (NoSuchMethodException noMeta) {
                    Log.e("RawVideoExport", "мускер приложения без меты: " + noMeta);
                    muxerSetMeta = null;
                }
                // конец видео — отдельно: без него последний кадр растягивает прошлый интервал
                try {
                    muxerSetVideoEndUs = muxerType.getMethod("setVideoEndUs", long.class);
                } catch (NoSuchMethodException noEnd) {
                    Log.e("RawVideoExport", "мускер приложения без конца видео (последний кадр — прошлый интервал): " + noEnd);
                    muxerSetVideoEndUs = null;
                }
            } catch (ClassNotFoundException notPresent) {
                // Without the class, open returns null and isGyroAvailable returns false.
                muxerClass = null;
            } catch (ReflectiveOperationException | RuntimeException bug) {
                Log.e("RawVideoExport", "мускер приложения: " + bug);
                muxerClass = null;
            }
            // Set only after all static handles are written, so a thread that sees true through
            // the volatile read also sees the handles.
            muxerInitialized = true;
        }
    }

    /**
     * Registers the audio track instead of writing samples. The type selects PCM (1) or AAC (2)
     * with its matching argument list.
     */
    public synchronized void writeAudioSample(TrackInfo audio) throws IOException {
        // All audio handles are null together, so this one check covers both track kinds.
        if (muxerWriteAudio == null) {
            throw new IOException("мускер приложения без звука");
        }
        if (audio.type == 1) {
            invokeMethod(muxerAddAudioTrackPcm, audio.sampleRate, audio.channels, audio.bitsPerSample, audio.isFloat);
        } else if (audio.type == 2) {
            invokeMethod(muxerAddAudioTrackAac, audio.config, audio.sampleRate,
                    audio.channels, audio.bitrate);
        } else {
            // Any other type code is rejected before anything reaches the muxer.
            throw new IOException("звук: вид " + (int) audio.type);
        }
    }

    /**
     * Дорожка видео по формату кодировщика и заказу.
     * Дорожка звука регистрируется отдельно — {@link #writeAudioSample(TrackInfo)}.
     */
    public synchronized void configureVideoTrack(MediaFormat format, EncodeParams config) throws IOException {
        // Values are boxed as Integer so they can go into the varargs reflective call. The time
        // scale and increment come from the fps numerator and denominator, for example 24000 and
        // 1001.
        Integer width      = config.width;
        Integer height     = config.height;
        Integer rotation   = config.rotation;
        Integer timeScale  = config.fpsNum;
        Integer timeInc    = config.fpsDen;
        // коды цвета для дорожки
        Integer primaries  = config.colorStandard == 6 ? 9
                           : config.colorStandard == 2 ? 5
                           : config.colorStandard == 4 ? 6
                           : 1;
        // Unlisted transfer codes fall back to 1, as unlisted standards do for primaries and
        // matrix. For example, colorStandard 6 gives primaries 9 and matrix 9, while 2 gives
        // primaries 5 and matrix 6.
        Integer transfer   = config.colorTransfer == 7 ? 18
                           : config.colorTransfer == 6 ? 16
                           : config.colorTransfer == 1 ? 8
                           : 1;
        Integer matrix     = config.colorStandard == 6 ? 9
                           : config.colorStandard == 2 || config.colorStandard == 4 ? 6
                           : 1;
        // Only range code 1 maps to 1; every other value, including unset, maps to 0.
        Integer range      = config.colorRange == 1 ? 1 : 0;
        // The track is added before the timecode, HDR data and end time, which are all applied
        // after it.
        invokeMethod(muxerAddVideoTrack, format,
                width, height, rotation, timeScale, timeInc,
                primaries, transfer, matrix, range);
        // ТК «hh:mm:ss:ff» (разделители «:» или «;») → native addTimecode
        int[] parsed = null;
        if (config.timecode != null) {
            // The string is trimmed only at its ends. "01:02:03;04" splits into four parts; a
            // space inside a part makes parseInt fail and the timecode is skipped.
            String[] parts = config.timecode.trim().split("[:;]");
            if (parts.length == 4) {
                int[] values = new int[4];
                boolean numeric = true;
                // The loop stops at the first part that is not a number, leaving numeric false.
                for (int index = 0; index < 4 && numeric; index++) {
                    try {
                        values[index] = Integer.parseInt(parts[index]);
                    } catch (NumberFormatException notNumber) {
                        numeric = false;
                    }
                }
                // Hours must be 0–23, and minutes and seconds 0–59. Frames have only a lower bound
                // and are not checked against the frame rate.
                if (numeric && values[0] >= 0 && values[0] < 24 && values[1] >= 0 && values[1] < 60
                        && values[2] >= 0 && values[2] < 60 && values[3] >= 0) {
                    parsed = values;
                }
            }
        }
        // An invalid timecode or a frame rate outside 1–255 silently drops the timecode and does
        // not fail the track.
        if (parsed != null && config.timecodeFps >= 1 && config.timecodeFps <= 255) {
            invokeMethod(muxerAddTimecode, config.timecodeFps,
                    parsed[0], parsed[1], parsed[2], parsed[3]);
        }
        // статичные данные HDR
        if (config.hdrStaticInfo != null) {
            // The byte array is passed through unchanged.
            invokeMethod(muxerSetHdrStaticInfo, config.hdrStaticInfo);
        }
        // конец видео — только если мускер его поддерживает
        if (config.endUs > 0 && muxerSetVideoEndUs != null) {
            invokeMethod(muxerSetVideoEndUs, config.endUs);
        }
    }

    /**
     * Passes the buffer region, presentation time and key-frame flag straight to the muxer. Being
     * synchronized, it never interleaves with the other synchronized calls on the same instance.
     */
    public synchronized void writeVideoFrame(ByteBuffer frame, int offset, int size, long usec, boolean keyframe) throws IOException {
        invokeMethod(muxerWriteVideo, frame, offset, size, usec, keyframe);
    }

    public Object invokeMethod(Method method, Object... arguments) throws IOException {
        try {
            // Every handle is invoked on this instance's muxer object.
            return method.invoke(muxerHandle, arguments);
        } catch (InvocationTargetException callFailed) {
            // ошибка самого вызова — как есть
            throw unwrapInvocationError(callFailed);
        } catch (IllegalAccessException accessDenied) {
            // Argument mismatches (IllegalArgumentException) and null handles are not caught here
            // and reach the caller as runtime exceptions.
            throw new IOException(accessDenied);
        }
    }

    public synchronized SettingsStore openGyroSession(int channel, Bundle orientations, OutputStream gyro) throws IOException {
        // Availability is checked first, so a missing gyro class is reported even after close.
        if (!isGyroAvailable()) throw new IOException("гиро приложения нет (lv.brivirio.mcpro24fps.RawConvGyro)");
        if (closed) throw new IOException("приёмник закрыт");
        try {
            Object task = gyroClass.getConstructor().newInstance();
            // The gyro task is bound to this muxer's handle, the channel, the orientation bundle
            // and the caller's output stream.
            gyroOpen.invoke(task, muxerHandle, channel, orientations, gyro);
            // The task and this muxer are handed to a SettingsStore, which becomes the caller's
            // handle for the session.
            return new SettingsStore(this, task, (byte) 26);
        } catch (InvocationTargetException callFailed) {
            throw unwrapInvocationError(callFailed);
        } catch (ReflectiveOperationException reflectionFailed) {
            throw new IOException("гиро приложения: " + reflectionFailed, reflectionFailed);
        }
    }

    /** Завершает мускер и закрывает файл; повторный вызов — ошибка. */
    public synchronized void close() throws IOException {
        // A second close throws instead of finishing the file twice.
        if (closed) throw new IOException("приёмник закрыт");
        // The flag is set before finish runs, so even a failed finish leaves the wrapper closed.
        closed = true;
        try {
            // Errors from finish still propagate, but only after the finally block has released
            // the descriptor.
            invokeMethod(muxerFinish);
        } finally {
            // The field is cleared before closing, and errors from closing the descriptor are
            // ignored so they cannot hide a finish error.
            ParcelFileDescriptor destination = (ParcelFileDescriptor) descriptor;
            descriptor = null;
            if (destination != null) {
                try { destination.close(); } catch (IOException ignored) {}
            }
        }
    }
}
