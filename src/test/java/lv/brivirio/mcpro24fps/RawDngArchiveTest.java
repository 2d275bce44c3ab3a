/*
 * Records RAW through the real camera screen under Robolectric, then opens the resulting zip to
 * check each DNG's pixels and tags and the audio entry. Shadows stand in for the device: RawFrames
 * feeds the screen queued 16-bit RAW images through ImageReader, EncoderInput gives MediaCodec an
 * input surface, and giveRawOutput adds a 64x48 RAW_SENSOR size to camera 0. A recording follows a
 * fixed order: startRawRecording launches, turns RAW on and presses record while noting the new
 * writer thread; deliver pushes each frame through the reader's native event path and waits for
 * the copy; stopAndOpenArchive presses record again, joins the writer and opens the archive.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RawDngArchiveTest.RawFrames.class, RawDngArchiveTest.EncoderInput.class})
public class RawDngArchiveTest {
    // ROW_STRIDE pads each row: 64 pixels × 2 bytes = 128 bytes of data plus 32 unused, 160 in
    // all, so a copy that ignores the stride would misplace rows.
    static final int WIDTH = 64, HEIGHT = 48, ROW_STRIDE = WIDTH * 2 + 32;

    /** The camera's part: the RAW frames it delivered wait in the reader, in order, as one plane of 16-bit pixels with a padded row stride. */
    @Implements(ImageReader.class)
    public static class RawFrames {
        /**
         * Static and shared with deliver, which adds to it; frames are handed out first in, first
         * out.
         */
        static final ArrayDeque<Image> delivered = new ArrayDeque<>();
        @RealObject ImageReader reader;

        /**
         * A no-op so closing the reader makes no native call.
         */
        @Implementation
        protected void nativeClose() { }

        @Implementation
        protected Image acquireNextImage() {
            // poll gives null once the queue is empty, as a reader with no image available does.
            return delivered.poll();
        }

        @Implementation
        protected Image acquireLatestImage() {
            // Drains the queue and returns the newest frame; older ones are dropped, and their
            // close is a no-op anyway.
            Image latest = null;
            while (!delivered.isEmpty()) {
                latest = delivered.poll();
            }
            return latest;
        }

        static Image frame(final long timestamp, byte[] pixels) {
            final ByteBuffer plane = ByteBuffer.allocateDirect(ROW_STRIDE * HEIGHT);
            for (int row = 0; row < HEIGHT; row++) {
                // Each 128-byte source row lands at the start of its 160-byte slot, so the last 32
                // bytes of every row stay zero.
                plane.position(row * ROW_STRIDE);
                plane.put(pixels, row * WIDTH * 2, WIDTH * 2);
            }
            // clear resets position to 0 and limit to capacity, so the plane's reader sees all 160
            // × 48 = 7680 bytes.
            plane.clear();
            final Image.Plane only = new Image.Plane() {
                @Override public int getRowStride() { return ROW_STRIDE; }
                @Override public int getPixelStride() { return 2; }
                @Override public ByteBuffer getBuffer() { return plane; }
            };
            return new Image() {
                @Override public int getFormat() { return ImageFormat.RAW_SENSOR; }
                @Override public int getWidth() { return WIDTH; }
                @Override public int getHeight() { return HEIGHT; }
                @Override public long getTimestamp() { return timestamp; }
                @Override public Image.Plane[] getPlanes() { return new Image.Plane[]{only}; }
                @Override public void close() { }
                public int getScalingMode() { return 0; }
                public int getTransform() { return 0; }
            };
        }
    }

    /** The encoder's part: an input surface, as a device's video encoder gives (the host's codec gives none). */
    @Implements(MediaCodec.class)
    public static class EncoderInput extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            // A Surface backed by a SurfaceTexture of texture name 0 is enough for the screen to
            // hand the encoder as its input.
            return new Surface(new SurfaceTexture(0));
        }
    }

    @After
    public void microphoneBack() {
        // The microphone source set by a test is removed so it cannot feed the next test.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone's every sample byte. */
    static final byte VOICE = 0x33;
    // Counts microphone reads; the tests poll it to wait until enough audio has been captured
    // before stopping.
    final AtomicInteger reads = new AtomicInteger();

    /** A microphone that gives a buffer of VOICE every 10 ms, and a pass-through AAC encoder. */
    private void microphone() {
        // The codec config with 8192-byte input and output buffers copies each input to its output
        // unchanged, so every audio byte in the archive must still equal VOICE.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        StartApp.microphone(VOICE, reads);
    }

    /** The back camera's RAW_SENSOR output becomes a small one (GRBG), beside its video sizes; the screen opens it again. */
    private static void giveRawOutput(MainActivity activity) throws Exception {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = cameras.getCameraCharacteristics("0");
        // This GRBG arrangement is what the DNG's colour filter pattern must later show.
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT, CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG);
        List<StreamConfiguration> outputs = new ArrayList<>();
        List<StreamConfigurationDuration> durations = new ArrayList<>();
        // Only RAW_SENSOR gets the small 64x48 size; the other two formats get 1920x1080.
        for (int format : new int[]{ImageFormat.RAW_SENSOR, 0x22, ImageFormat.YUV_420_888}) {
            int width = format == ImageFormat.RAW_SENSOR ? WIDTH : 1920, height = format == ImageFormat.RAW_SENSOR ? HEIGHT : 1080;
            outputs.add(new StreamConfiguration(format, width, height, false));
            // 33,333,333 ns is a minimum frame duration of about 1/30 s for every size.
            durations.add(new StreamConfigurationDuration(format, width, height, 33_333_333L));
        }
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                outputs.toArray(new StreamConfiguration[0]), durations.toArray(new StreamConfigurationDuration[0]),
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        // The camera is restarted so the screen reads the changed characteristics, and settle lets
        // the restart finish.
        activity.cameraFragment.forceRestartCamera();
        StartApp.settle(activity);
    }

    private static int u16(ByteBuffer dng, int offset) {
        // Masking keeps values above 32767 right: tag 51044 reads as the short -14492, and &
        // 0xffff gives 51044 back.
        return dng.getShort(offset) & 0xffff;
    }

    /** The value (or value offset) of the tag in the DNG's first IFD; -1 when it has none. */
    private static int tag(ByteBuffer dng, int tag) {
        // Bytes 4 to 7 of the header hold the first IFD's offset; the IFD starts with a 2-byte
        // entry count followed by 12-byte entries of tag, type, count and value field.
        int ifd = dng.getInt(4);
        for (int i = 0; i < u16(dng, ifd); i++) {
            int entry = ifd + 2 + 12 * i;
            if (u16(dng, entry) == tag) {
                // A single SHORT (type 3) sits in the first two bytes of the value field; any
                // other entry is read as a 4-byte int, either a LONG value, four packed bytes, or
                // the offset of data that does not fit, as for StripOffsets or DNGPrivateData.
                return u16(dng, entry + 2) == 3 && dng.getInt(entry + 4) == 1 ? u16(dng, entry + 8) : dng.getInt(entry + 8);
            }
        }
        return -1;
    }

    /** Launches the screen in RAW mode on a camera with RAW output and presses record; the writer thread of this recording is kept. */
    private MainActivity startRawRecording() throws Exception {
        // The controller is kept in a field so a test can later pause, stop and destroy the
        // activity.
        controller = StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        MainActivity activity = controller.get();
        giveRawOutput(activity);
        activity.findViewById(R.id.raw_on).performClick();
        StartApp.settle(activity);
        assertTrue(activity.cameraFragment.statusText.getText().toString().contains("RAW"));
        // A frame before the press is only taken out of the reader.
        deliver(activity.cameraFragment, 900_000_000L, new byte[WIDTH * HEIGHT * 2]);
        // Threads alive before the press are noted, so the one new DNGWriterThread marks this
        // recording's writer even if an earlier writer still exists.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertTrue(activity.cameraFragment.recording);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("DNGWriterThread") && !before.contains(thread)) {
                writer = thread;
            }
        }
        return activity;
    }

    private Thread writer;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /** The camera delivers a frame to the RAW reader, whose listener is the screen's own; the worker copies it out before the camera's next one comes (33 ms later on a device). */
    private static void deliver(CameraActivity screen, long timestamp, byte[] pixels) throws InterruptedException {
        RawFrames.delivered.add(RawFrames.frame(timestamp, pixels));
        // postEventFromNative is the static entry native code calls when an image is ready;
        // calling it with a weak reference to the screen's reader makes the reader notify its
        // listener.
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(screen.analysisReader)));
        // Running the camera thread's queued work delivers that event to the listener.
        shadowOf(screen.cameraThread.getLooper()).idle();
        // Polls pendingCount, the frames not yet copied, for up to 500 × 20 ms = 10 s.
        for (int wait = 0; wait < 500 && screen.pendingCount.get() > 0; wait++) {
            Thread.sleep(20);
        }
    }

    /** The second press stops the recording; the writer ends and the archive is opened. */
    private ZipFile stopAndOpenArchive(MainActivity activity) throws Exception {
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        // The writer completes the archive on its own thread, so the zip is whole only once it has
        // ended; 10 s caps the wait and isAlive confirms the end.
        writer.join(10_000);
        assertFalse(writer.isAlive());
        // The archive is found among the media under currentFileName plus .mcpro24fps.zip.
        return new ZipFile(FileListJobsTest.mediaCopy(activity.cameraFragment.currentFileName + ".mcpro24fps.zip"));
    }

    @Test
    public void aRawRecordingOfFourFramesGivesAnArchiveWithOneDngOfEachFramesPixelsAndTagsAndTheMicrophonesAudio() throws Exception {
        microphone();
        MainActivity activity = startRawRecording();
        CameraActivity screen = activity.cameraFragment;
        // In RAW mode the preview session holds the camera's RAW reader.
        assertEquals(ImageFormat.RAW_SENSOR, screen.analysisReader.getImageFormat());
        assertEquals(WIDTH, screen.analysisReader.getWidth());

        // Four frames, each after its capture result.
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Timestamps 33,333,333 ns apart from 1 s: frame 3 is at 1,099,999,999 ns.
            long timestamp = 1_000_000_000L + i * 33_333_333L;
            // The capture result with the matching timestamp comes first; its exposure time of
            // 10,000,000 + i ns differs per frame so each DNG's private data can be matched to its
            // frame.
            screen.handleCaptureResult(TotalCaptureResultBuilder.newBuilder()
                    .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
                    .set(CaptureResult.SENSOR_EXPOSURE_TIME, 10_000_000L + i).build());
            byte[] pixels = new byte[WIDTH * HEIGHT * 2];
            for (int p = 0; p < pixels.length; p++) {
                // A per-frame pattern, p × 7 + i × 13 cut to a byte, so a swapped or shifted frame
                // shows in the comparison.
                pixels[p] = (byte) (p * 7 + i * 13);
            }
            frames.add(pixels);
            deliver(screen, timestamp, pixels);
        }
        // Waits up to 1000 × 10 ms for at least five microphone reads so the audio entry has data.
        for (int i = 0; i < 1000 && reads.get() < 5; i++) {
            Thread.sleep(10);
        }

        try (ZipFile zip = stopAndOpenArchive(activity)) {
            List<? extends ZipEntry> entries = Collections.list(zip.entries());
            // Four DNGs and one audio file: the frame delivered before the record press made no
            // entry.
            assertEquals(5, entries.size());
            // After the frames, the audio muxer's file of the microphone's encoded samples (the host's muxer
            // keeps the samples as they come), every buffer that the microphone gave.
            ZipEntry audio = entries.get(4);
            assertEquals(screen.currentFileName + ".m4a", audio.getName());
            assertEquals(ZipEntry.STORED, audio.getMethod());
            byte[] samples = zip.getInputStream(audio).readAllBytes();
            assertTrue(samples.length >= 5 * 4096);
            for (byte b : samples) {
                assertEquals(VOICE, b);
            }
            // The temporary m4a in the cache is gone once it has been stored in the archive.
            assertFalse(new File(activity.getCacheDir(), screen.currentFileName + ".m4a").exists());
            assertNull(screen.lastError);
            for (int i = 0; i < 4; i++) {
                ZipEntry entry = entries.get(i);
                assertEquals(String.format("%s_%08d.dng", screen.currentFileName, i), entry.getName());
                assertEquals(ZipEntry.STORED, entry.getMethod());
                ByteBuffer dng = ByteBuffer.wrap(zip.getInputStream(entry).readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                // The low three bytes, read little-endian, give 0x2a4949: 'I', 'I', then 42, the
                // TIFF header.
                assertEquals(0x2a4949, dng.getInt(0) & 0xffffff);
                assertEquals(WIDTH, tag(dng, 256));
                assertEquals(HEIGHT, tag(dng, 257));
                // 258 is BitsPerSample and 262 PhotometricInterpretation, whose value 32803 marks
                // colour-filter-array data.
                assertEquals(16, tag(dng, 258));
                assertEquals(32803, tag(dng, 262));
                // GRBG as the DNG's colour filter pattern (0 red, 1 green, 2 blue).
                assertEquals(0x01020001, tag(dng, 33422));
                assertEquals(1023, tag(dng, 50717));
                // StripByteCounts: 64 × 48 × 2 = 6144 bytes, with no row padding.
                assertEquals(WIDTH * HEIGHT * 2, tag(dng, 279));
                byte[] strip = new byte[WIDTH * HEIGHT * 2];
                dng.position(tag(dng, 273));
                dng.get(strip);
                // The strip at StripOffsets equals the frame as given, so the 32 padding bytes of
                // each 160-byte row were left out.
                assertArrayEquals(frames.get(i), strip);
                // The frame's own tags ride along as the DNG private data: tag 1 is its exposure time.
                int privateData = tag(dng, 50740) + "mcpro24fps\0".length();
                assertEquals(1, u16(dng, privateData));
                // Then a 2-byte 8, the size of the long that holds the exposure time in
                // nanoseconds.
                assertEquals(8, u16(dng, privateData + 2));
                assertEquals(10_000_000L + i, dng.getLong(privateData + 4));
            }
        }
    }

    /**
     * From the start: RAW+ makes the codec "raw" (the status line names RAW); with the PCM audio setting the recording's
     * archive holds the frame's DNG and the microphone's samples as a WAV; the choice lasts into a new start, and RAW-
     * makes the next recording a video.
     */
    @Test
    public void rawOnRecordsTheFramesAndAPcmMicrophonesWavAndStaysOnAfterANewStartUntilRawOff() throws Exception {
        // The audio setting "PCM 16-bit (2)".
        Prefs.getPrefs(RuntimeEnvironment.getApplication()).edit().putInt("audioBitrate", 9999).commit();
        // The HEVC pass-through encoder gives the video recording at the end of this test an
        // encoder to open.
        StartApp.microphone(VOICE, reads);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        MainActivity activity = startRawRecording();
        CameraActivity screen = activity.cameraFragment;
        byte[] pixels = new byte[WIDTH * HEIGHT * 2];
        java.util.Arrays.fill(pixels, (byte) 5);
        screen.handleCaptureResult(TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, 1_000_000_000L)
                .set(CaptureResult.SENSOR_EXPOSURE_TIME, 10_000_000L).build());
        deliver(screen, 1_000_000_000L, pixels);
        for (int i = 0; i < 1000 && reads.get() < 5; i++) {
            Thread.sleep(10);
        }
        try (ZipFile zip = stopAndOpenArchive(activity)) {
            List<? extends ZipEntry> entries = Collections.list(zip.entries());
            // One DNG for the single frame, then the WAV.
            assertEquals(2, entries.size());
            ByteBuffer dng = ByteBuffer.wrap(zip.getInputStream(entries.get(0)).readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(WIDTH, tag(dng, 256));
            assertEquals(HEIGHT, tag(dng, 257));
            byte[] strip = new byte[pixels.length];
            dng.position(tag(dng, 273));
            dng.get(strip);
            assertArrayEquals(pixels, strip);
            assertEquals(screen.currentFileName + ".wav", entries.get(1).getName());
            ByteBuffer wav = ByteBuffer.wrap(zip.getInputStream(entries.get(1)).readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
            assertEquals("WAVE", new String(wav.array(), 8, 4, "US-ASCII"));
            // PCM (format 1), two channels, 16 bits, and the data chunk's length the bytes after the header.
            assertEquals(1, wav.getShort(20));
            assertEquals(2, wav.getShort(22));
            assertEquals(16, wav.getShort(34));
            // Offset 40 holds the data chunk's length; capacity is the whole entry, so capacity −
            // 44 is the sample bytes.
            assertEquals(wav.capacity() - 44, wav.getInt(40));
            assertTrue(wav.capacity() - 44 >= 5 * 4096);
            for (int i = 44; i < wav.capacity(); i++) {
                assertEquals(VOICE, wav.get(i));
            }
        }
        assertNull(screen.lastError);
        assertFalse(new File(activity.getCacheDir(), screen.currentFileName + ".wav").exists());
        controller.pause().stop().destroy();

        // A new start records RAW again.
        MainActivity again = StartApp.launch(Manifest.permission.CAMERA).get();
        again.findViewById(R.id.record_button).performClick();
        StartApp.settle(again);
        assertTrue(FileListJobsTest.mediaFiles().containsKey(again.cameraFragment.currentFileName + ".mcpro24fps.zip"));
        again.findViewById(R.id.record_button).performClick();
        StartApp.settle(again);
        assertFalse(again.cameraFragment.isRecording);
        // Its writer has closed the archive (and released the microphone's encoder) before the next recording.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Every writer thread is joined, up to 10 s each, since this launch did not note which
            // one is its own.
            if (thread.getName().equals("DNGWriterThread")) {
                thread.join(10_000);
            }
        }
        again.findViewById(R.id.raw_off).performClick();
        StartApp.settle(again);
        assertFalse(again.cameraFragment.statusText.getText().toString().contains("RAW"));
        again.findViewById(R.id.record_button).performClick();
        StartApp.settle(again);
        assertTrue(again.cameraFragment.isRecording);
        assertTrue(again.cameraFragment.currentFileName + " in " + FileListJobsTest.mediaFiles().keySet(),
                FileListJobsTest.mediaFiles().containsKey(again.cameraFragment.currentFileName + ".mp4"));
    }

    @Test
    public void aMicrophoneWhoseFirstReadsAreEmptyStillGivesTheArchiveItsAudio() throws Exception {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        // The first twenty reads find nothing yet, more reads than the encoder has input buffers.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                // Each read sleeps 10 ms like a real microphone; an interrupt ends the read with 0
                // bytes.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Reads 1 to 20 return 0 bytes; from read 21 the whole requested size is filled
                // with VOICE by absolute put, which leaves the buffer's position alone.
                if (reads.incrementAndGet() <= 20) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    buffer.put(i, VOICE);
                }
                return size;
            }
        });
        MainActivity activity = startRawRecording();
        // 25 reads means at least five gave sound after the twenty empty ones.
        for (int i = 0; i < 1000 && reads.get() < 25; i++) {
            Thread.sleep(10);
        }
        try (ZipFile zip = stopAndOpenArchive(activity)) {
            ZipEntry audio = zip.getEntry(activity.cameraFragment.currentFileName + ".m4a");
            // At least 4096 bytes from the later, non-empty reads reached the m4a entry.
            assertTrue(zip.getInputStream(audio).readAllBytes().length >= 4096);
        }
    }

    /** A device without the recorder library: its copy call fails to link. */
    @Implements(NativeUtils.class)
    public static class NoLibrary {
        @Implementation
        protected static long allocateAndCopyAndCropBufferStride(ByteBuffer buffer, int rowStride, int width, int height, int cropWidth, int cropHeight, Integer cropMode) {
            // Replaces the native copy of a frame's plane, given its row stride and crop, with a
            // link failure.
            throw new UnsatisfiedLinkError("no mcpro-rec-lib");
        }
    }

    // Only this test adds NoLibrary to the class's shadows.
    @Test
    @Config(shadows = NoLibrary.class)
    public void aFrameThatCannotBeCopiedCountsAsDroppedAndTheArchiveStillCloses() throws Exception {
        MainActivity activity = startRawRecording();
        deliver(activity.cameraFragment, 1_000_000_000L, new byte[WIDTH * HEIGHT * 2]);
        // The failed copy still clears the frame's pending count, so deliver's wait returns, and
        // the frame is counted as one dropped.
        assertEquals(0, activity.cameraFragment.pendingCount.get());
        assertEquals(1, activity.cameraFragment.droppedFrameCount);
        try (ZipFile zip = stopAndOpenArchive(activity)) {
            // No frame entry (the microphone's, when it recorded, is the only one).
            assertTrue(Collections.list(zip.entries()).stream().noneMatch(e -> e.getName().endsWith(".dng")));
        }
    }
}
