/*
 * Builds a simulated phone for the app's Robolectric tests and launches the app on it. When
 * StartApp itself runs, the shadows in its @Config answer ABI properties, fill in an OpenGL ES
 * version and put the back camera into each new CameraManager. Other test classes install only
 * RecordingSession, which records the latest repeating capture request, so launch registers the
 * camera itself. launch grants permissions, adds the camera, the HEVC encoder and storage, builds
 * MainActivity to resumed and settles its main and camera loopers. The start test repeats those
 * steps, writes the drawn window to a PNG, prints the visible view tree and asserts that the
 * preview came up.
 */
package lv.brivirio.mcpro24fps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Implementation;
import android.os.Handler;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraAccessException;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ConfigurationInfo;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import lv.brivirio.rawplayer.RawPlayerConfig;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command, `mvn -q test -Dtest=StartApp`: does the host's part only (the stand-in
 * device below, there before the manifest's MainApplication is created; grants the permissions, builds
 * the launcher activity to resumed and runs the looper), then saves the window to target/start.png and
 * prints what it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {StartApp.DeviceProperties.class, StartApp.DeviceActivityManager.class,
        StartApp.DeviceCameras.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The stand-in camera's session, keeping the last repeating request and its capture callback (the screen tests read them). */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class RecordingSession extends ShadowCameraCaptureSessionImpl {
        /**
         * Static so a test can read it after the session has set it; it holds the request from the
         * latest setRepeatingRequest on any session.
         */
        static CaptureRequest repeating;
        /**
         * The callback passed with that request, kept so tests can drive it.
         */
        static CameraCaptureSession.CaptureCallback repeatingCallback;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) throws CameraAccessException {
            repeating = request;
            repeatingCallback = callback;
            // Delegates to Robolectric's session shadow, so recording changes nothing about what
            // the session does.
            return super.setRepeatingRequest(request, callback, handler);
        }
    }

    /** The stand-in device's build properties: a 64-bit arm phone (arm64-v8a, with the 32-bit arm ABIs). */
    @Implements(className = "android.os.SystemProperties", isInAndroidSdk = false)
    public static class DeviceProperties extends ShadowSystemProperties {
        @Implementation
        protected static String native_get(String key) {
            // Only the three ABI keys are answered here; every other key goes to Robolectric's own
            // property store.
            String abi = abi(key);
            return abi != null ? abi : ShadowSystemProperties.native_get(key);
        }

        /**
         * Same lookup for the overload that takes a default value.
         */
        @Implementation
        protected static String native_get(String key, String def) {
            String abi = abi(key);
            return abi != null ? abi : ShadowSystemProperties.native_get(key, def);
        }

        /**
         * Returns null for any key it does not handle, which is the signal to fall through.
         */
        private static String abi(String key) {
            switch (key) {
                case "ro.product.cpu.abi": return "arm64-v8a";
                case "ro.product.cpu.abilist": return "arm64-v8a,armeabi-v7a,armeabi";
                case "ro.product.cpu.abilist64": return "arm64-v8a";
                default: return null;
            }
        }
    }

    /** The stand-in device's GPU as the activity service reports it: OpenGL ES 3.1. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected ConfigurationInfo getDeviceConfigurationInfo() {
            // Takes Robolectric's configuration info and only fills in a GL version when none is
            // reported.
            ConfigurationInfo info = super.getDeviceConfigurationInfo();
            if (info.reqGlEsVersion == 0) {
                // 0x30001 packs major 3 in the upper 16 bits and minor 1 in the lower.
                info.reqGlEsVersion = 0x30001;
            }
            return info;
        }
    }

    /** The stand-in device's camera service: it holds the back camera from its creation, before the application probes it. */
    @Implements(CameraManager.class)
    public static class DeviceCameras extends ShadowCameraManager {
        /**
         * The real CameraManager this shadow belongs to, injected by Robolectric; the constructor
         * below needs it.
         */
        @RealObject
        CameraManager manager;

        @Implementation
        protected void __constructor__(Context context) {
            // Shadowing __constructor__ replaces the real constructor, so it is invoked explicitly
            // first, before camera 0 is registered on this shadow.
            Shadow.invokeConstructor(CameraManager.class, manager, ReflectionHelpers.ClassParameter.from(Context.class, context));
            addBackCamera(this);
        }
    }

    @Test
    public void start() throws Exception {
        // Prepares the device the same way launch does, but keeps its own looper loop below.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        addBackCamera(app);
        addHevcEncoder();
        hostStorage();

        // setup() takes the activity through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Work posted on the main looper and on the camera thread feeds the other side, so both
        // are idled in turns for twenty rounds.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(((MainActivity) controller.get()).cameraFragment.cameraThread.getLooper()).idle();
        }
        MainActivity activity = controller.get();

        View window = activity.getWindow().getDecorView();
        // Drawing uses the native graphics mode set on the class, so the bitmap gets real pixels
        // at the decor view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // A relative path, resolved against the test process's working directory.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        CameraActivity screen = activity.cameraFragment;
        // Reads static probe results from the app, so the printout shows what the application
        // decided at startup.
        System.out.println("application: " + app.getClass().getName() + ", RAW camera probe=" + unnamed.AbstractTaskBase.rawCamSupported
                + ", RAW offer on=" + RawPlayerConfig.premiumOffered);
        System.out.println("screen: " + activity.getClass().getName() + " resumed=" + activity.isResumed()
                + ", camera " + CameraActivity.cameraId + " open=" + screen.cameraOpened
                + ", preview running=" + screen.previewRunning + ", screenshot " + out.getAbsolutePath());
        // Prints only visible views, indented by depth.
        print(window, 0);
        // Passes only when the app class is MainApplication, the RAW offer is on, the activity is
        // resumed and the camera is open with its preview running.
        org.junit.Assert.assertTrue(app instanceof MainApplication && RawPlayerConfig.premiumOffered && activity.isResumed()
                && screen.cameraOpened && screen.previewRunning);
    }

    /** The screen of a launch with the camera and audio permissions (the recording screen tests start so). */
    static CameraActivity recordingScreen() {
        // Returns the camera fragment of a new launch; the controller itself is not kept.
        return launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS).get().cameraFragment;
    }

    /** Grants the permissions, adds the back camera, builds the launcher activity to resumed and settles it. */
    static ActivityController<MainActivity> launch(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants must be in place before setup, because the activity's permission checks run
        // during its launch.
        shadowOf(app).grantPermissions(granted);
        // Other test classes do not install DeviceCameras, so the camera is added here; when it
        // already exists the duplicate is ignored.
        addBackCamera(app);
        addHevcEncoder();
        hostStorage();
        // setup() takes the activity through create, start, resume and visible before the loopers
        // are settled.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(controller.get());
        return controller;
    }

    /** The device's storage: its built-in volume and its media store (HostMediaProvider, in place of Robolectric's own). */
    public static void hostStorage() {
        android.os.storage.StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class);
        // Adds the primary internal volume only when none is listed, so repeated calls in one test
        // do not add it twice.
        if (storage.getStorageVolumes().isEmpty()) {
            shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("emulated",
                    android.os.Environment.getExternalStorageDirectory(), "Internal storage", android.os.UserHandle.getUserHandleForUid(0),
                    android.os.Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        }
        // Replaces the provider only while Robolectric's FakeMediaProvider still owns the external
        // files URI; once HostMediaProvider is in place the check fails and nothing is set up
        // again.
        if (org.robolectric.shadows.ShadowContentResolver.getProvider(android.provider.MediaStore.Files.getContentUri("external"))
                instanceof org.robolectric.fakes.FakeMediaProvider) {
            Robolectric.setupContentProvider(HostMediaProvider.class, android.provider.MediaStore.AUTHORITY);
        }
    }

    /** Lets the screen's main and camera loopers run until the camera is open and the preview session started. */
    static void settle(MainActivity activity) {
        // Ten rounds, each idling the main looper and then the camera thread's looper, because
        // each side posts follow-up work to the other.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(activity.cameraFragment.cameraThread.getLooper()).idle();
        }
    }

    /** The device's microphone: a buffer of the sample byte every 10 ms, each read counted. */
    static void microphone(byte sample, java.util.concurrent.atomic.AtomicInteger reads) {
        // Sets AudioRecord's shared source, so every read after this call comes from this object
        // until another source is set.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                try {
                    // The 10 ms sleep paces reads, so the number of reads grows with elapsed time
                    // rather than as fast as the loop spins.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 bytes and is not counted.
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // An absolute put: exactly size bytes get the sample and the buffer's position
                    // is not moved.
                    buffer.put(i, sample);
                }
                // Counted only after the buffer is filled, so reads counts completed buffers.
                reads.incrementAndGet();
                return size;
            }
        });
    }

    /** Adds the back camera to the shadow camera manager, where the device does not already hold it. */
    static void addBackCamera(Context context) {
        // Resolves the camera service's shadow from the context and registers the camera on it.
        addBackCamera((ShadowCameraManager) Shadow.extract(context.getSystemService(Context.CAMERA_SERVICE)));
    }

    private static void addBackCamera(ShadowCameraManager cameras) {
        try {
            // Camera id "0". A second camera with the same id throws IllegalArgumentException,
            // which is caught, so repeated calls keep the first registration.
            cameras.addCamera("0", backCamera());
        } catch (IllegalArgumentException alreadyThere) {
            // the device's camera service made it
        }
    }

    /** The device's HEVC encoder, hardware, with the Main, Main10 and Main10 HDR10 profiles. */
    static void addHevcEncoder() {
        int[] profiles = {CodecProfileLevel.HEVCProfileMain, CodecProfileLevel.HEVCProfileMain10, CodecProfileLevel.HEVCProfileMain10HDR10};
        CodecProfileLevel[] levels = new CodecProfileLevel[profiles.length];
        for (int i = 0; i < profiles.length; i++) {
            levels[i] = new CodecProfileLevel();
            levels[i].profile = profiles[i];
            // Each profile is listed at Main tier level 5.1, one level entry per profile.
            levels[i].level = CodecProfileLevel.HEVCMainTierLevel51;
        }
        // Only the MIME type is set; the capabilities take their type from this format.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_HEVC);
        // Registered as a hardware encoder whose only colour format is surface input.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.device.hevc.encoder").setIsEncoder(true)
                .setIsHardwareAccelerated(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(true).setProfileLevels(levels)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }

    /** A back camera with a 4032x3024 sensor (RAW capable, with a RAW_SENSOR output), 1080p/4K video sizes and 24/30 fps ranges. */
    static CameraCharacteristics backCamera() {
        // Starts from empty characteristics and fills each key through the shadow.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4032, 3024));
        shadow.set(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4032, 3024));
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        // A 1/6 EV step; with the -12..12 range below, compensation spans -2.0 to +2.0 EV, e.g. 12
        // × 1/6 = +2.0.
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new android.util.Rational(1, 6));
        shadow.set(CameraCharacteristics.SHADING_AVAILABLE_MODES, new int[]{0, 1, 2});
        shadow.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4032, 3024));
        shadow.set(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL, 1023);
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(50, 3200));
        // Exposure times run from 0.1 ms (100,000 ns) to 0.5 s (500,000,000 ns).
        shadow.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 500_000_000L));
        // One focal length and one aperture, so 4.3 is the only focal length the camera lists.
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.3f});
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[]{1.8f});
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{0, 1, 3, 4});
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{0, 1});
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{0, 1, 2, 3, 5, 6});
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, new int[]{0, 1, 2, 3});
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        // A generic array cannot be created directly, so a raw Range array is used and the
        // unchecked warning is suppressed.
        @SuppressWarnings("unchecked")
        Range<Integer>[] fps = new Range[]{new Range<>(15, 30), new Range<>(24, 24), new Range<>(30, 30)};
        // Three target ranges, with 30 fps as the highest.
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, fps);
        int privateFormat = 0x22; // HAL_PIXEL_FORMAT_IMPLEMENTATION_DEFINED, what SurfaceTexture and MediaRecorder use
        // Each size is offered in both the private format and YUV_420_888.
        Size[] sizes = {new Size(3840, 2160), new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)};
        // Two entries per size plus one RAW_SENSOR entry: 4 sizes give 4 × 2 + 1 = 9 slots, with
        // RAW at index 8.
        StreamConfiguration[] configurations = new StreamConfiguration[sizes.length * 2 + 1];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[sizes.length * 2 + 1];
        configurations[sizes.length * 2] = new StreamConfiguration(ImageFormat.RAW_SENSOR, 4032, 3024, false);
        // 33,333,333 ns is a 1/30 s minimum frame duration, matching the 30 fps top of the target
        // ranges.
        durations[sizes.length * 2] = new StreamConfigurationDuration(ImageFormat.RAW_SENSOR, 4032, 3024, 33_333_333L);
        for (int i = 0; i < sizes.length; i++) {
            Size size = sizes[i];
            // Index 2i holds the private format and 2i + 1 the YUV one; for example, 1920x1080 (i
            // = 1) sits at 2 and 3.
            configurations[2 * i] = new StreamConfiguration(privateFormat, size.getWidth(), size.getHeight(), false);
            configurations[2 * i + 1] = new StreamConfiguration(ImageFormat.YUV_420_888, size.getWidth(), size.getHeight(), false);
            durations[2 * i] = new StreamConfigurationDuration(privateFormat, size.getWidth(), size.getHeight(), 33_333_333L);
            durations[2 * i + 1] = new StreamConfigurationDuration(ImageFormat.YUV_420_888, size.getWidth(), size.getHeight(), 33_333_333L);
        }
        // Empty stall durations, passed as the third constructor argument.
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        // The remaining configuration arguments are null, so the map only holds the streams and
        // durations built above.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(configurations, durations, none,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        return characteristics;
    }

    private static void print(View view, int depth) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Resource ids are printed by their entry name; views without an id get no id part.
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // An id with no resource entry, such as one generated at run time, is printed as its
            // number instead.
            id = " #" + view.getId();
        }
        // Text views add their current text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Two spaces of indent per level, then the class, id, text and size in pixels.
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses into each child one level deeper, in child order.
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
