/*
 * Declares the JNI interface of native-muxer-lib. A muxer is created either from a format and a
 * path or from an output path and a temp directory, and the long it returns is passed as ptr to
 * the track, sample, timecode, metadata, gyro and buffer methods, and to finalizeMuxer and
 * destroyMuxer. Static helpers that take no ptr parse codec headers, read media info, rewrite
 * metadata of existing files and run parse-serialize self-tests. All state lives on the native
 * side; the Java class holds only constants and the library load.
 */
package lv.brivirio.mcpro24fps;

import java.nio.ByteBuffer;

/**
 * @noinspection JniMissingFunction
 */
public class NativeMuxer {
        /**
         * Dense indices 0 to 25 with no gaps, so any array read with them needs at least 26
         * entries.
         */
        public final static int INFO_VIDEO_CODEC = 0;
        public final static int INFO_WIDTH = 1;
        public final static int INFO_HEIGHT = 2;
        public final static int INFO_PRIMARIES = 3;
        public final static int INFO_TRANSFER = 4;
        public final static int INFO_MATRIX = 5;
        public final static int INFO_RANGE = 6;
        public final static int INFO_BIT_DEPTH = 7;
        public final static int INFO_PAR_H = 8;
        public final static int INFO_PAR_V = 9;
        public final static int INFO_AUDIO_CODEC = 10;
        public final static int INFO_AUDIO_RATE = 11;
        public final static int INFO_AUDIO_CH = 12;
        public final static int INFO_DURATION_MS = 13;
        public final static int INFO_FRAME_COUNT = 14;
        public final static int INFO_FILE_SIZE = 15;
        public final static int INFO_ROTATION = 16;
        public final static int INFO_VIDEO_TIMESCALE = 17;
        public final static int INFO_AUDIO_BPS = 18;
        public final static int INFO_HAS_TIMECODE = 19;
        public final static int INFO_TC_HOURS = 20;
        public final static int INFO_TC_MINUTES = 21;
        public final static int INFO_TC_SECONDS = 22;
        public final static int INFO_TC_FRAMES = 23;
        public final static int INFO_CHROMA = 24;
        public final static int INFO_SPS_RANGE = 25;

        static {
                // Unlike McproNative and NativeGuard, a load failure is not caught here. An
                // UnsatisfiedLinkError aborts class initialisation, and every later use of
                // NativeMuxer then throws NoClassDefFoundError. setVerboseLog(false) runs only
                // after a successful load, so native verbose logging starts off in every process.
                System.loadLibrary("native-muxer-lib");
                setVerboseLog(false);
        }

        /**
         * Both creators return the long that the ptr methods accept: createMuxer takes an int
         * format and a path, while createMuxerPath takes an output path and a temp directory. As
         * with the other native classes, renaming a method or moving this class breaks JNI's
         * default name binding.
         */
        public native static long createMuxer(int format, String path);
        public native static long createMuxerPath(String outputPath, String tempDir);
        public native static void setVerboseLog(boolean enabled);
        public native static void destroyMuxer(long ptr);

        public native static void stopVideo(long ptr);
        /**
         * Returns an int, the same type that addVideoFrame, getBufferPosition and the read methods
         * take as trackIndex. The AV1, H264, H265, VP8, VP9 and APV adders differ in which codec
         * parameters and header arrays they pass.
         */
        public native static int addVideoTrackAV1(
                long ptr,
                byte[] sequenceHeader,
                int width,
                int height,
                int bitrate,
                int frameRate,
                int bitsPerSample,
                int chroma,
                int primaries,
                int transfer,
                int matrix,
                int rangeFlag,
                int frameDuration,
                int timescale,
                int flags
        );
        /**
         * Takes the frame as a byte[] with a separate length, whereas writeVideoSample and
         * addVideoFrameDirect take a ByteBuffer.
         */
        public native static boolean addVideoFrame(
                long ptr,
                int trackIndex,
                byte[] vfrag,
                int fragLen,
                long pts,
                long duration,
                boolean isKeyframe
        );
        public native static boolean writeVideoSample(
                long ptr,
                ByteBuffer buffer,
                int length,
                int bufferId,
                long timestamp,
                boolean isKeyframe
        );

        public native static long getBufferSize(long ptr);

        /**
         * Header helpers take no ptr, so they can run before any muxer exists; getH264BitDepth,
         * getH265BitDepth and getAPVBitDepth work the same way.
         */
        public native static int getAV1BitDepth(byte[] sequenceHeader);
        public native static byte[] getFirstVideoFrame(int flags);

        public native static void stopAudio(long ptr);
        /**
         * floatingPoint is passed alongside bitsPerSample, so 32-bit integer PCM and 32-bit float
         * PCM can still be told apart.
         */
        public native static int addAudioTrackPCM(
                long ptr,
                int channels,
                int sampleRate,
                int bitsPerSample,
                boolean floatingPoint
        );
        public native static int addAudioTrackAAC(long ptr, byte[] data, int offset, int size, int id);
        public native static boolean addAudioFrame(long ptr, int trackIndex, byte[] data, int size, long pts, long duration);

        public native static boolean writeAudioSample(long ptr, ByteBuffer buffer, int bufferSize, int bufferId, int extraFlags);

        public native static long getAudioBufferSize(long ptr);
        public native static long getAudioBufferPosition(long ptr, int trackIndex);

        public native static void stopGyro(long ptr);
        public native static int addMetaTrack(
                long ptr,
                String name,
                String codecId,
                int dataSize
        );
        public native static void setGyroHeader(long ptr, byte[] rawData);
        public native static boolean writeMetaSample(long ptr, int bufferId, ByteBuffer buffer, int bufferSize, int extraFlags, long extraData);

        /**
         * dropFrame travels with frameRate because a given rate can be counted either way. In
         * addTimecodeData, a short for hours holds up to 32767 and a byte for minutes, seconds and
         * frames up to 127, which covers 23, 59 and 59.
         */
        public native static int addTimecodeTrack(long ptr, int frameRate, boolean dropFrame);
        public native static boolean addTimecodeData(long ptr, int trackIndex, short hours, byte minutes, byte seconds, byte frames, int flags);

        /**
         * Self-tests, one per codec, each taking only a file path and returning its report as a
         * String.
         */
        public native static String testAV1ParseSerialize(String filePath);
        public native static String testH264ParseSerialize(String filePath);
        public native static String testH265ParseSerialize(String filePath);
        public native static String testVPxParseSerialize(String filePath);
        public native static String testAPVParseSerialize(String filePath);

        public native static long getGyroBufferSize(long ptr);
        /**
         * sps and pps arrive as two separate arrays, unlike the single header array taken by the
         * AV1 and APV adders.
         */
        public native static int addVideoTrackH264(
                long ptr,
                byte[] sps,
                byte[] pps,
                int width,
                int height,
                int frameRate,
                int fancy,
                int profile,
                int level,
                int primaries,
                int transfer,
                int matrix,
                int rangeFlag,
                int flag
        );
        public native static int addVideoTrackH265(
                long ptr,
                byte[] rtpPacket,
                byte[] sdLen,
                byte[] dataSize,
                int tunnel,
                int fmtp,
                int lastLen,
                int extraData,
                int flags,
                int primaries,
                int transfer,
                int width,
                int portId,
                int configId,
                int bitDepth
        );
        /**
         * The VP8 and VP9 adders take only ints and no header byte array.
         */
        public native static int addVideoTrackVP8(
                long ptr,
                int version,
                int profile,
                int level,
                int tier,
                int width,
                int height,
                int frameRate,
                int fancy,
                int schemeURI,
                int value,
                int primaries,
                int transfer,
                int matrix,
                int rangeFlag,
                int bitDepth
        );
        public native static int addVideoTrackVP9(
                long ptr,
                int vpVersion,
                int fancy,
                int profile,
                int level,
                int tier,
                int width,
                int height,
                int pps,
                int dpsLen,
                int rangeFlag,
                int shortDepth,
                int agl,
                int compSept,
                int primaries,
                int transfer
        );
        public native static int addVideoTrackAPV(
                long ptr,
                byte[] config,
                int width,
                int height,
                int frameRate,
                int bitsPerSample,
                int chroma,
                int primaries,
                int transfer,
                int matrix,
                int rangeFlag,
                int timescale,
                int flags
        );

        public native static int getVideoReorderWindow(byte[] sequenceHeader, int size);
        public native static int getH264BitDepth(byte[] sps);
        public native static int getH265BitDepth(byte[] sps);

        public native static int getAPVBitDepth(byte[] extradata);

        public native static boolean finalizeMuxer(long ptr);

        /**
         * The three buffer methods share the argument order buffer, bufferId, dataSize, extraData,
         * extraFlags; only bufferVideoFrame adds keyFlags at the end.
         */
        public native static int bufferAudioFrame(long ptr, ByteBuffer buffer, int bufferId, int dataSize, long extraData, int extraFlags);
        public native static int bufferGyroFrame(long ptr, ByteBuffer buffer, int bufferId, int dataSize, long extraData, int extraFlags);
        public native static int bufferVideoFrame(long ptr, ByteBuffer buffer, int bufferId, int dataSize, long extraData, int extraFlags, int keyFlags);
        public native static void setMetaString(long ptr, String key, String value);
        public native static void setKeyedMeta(long ptr, String[] keys, String[] values);
        public native static void setGPSCoordinates(long ptr, String coordinates);
        /**
         * The feed methods take their data as a long plus an int size rather than as a ByteBuffer
         * or an array, so no Java object carries the payload.
         */
        public native static int feedGyroToMuxer(long ptr, int fileFlags, long gyroPtr, int gyroSize, long timeStamp, long chunkId, boolean isGyrc);
        public native static int feedGyroTailToMuxer(long ptr, int fileFlags, long gyroPtr, int gyroSize, long timeStamp);
        public native static long getEndTimestamp(long ptr);
        public native static long[] getMediaInfo(int fileFlags);
        public native static boolean feedAudioToMuxer(long ptr, long audioPtr, int audioSize, long timeStamp, long chunkId);
        public native static void clearHeldAudio(long ptr);
        /**
         * Java arrays have a fixed length, so the int[] and long[] passed here and to
         * readFirstVideo, readNextAudio and readFirstAudio must be allocated by the caller at a
         * size chosen on the Java side.
         */
        public native static boolean readNextVideo(long ptr, int trackIndex, int[] javaKeyFrames, long[] javaChunkIds);
        public native static boolean setVideoEndUs(long ptr, long jEndUs);

        public native static boolean setAudioEdits(long ptr, long[] durations, long[] mediaStarts);

        public native static int applyVideoSei(long ptr, boolean enabled);

        public native static long getBufferPosition(long ptr, int trackIndex);

        public native static boolean isBufferFull(long ptr, int trackId);

        public native static int getSeconds(long fileFlags);

        public native static long createNativeBuffer(int timeStamp, int fileFlags, int trackType, boolean flags, int muxerPtr, long extraFlags);
        public native static void destroyNativeBuffer(long nativeBufferPtr);

        public native static int flushPooledChunks(long ptr, int size);

        public native static boolean readFirstVideo(long ptr, int trackIndex, int[] javaKeyFrames, long[] javaChunkIds);
        /**
         * Takes the same parameters in the same order as editMetadata, except that the source and
         * target are open file descriptors instead of a path and a temp path. Timecode fields use
         * the same short and byte types as addTimecodeData.
         */
        public native static boolean editMetadataFd(
                int inFd,
                int outFd,
                int primaries,
                int transfer,
                int matrix,
                int range,
                boolean hasColor,
                int rotation,
                String location,
                int parH,
                int parV,
                boolean hasTimecode,
                int timecodeRate,
                boolean dropFrame,
                short hours,
                byte minutes,
                byte seconds,
                byte frames,
                long creationTime,
                int width,
                int height,
                String[] keys,
                String[] values,
                byte[] gyroHeader,
                String title,
                int chroma,
                int spsRange,
                int flags
        );
        public native static boolean editMetadata(
                String path,
                String tempPath,
                int primaries,
                int transfer,
                int matrix,
                int range,
                boolean hasColor,
                int rotation,
                String location,
                int parH,
                int parV,
                boolean hasTimecode,
                int timecodeRate,
                boolean dropFrame,
                short hours,
                byte minutes,
                byte seconds,
                byte frames,
                long creationTime,
                int width,
                int height,
                String[] keys,
                String[] values,
                byte[] gyroHeader,
                String title,
                int chroma,
                int spsRange,
                int flags
        );
        public native static boolean feedPCMAudioToMuxer(long ptr, long audioPtr, int audioSize, long timeStamp, long chunkId, int bitsPerSample);
        public native static boolean readNextAudio(long ptr, int trackIndex, int[] info, long[] chunkInfo);
        public native static int processAudioChunk(long ptr, ByteBuffer buffer, int bytesRead, int bufferSize, float chunkProgress, int channels, long timestamp, float[] minLen);
        public native static boolean feedVideoToMuxer(long ptr, long videoPtr, int videoSize, long timeStamp, long chunkId, boolean isKeyframe, int width, int height, int flags, long durationUs);
        public native static boolean readFirstAudio(long ptr, int trackIndex, int[] info, long[] chunkInfo);
        public native static boolean holdAudio(long ptr);
        public native static void releaseHeldAudio(long ptr);
        public native static boolean feedHeldAudioToMuxer(long ptr, long audioPtr, int audioSize, long timeStamp, int track, boolean endOfStream, long chunkId);

        /**
         * Takes flags where addVideoFrame takes trackIndex, and a ByteBuffer with bufferSize where
         * it takes a byte[] with fragLen.
         */
        public native static boolean addVideoFrameDirect(
                long ptr, int flags, ByteBuffer buffer,
                int bufferSize, long presentationTimeUs,
                long duration,
                boolean afrag
        );

        /**
         * pps is an int[] here, unlike the byte[] header arrays that the track adders take.
         */
        public native static boolean setVideoHdrInfo(long ptr, int[] pps, int primaries, int transfer, int bitDepth);
}
