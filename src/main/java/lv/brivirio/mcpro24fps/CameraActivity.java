package lv.brivirio.mcpro24fps;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import unnamed.ExecutorHolder;
import unnamed.Prefs;
import unnamed.ReceiverHandler;
import unnamed.SettingsStore;

/**
 * The camera screen. MainActivity hosts it as a fragment (mainActivity, hostActivity and activity
 * all name that host). It holds the capture settings, mostly static so that the helpers read them
 * through the class, the Camera2 device and session, and the views of the screen; its
 * CameraSettingsController (settings, settingsController and cameraSettings name the same one)
 * opens the camera, and CameraStateCallback fills the device's characteristics in here.
 */
public class CameraActivity extends Fragment {
    public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    public static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] GPS_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /** The LUT maps are built in Java: the GPU library with JNI maps is not part of this build. */
    public static final boolean GPU_JNI_LUT_MAPS = false;
    public static final boolean MIUIPROLOG = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    public static final String PREVIEW_A = "preview_a";
    public static final String PREVIEW_B = "preview_b";
    /** The size of the CPU preview reader that the preview session always feeds. */
    public static final Size PREVIEW_SIZE = new Size(640, 480);
    public static final String RAW_CONV_KEY = "raw_conv";
    /** Serial queue for the encoder callbacks' follow-up work. */
    public static final ExecutorHolder TASKS = new ExecutorHolder(Executors.newSingleThreadExecutor());

    // One executor each for background work, the views' redraw notices, the worker pool and frames.
    public static ExecutorHolder backgroundExecutor = new ExecutorHolder(Executors.newSingleThreadExecutor());
    public static ExecutorHolder executor = new ExecutorHolder(Executors.newSingleThreadExecutor());
    public static ExecutorHolder workerPool = new ExecutorHolder(Executors.newFixedThreadPool(2));
    public static ExecutorHolder frameExecutor = new ExecutorHolder(Executors.newSingleThreadExecutor());

    public static String cameraId = "0";
    /** The camera the user chose, saved under "camera". */
    public static String cameraKey = "0";
    public static String deviceModel = (Build.MANUFACTURER + Build.MODEL).replace(" ", "").toLowerCase();
    public static String manufacturer = Build.MANUFACTURER;
    public static String videoCodec = "hevc";
    public static String codecName = "hevc";
    public static Rect activeArray;
    public static Range<Long> exposureRange;
    public static Integer whiteLevel = 1023;
    public static Integer antibandingIndex = -1;
    public static Integer savedWbMode = 1;
    public static Integer fallbackC = 0;
    public static int fallbackA;
    public static int fallbackB;
    public static boolean legacyFlag;
    public static boolean rawSupported;
    public static boolean previewStarted;
    public static Size previewSize;
    public static Size videoSize;
    public static Object resolutions;
    public static Object cachedValue;
    public static Object exposureFlag;

    public MainActivity mainActivity;
    public MainActivity hostActivity;
    public MainActivity activity;
    public MainActivity uiHost;
    public android.app.Activity uiActivity;
    public Context uiContext;
    public Resources resources;
    public CameraSettingsController settings;
    public CameraSettingsController settingsController;
    public CameraSettingsController cameraSettings;
    /** The screen's preference store; analytics names the same store, which also counts refused permissions. */
    public SettingsStore settingsStore;
    public SettingsStore analytics;
    public static int nonGrantedVideoCount;
    public static int nonGrantedAudioCount;
    public static int nonGrantedStorageCount;
    public SharedPreferences presetStore;
    public SharedPreferences presetListPrefs;

    public Handler mainHandler;
    public Handler uiHandler;
    public HandlerThread cameraThread;
    public Handler cameraHandler;
    public Handler backgroundHandler;
    public PowerManager.WakeLock wakeLock;

    public View rootView;
    public PreviewSurfaceRenderer previewView;
    public Surface previewSurface;
    public TextView statusText;
    public TextView[] statusViews;
    public ViewGroup statusContainer;
    public View overlayView;
    public MCFocusWheelView focusWheel;
    public KelvinsView kelvinsView;
    public RecordingDropsView dropsIndicator;

    public CameraDevice cameraDevice;
    public CameraCharacteristics characteristics;
    public CameraCaptureSession captureSession;
    public CameraCaptureSession pendingSession;
    public CaptureRequest.Builder captureRequestBuilder;
    public CaptureRequest.Builder previewRequestBuilder;
    public ImageReader imageReader;
    public Surface imageSurface;
    public boolean cameraOpened;
    public boolean cameraConfigured;
    public boolean sessionOpen;
    public boolean previewRunning;
    public boolean paused;
    public boolean destroyed;
    public boolean pendingRestart;
    public boolean isRecording;
    public boolean permissionRequested;
    public Object pendingSize;

    // What CameraStateCallback reads from the opened camera.
    public Integer lensFacing;
    public boolean frontFacing;
    public Integer illuminant1;
    public Integer illuminant2;
    public ColorSpaceTransform forwardMatrix1;
    public ColorSpaceTransform forwardMatrix2;
    public ColorSpaceTransform calibrationTransform1;
    public ColorSpaceTransform calibrationTransform2;
    public ColorSpaceTransform colorTransform1;
    public ColorSpaceTransform colorTransform2;
    public Integer sensorOrientation;
    public Integer colorFilter;
    public Integer legacyLevel = 0;
    public int hardwareLevel;
    public Range<Integer> compRange;
    public Rational compStep;
    public Size pixelArraySize;
    public Size sensorSize;
    public Rect cropRect;
    public int[] antibandingModes;
    public int[] requestKeys;
    public int[] compensationModes;
    public float[] blackLevels;
    public ArrayList streamUseCases = new ArrayList();
    public List fps24Sizes = new ArrayList();
    public List fps25Sizes = new ArrayList();
    public List fps30Sizes = new ArrayList();
    public List sizesAll = new ArrayList();
    public List sizesB = new ArrayList();
    public List sizesC = new ArrayList();
    public List wbModes = new ArrayList();
    public List wbOptions = new ArrayList();
    public List wbKeys = new ArrayList();
    public ArrayList wbValues = new ArrayList();
    public ArrayList wbLabels = new ArrayList();
    // Ranges and modes the apply* methods read from the characteristics.
    public Range<Integer> isoRange;
    public Range<Integer>[] fpsRanges;
    public float maxZoom = 1f;
    public float minFocusDistance;
    public int[] afModes = new int[0];
    public int[] aeModes = new int[0];
    public int[] noiseModes = new int[0];
    public int[] sceneModes = new int[0];
    public int[] availableCapabilities = new int[0];
    public CameraSettingsController capabilities;
    public float[] focalLengths = new float[0];
    public float[] apertures = new float[0];
    public Size[] highSpeedSizes = new Size[0];
    public ArrayList<String> statusLines = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
        hostActivity = mainActivity;
        activity = mainActivity;
        host = dialogListener = mainActivity;
        resources = context.getResources();
        appContext = context.getApplicationContext();
        this.context = context;
        uiContext = context;
        uiActivity = mainActivity;
        uiHost = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        uiHandler = mainHandler;
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        backgroundHandler = cameraHandler;
        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mcpro24fps:camera");
        wakeLock.setReferenceCounted(false);
        presetStore = activity.getSharedPreferences("wb_presets", Context.MODE_PRIVATE);
        presetListPrefs = activity.getSharedPreferences("preset_list", Context.MODE_PRIVATE);
        settingsStore = new SettingsStore(Prefs.getPrefs(activity), this, (byte) 0);
        analytics = settingsStore;
        nonGrantedVideoCount = settingsStore.getIntPref("nongranted_video_request_count", 0);
        nonGrantedAudioCount = settingsStore.getIntPref("nongranted_audio_request_count", 0);
        nonGrantedStorageCount = settingsStore.getIntPref("nongranted_storage_request_count", 0);
        // Storage permission is asked below API 30 (legacy storage up to 29); from 30 files go through MediaStore.
        scopedStorage = Build.VERSION.SDK_INT >= 30;
        settings = new CameraSettingsController(this);
        cameraKey = Prefs.getPrefs(activity).getString("camera", cameraKey);
        videoCodec = Prefs.getPrefs(activity).getString("codec", "hevc");
        rawMode = videoCodec.equals("raw");
        privacyAccepted = Prefs.getPrefs(activity).getBoolean("privacy_policy_accepted", false);
        // The encoders' and the RAW results' time stamps come from the clock that camera frames are stamped with.
        clock = recordingClock = rawClock = timeSource = clockSource = new unnamed.ElapsedNanoClock((byte) 0);
        adapterHolder = new unnamed.AdapterHolder(this);
        uiUpdater = updater = cameraUi = statusOverlay = storageHelper = whiteBalanceHelper = adapterHolder;
        mainActivity.uiUpdater = uiUpdater;
        presetUpdater = new unnamed.PresetTextUpdater(this);
        cameraParams = new unnamed.CameraParamsManager(this);
        gyroController = pipeline = motionSensor = new unnamed.GyroController(this);
        gyro = new unnamed.GyroMonitor();
        indicator = new unnamed.RecordingIndicator();
        colorMath = new unnamed.ColorMathTables();
        imagePrefs = imagePresetPrefs = activity.getSharedPreferences("image_presets", Context.MODE_PRIVATE);
        nrPrefs = nrPresetPrefs = preferences = activity.getSharedPreferences("nr_presets", Context.MODE_PRIVATE);
        gpuPrefs = gpuPresetPrefs = activity.getSharedPreferences("gpu_presets", Context.MODE_PRIVATE);
        dotPrefs = presetPrefs = activity.getSharedPreferences("presets", Context.MODE_PRIVATE);
        wbPrefs = wbPresetPrefs = presetStore;
        audioManager = (android.media.AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        handler = delayHandler = stopHandler = pollHandler = mainHandler;
        encoderHandler = recordingHandler = finishHandler = frameHandler = workerHandler = backgroundHandler;
        sessionExecutor = Executors.newSingleThreadExecutor();
        numberFormat = java.text.NumberFormat.getInstance();
        focusRingPaint = new android.graphics.Paint();
        buttonIdMap = new java.util.HashMap<>();
        defaultDisplay = display = activity.getWindowManager().getDefaultDisplay();
        settingsController = settings;
        cameraSettings = settings;
        activityHolder = activityRef = controls = controller = cameraController = encoderControls = deviceCaps = deviceInfo = capabilities = settings;
        exposureController = focusLock = fileList = fileLoader = captureController = lensController = focusController = cameraSession = cameraState = layoutState = settings;
        DeviceProfile.startProfiling(activity, "onCreate", false);
        // The recordings that an earlier run left pending are reported on start, off the UI thread.
        backgroundExecutor.execute(new unnamed.UiActionRunnable(this, (byte) 23));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.camera_preview, container, false);
        previewView = rootView.findViewById(R.id.preview_surface);
        statusText = rootView.findViewById(R.id.status_text);
        overlayView = rootView.findViewById(R.id.preview_overlay);
        statusContainer = rootView.findViewById(R.id.status_container);
        statusViews = new TextView[]{rootView.findViewById(R.id.status_a), rootView.findViewById(R.id.status_b),
                rootView.findViewById(R.id.status_c), rootView.findViewById(R.id.status_d)};
        zoomControl = focusWheel = rootView.findViewById(R.id.focus_wheel);
        attachWheelListeners();
        kelvinsView = rootView.findViewById(R.id.kelvins_view);
        dropsIndicator = rootView.findViewById(R.id.drops_indicator);
        fileListPanel = rootView.findViewById(R.id.filelist);
        fileListContainer = rootView.findViewById(R.id.file_list_container);
        videoTab = rootView.findViewById(R.id.video_tab);
        imageTab = rootView.findViewById(R.id.image_tab);
        fileTab = rootView.findViewById(R.id.file_tab);
        screenSize = new Size(resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        // Bit 4: the file list's views are bound, so a queued file list request (ShowTask 23) can be shown.
        flagsMask = 4;
        bindControls();
        bindRecordViews();
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                previewSurface = holder.getSurface();
                if (cameraOpened && !isRecording) {
                    restartPreview();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                previewSurface = null;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (settings.hasPermissions(VIDEO_PERMISSIONS)) {
            permissionOverlay.setVisibility(View.GONE);
            settings.openCamera(null, "onResume");
        } else if (!permissionRequested) {
            permissionRequested = true;
            mainActivity.requestMissingPermissions();
        }
        for (int kind = 0; kind < receivers.length; kind++) {
            receivers[kind] = new ReceiverHandler(this, (byte) kind);
            IntentFilter filter = new IntentFilter();
            for (String action : RECEIVER_ACTIONS[kind]) {
                filter.addAction(action);
            }
            mainActivity.registerReceiver(receivers[kind], filter, kind == 3 ? Context.RECEIVER_NOT_EXPORTED : Context.RECEIVER_EXPORTED);
        }
        ((android.hardware.display.DisplayManager) mainActivity.getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(displayListener, mainHandler);
    }

    /** The actions that ReceiverHandler's kinds handle: Bluetooth headset and SCO, wired headset, USB, the metadata job. */
    public static final String[][] RECEIVER_ACTIONS = {
            {"android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED", "android.media.ACTION_SCO_AUDIO_STATE_UPDATED"},
            {"android.intent.action.HEADSET_PLUG"},
            {"android.hardware.usb.action.USB_DEVICE_ATTACHED", "android.hardware.usb.action.USB_DEVICE_DETACHED"},
            {"com.brivirio.mcpro24fps.fragment.metadata.save"}};
    public final ReceiverHandler[] receivers = new ReceiverHandler[4];

    @Override
    public void onPause() {
        paused = true;
        for (int kind = 0; kind < receivers.length; kind++) {
            if (receivers[kind] != null) {
                mainActivity.unregisterReceiver(receivers[kind]);
                receivers[kind] = null;
            }
        }
        ((android.hardware.display.DisplayManager) mainActivity.getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        settings.releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        settings.removeLocationUpdates();
        new unnamed.ActionRunnable(this, (byte) 1).run();
        super.onDestroy();
    }

    /** The host's permission answers: PermissionResultHandler counts the refusals, the camera opens once the camera permission is granted. */
    public void onPermissionsResult(Map<String, Boolean> results) {
        new unnamed.PermissionResultHandler(settings, (byte) 0).onPermissionResult(results);
        if (Boolean.TRUE.equals(results.get(VIDEO_PERMISSIONS[0])) && !paused) {
            permissionOverlay.setVisibility(View.GONE);
            settings.openCamera(null, "permissionsGranted");
        } else if (!settings.hasPermissions(VIDEO_PERMISSIONS)) {
            permissionOverlay.setVisibility(View.VISIBLE);
            showStatus(0, "Camera permission is needed");
        }
    }

    public void resetCameraState() {
        captureSession = null;
        pendingSession = null;
        sessionOpen = false;
        previewRunning = false;
        cameraConfigured = false;
        streamUseCases.clear();
        for (List sizes : new List[]{fps24Sizes, fps25Sizes, fps30Sizes, sizesAll, sizesB, sizesC}) {
            sizes.clear();
        }
    }

    /** The matrix under the key, or null where the camera gives none. */
    public static ColorSpaceTransform readColorMatrix(CameraCharacteristics characteristics, CameraCharacteristics.Key<ColorSpaceTransform> key) {
        try {
            return characteristics.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** Matrices computed for cameras that report none: only with a known colour filter and binning. */
    public ColorSpaceTransform[] computeTransforms(Object binning, Integer filterArrangement) {
        if (forwardMatrix1 != null || filterArrangement == null || !(binning instanceof Size)) {
            return null;
        }
        Size size = (Size) binning;
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            return null;
        }
        int[] identity = {1, 1, 0, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 1, 1};
        ColorSpaceTransform unit = new ColorSpaceTransform(identity);
        return new ColorSpaceTransform[]{unit, unit, unit, unit, unit, unit};
    }

    public static void storeIlluminants(Integer first, Integer second) {
        illuminantPair = first + "," + second;
    }

    public static String illuminantPair = "";

    /** Whether the lens list holds a lens facing the given way. */
    public boolean findLensValue(CameraCharacteristics characteristics, int facing) {
        Integer lens = characteristics.get(CameraCharacteristics.LENS_FACING);
        return lens != null && lens == facing;
    }

    public void updateLensInfo() {
        float[] lengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        focalLengths = lengths != null ? lengths : new float[0];
        float[] stops = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
        apertures = stops != null ? stops : new float[0];
        Float focus = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        minFocusDistance = focus != null ? focus : 0f;
    }

    public void applyCaptureDefaults() {
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        hardwareLevel = level != null ? level : CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        // Ordered as in capability: legacy 0, limited 4, full 8, level 3 16, external 12.
        switch (hardwareLevel) {
            case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                legacyLevel = 0;
                break;
            case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                legacyLevel = 4;
                break;
            case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                legacyLevel = 8;
                break;
            case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                legacyLevel = 16;
                break;
            default:
                legacyLevel = 12;
        }
    }

    public void applyStreamConfig(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            resolutions = null;
            return;
        }
        Size[] sizes = map.getOutputSizes(android.graphics.ImageFormat.PRIVATE);
        if (sizes == null) {
            sizes = map.getOutputSizes(SurfaceHolder.class);
        }
        resolutions = sizes;
        if (sizes != null) {
            for (Size size : sizes) {
                sizesAll.add(size);
            }
        }
        rawSupported = map.getOutputSizes(android.graphics.ImageFormat.RAW_SENSOR) != null
                && map.getOutputSizes(android.graphics.ImageFormat.RAW_SENSOR).length > 0;
    }

    public void applyCapabilities(CameraCharacteristics characteristics) {
        int[] available = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        availableCapabilities = available != null ? available : new int[0];
        boolean raw = false;
        for (int capability : availableCapabilities) {
            raw |= capability == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW;
        }
        rawSupported &= raw;
    }

    /** The camera's digital zoom, which the zoom wheel turns up to; a camera that zooms offers the two zoom modes (1 and 2) that the zoom double tap cycles. */
    public void applyZoomRange(CameraCharacteristics characteristics) {
        Float zoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        maxZoom = zoom != null && zoom >= 1f ? zoom : 1f;
        zoomModeCount = maxZoom > 1f ? 2 : 0;
        core.AppState.maxZoom = maxZoom;
        core.AppState.cameraInfo = characteristics;
    }

    /** The camera's ISO range, which the ISO wheel keeps to. */
    public void applyIsoRange(CameraCharacteristics characteristics) {
        isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        if (isoRange != null) {
            core.AppState.isoRange = isoRange;
        }
    }

    public void applyAntibanding(CameraCharacteristics characteristics) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
        if (modes != null && antibandingIndex >= 0 && Arrays.binarySearch(sortedCopy(modes), antibandingIndex) < 0) {
            antibandingIndex = -1;
        }
    }

    private static int[] sortedCopy(int[] values) {
        int[] copy = values.clone();
        Arrays.sort(copy);
        return copy;
    }

    /** The key the extra presets of this camera are cached under. */
    public Object buildCacheKey() {
        return cameraId + "|" + deviceModel + "|" + Build.VERSION.SDK_INT;
    }

    public void applyExposureLimits(CameraCharacteristics characteristics) {
        exposureRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
    }

    public void applyHdrModes(CameraCharacteristics characteristics) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        sceneModes = modes != null ? modes : new int[0];
    }

    public void applyAfModes(CameraCharacteristics characteristics) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        afModes = modes != null ? modes : new int[0];
    }

    public void applyAeModes(CameraCharacteristics characteristics) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        aeModes = modes != null ? modes : new int[0];
        Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        fpsRanges = ranges;
    }

    public void applyMeteringModes(CameraCharacteristics characteristics) {
        Integer regions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        aeMeteringEnabled = regions != null && regions > 0;
    }

    public boolean aeMeteringEnabled;

    public void applyLensFilters(CameraCharacteristics characteristics) {
        int[] stabilization = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        opticalStabilization = stabilization != null && stabilization.length > 1;
    }

    public boolean opticalStabilization;

    public void applyNoiseModes(CameraCharacteristics characteristics) {
        int[] modes = characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
        noiseModes = modes != null ? modes : new int[0];
    }

    public void updateCropLabels() {
        if (cropRect != null && sensorSize != null) {
            statusLines.add(sensorSize.getWidth() + "x" + sensorSize.getHeight());
        }
    }

    public void applyHighSpeed(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map != null ? map.getHighSpeedVideoSizes() : null;
        highSpeedSizes = sizes != null ? sizes : new Size[0];
    }

    /** A camera without output sizes or a sensor orientation cannot be used; it is reported. */
    public boolean validateCapabilities(CameraCharacteristics characteristics) {
        if (characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) == null) {
            showError(1, "Camera " + cameraId + " has no stream configuration");
            settings.onCameraException("validateCapabilities");
            return false;
        }
        return true;
    }

    /** The frame-rate range the next request applies: the chosen frame rate's fixed range, else the highest fixed range. */
    public void applyExposureAndFps(CameraCharacteristics characteristics) {
        if (fpsRanges == null || fpsRanges.length == 0) {
            return;
        }
        Range<Integer> best = fpsRanges[0];
        for (Range<Integer> range : fpsRanges) {
            if (range.getLower().equals(range.getUpper()) && range.getUpper() >= best.getUpper()) {
                best = range;
            }
        }
        // The chosen frame rate's fixed range, where the camera has one.
        for (Range<Integer> range : fpsRanges) {
            if (range.getLower().equals(frameRate) && range.getUpper().equals(frameRate)) {
                best = range;
            }
        }
        previewFps = best;
    }

    public Range<Integer> previewFps;

    public void updateStatusOnUi() {
        final String text = "Camera " + cameraId + (frontFacing ? " (front)" : " (back)")
                + (sensorSize != null ? ", sensor " + sensorSize.getWidth() + "x" + sensorSize.getHeight() : "");
        activity.runOnUiThread(() -> showStatus(0, text));
    }

    public void finishCameraSetup() {
        cameraConfigured = true;
        settingsStore.putStringPref("camera", cameraKey);
    }

    /** The opened camera gets its preview session. */
    public void onCameraReady() {
        restartPreview();
    }

    public void finishPending() {
        pendingRestart = false;
    }

    /**
     * Builds the preview session: the CPU preview reader always, and the preview view's surface
     * while the window has one; in RAW mode on a camera with RAW output also the RAW reader (its
     * frames are dropped until a recording writes them) and the cache its frames' capture results
     * wait in; a TEMPLATE_PREVIEW request repeats on the configured session.
     */
    public void restartPreview() {
        final CameraDevice device = cameraDevice;
        if (device == null || paused) {
            return;
        }
        if (imageReader == null) {
            imageReader = ImageReader.newInstance(PREVIEW_SIZE.getWidth(), PREVIEW_SIZE.getHeight(), android.graphics.ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(reader -> {
                android.media.Image image = reader.acquireLatestImage();
                if (image != null) {
                    image.close();
                }
            }, backgroundHandler);
            imageSurface = imageReader.getSurface();
        }
        final ArrayList<Surface> surfaces = new ArrayList<>();
        surfaces.add(imageSurface);
        if (previewSurface != null && previewSurface.isValid()) {
            surfaces.add(previewSurface);
        }
        analysisCount = videoCodec.equals("raw") && rawSupported ? 1 : 0;
        if (analysisCount > 0 && prepareNativeRecorder()) {
            if (resultCache == null) {
                resultCache = captureResults = new unnamed.CaptureResultCache(64);
            }
            surfaces.add(analysisReader.getSurface());
        }
        try {
            previewRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface : surfaces) {
                previewRequestBuilder.addTarget(surface);
            }
            surfaces.add(photoSurface());
            captureRequestBuilder = captureBuilder = previewRequestBuilder;
            applyRequestSettings(previewRequestBuilder);
            device.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (cameraDevice != device) {
                        session.close();
                        return;
                    }
                    captureSession = session;
                    sessionOpen = true;
                    applyRepeatingRequest(previewRequestBuilder, true);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    showError(1, "Preview session configuration failed");
                }
            }, cameraHandler);
            pendingSession = null;
        } catch (CameraAccessException | IllegalStateException e) {
            reportError(e, new Pair[0]);
        }
    }

    /** The capture settings that every preview request carries. */
    public void applyRequestSettings(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        if (contains(afModes, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        }
        if (previewFps != null) {
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, previewFps);
        }
        if (antibandingIndex >= 0) {
            builder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, antibandingIndex);
        }
        if (flashAvailable) {
            builder.set(CaptureRequest.FLASH_MODE, flashEnabled ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
        }
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** Sets the builder's request repeating on the session; failures are reported, and shown unless silent. */
    public void applyRepeatingRequest(CaptureRequest.Builder builder, boolean silent) {
        CameraCaptureSession session = captureSession;
        if (session == null || builder == null) {
            return;
        }
        try {
            session.setRepeatingRequest(builder.build(), null, cameraHandler);
            previewRunning = true;
            previewStarted = true;
        } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
            reportError(e, new Pair[0]);
            if (!silent) {
                showError(1, "Preview request failed: " + e.getMessage());
            }
        }
    }

    /** Stops a running recording through the screen's stop steps, on the UI thread. */
    public void stopRecording() {
        hostActivity.runOnUiThread(new unnamed.UiActionRunnable(this, (byte) 11));
    }

    /** Closes the session, the device and the preview reader. */
    public void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        cameraDevice = null;
        resetCameraState();
        cameraOpened = false;
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
            imageSurface = null;
        }
    }

    public void reportError(Exception e) {
        reportError(e, new Pair[0]);
    }

    /** Logs the exception with its context pairs. */
    public void reportError(Exception e, Pair[] context) {
        StringBuilder text = new StringBuilder(String.valueOf(e));
        for (Pair pair : context) {
            text.append(", ").append(pair.first).append('=').append(pair.second);
        }
        Log.e("MainFragment", text.toString(), e);
        lastError = text.toString();
    }

    public String lastError;

    public void showError(int level, String message) {
        Log.w("MainFragment", message);
        showStatus(level, message);
    }

    public void showError(int messageId) {
        showError(1, resources.getString(messageId));
    }

    /** Shows the line in the status bar of the screen, on the UI thread. */
    public void showStatus(int level, final String message) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (statusText != null) {
                statusText.setText(message);
                statusText.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showMessage(String message) {
        showToast(0, message);
    }

    public void showToast(int length, final String message) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, message, length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show());
    }

    /** Reloads the preset lists from their preferences. */
    public void refreshPresetPanels() {
        wbLabels.clear();
        List<String> keys = new ArrayList<>(presetStore.getAll().keySet());
        Collections.sort(keys);
        for (String key : keys) {
            String preset = presetStore.getString(key, null);
            if (preset != null) {
                wbLabels.add(preset);
            }
        }
    }

    public void updateWbPresetControls() {
        refreshPresetPanels();
    }

    // ---- helpers the other parts of the screen call

    public static Integer audioSource = MediaRecorder.AudioSource.CAMCORDER;
    public static int currentIndex;
    /** The media type the file list shows: 0 videos, 1 photos, 2 RAW packages (MediaFileFilter reads it). */
    public static Integer mediaType = 0;
    public static int fileListFileType;
    public Context context;
    public boolean busy;
    public int displayRotation;
    public Long exposureTime;
    public java.util.Map stageCache = new java.util.HashMap();

    /** The zoom factor as the whole number shown on the zoom buttons: 2.0 gives 2, 0.6 gives 1. */
    public static int formatZoom(float zoom) {
        return Math.max(1, Math.round(zoom));
    }

    /** The recordings folder is "mcpro24fps" plus this suffix: empty, or the camera's id for other cameras than 0. */
    public static String getFolderSuffix() {
        return "0".equals(cameraKey) ? "" : "_" + cameraKey;
    }

    /** Two levels of 0..100 combined into one of 0..100, the second weighing half of the first. */
    public static float combineLevels(int primary, int secondary) {
        return (primary * 2f + secondary) / 3f;
    }

    /** The number a record or file name starts with ("105|name" or "105_x"), or MAX_VALUE when it has none. */
    public static int sortKeyOf(String name) {
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        if (end == 0 || end > 9) {
            return Integer.MAX_VALUE;
        }
        return Integer.parseInt(name.substring(0, end));
    }

    /** A position kept for one zoom or focus factor, moved to the same place under another factor. */
    public static int remapPosition(int position, float oldFactor, float newFactor) {
        if (newFactor == 0f) {
            return position;
        }
        return Math.round(position * oldFactor / newFactor);
    }

    /** The reader stage the usage flags stand for: 1 shader storage, 2 texture, 3 copy; -1 none. */
    public static int findStage(long usage) {
        if ((usage & 0x1000000L) != 0) {
            return 1;
        }
        if ((usage & 0x100L) != 0) {
            return 2;
        }
        if ((usage & 0x3L) != 0) {
            return 3;
        }
        return -1;
    }

    /** The key a reader stage is cached under for one size of one camera. */
    public String stageKey(Size size) {
        return cameraId + "_" + size.getWidth() + "x" + size.getHeight();
    }

    /** The default reader stage: 0 with the fast path, else the copy stage; -1 before the camera opens. */
    public int currentMode() {
        if (characteristics == null) {
            return -1;
        }
        return useFastPath() ? 0 : 3;
    }

    /** The fast shader-storage path needs API 29 hardware buffers. */
    public static boolean useFastPath() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Images the analysis reader may hold: more for small frames, at most 8. */
    public int readerMaxImages(Size size, boolean fastPath, String[] status) {
        long pixels = (long) size.getWidth() * size.getHeight();
        int images = pixels <= 1920L * 1080L ? 8 : pixels <= 3840L * 2160L ? 6 : 4;
        if (!fastPath) {
            images = Math.min(images, 4);
        }
        status[0] = images + " images";
        return images;
    }

    /** A sensor timestamp in nanoseconds as milliseconds since the first frame. */
    public long toFrameMillis(long timestampNs) {
        if (firstFrameTimestamp == 0L) {
            firstFrameTimestamp = timestampNs;
        }
        return (timestampNs - firstFrameTimestamp) / 1_000_000L;
    }

    public long firstFrameTimestamp;

    /** A sensor timestamp in nanoseconds as a presentation time in microseconds from the first frame. */
    public long toPresentationTime(long timestampNs) {
        if (firstFrameTimestamp == 0L) {
            firstFrameTimestamp = timestampNs;
        }
        return (timestampNs - firstFrameTimestamp) / 1000L;
    }

    /** The rotation of a saved image: the sensor orientation against the display, mirrored for a front camera. */
    public int getOrientation(boolean mirrored) {
        int sensor = sensorOrientation != null ? sensorOrientation : 90;
        int degrees = displayRotation * 90;
        int rotation = frontFacing ? (sensor + degrees) % 360 : (sensor - degrees + 360) % 360;
        return mirrored ? (360 - rotation) % 360 : rotation;
    }

    /** Whether the system lists more than the given number of cameras. */
    public boolean hasCameraCount(int count) {
        try {
            return settings.cameraManager.getCameraIdList().length > count;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    /** The preview size as {width, height}. */
    public int[] getPreviewSize() {
        Size size = previewSize != null ? previewSize : PREVIEW_SIZE;
        return new int[]{size.getWidth(), size.getHeight()};
    }

    public String loadString(int id) {
        return resources.getString(id);
    }

    public CameraCharacteristics getCharacteristics(String id) {
        try {
            return settings.cameraManager.getCameraCharacteristics(id);
        } catch (CameraAccessException | IllegalArgumentException e) {
            reportError(e, new Pair[0]);
            return null;
        }
    }

    /** Sample rates to try for audio input, the preferred first. */
    public int[] getSampleRates() {
        return new int[]{48000, 44100, 32000, 16000};
    }

    /** How many outputs a session may share: two from API 28, one before. */
    public int getSurfaceCapacity() {
        return Build.VERSION.SDK_INT >= 28 ? 2 : 1;
    }

    public long optionFlags;

    /** Whether the option bit is set in the screen's option flags. */
    public boolean isOptionEnabled(long option) {
        return (optionFlags & (1L << option)) != 0;
    }

    /** High-speed sessions need a frame rate above 60 that the camera lists for high-speed video. */
    public boolean isHighSpeedSupported(Number fps, Object mode) {
        if (fps == null || fps.intValue() <= 60 || highSpeedSizes.length == 0) {
            return false;
        }
        StreamConfigurationMap map = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return false;
        }
        for (Range<Integer> range : map.getHighSpeedVideoFpsRanges()) {
            if (range.getUpper() >= fps.intValue()) {
                return true;
            }
        }
        return false;
    }

    /** A recording's file name from the local date and time, e.g. "MCP_20260314_201501". */
    public String createFileName() {
        return new java.text.SimpleDateFormat("'MCP_'yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date());
    }

    public Object generateFileName() {
        return createFileName();
    }

    public int getAudioSource() {
        return audioSource;
    }

    /** The camcorder microphone, or the plain microphone while a wired or USB headset is connected. */
    public Integer detectAudioSource() {
        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        for (android.media.AudioDeviceInfo device : audio.getDevices(android.media.AudioManager.GET_DEVICES_INPUTS)) {
            int type = device.getType();
            if (type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET || type == android.media.AudioDeviceInfo.TYPE_USB_DEVICE
                    || type == android.media.AudioDeviceInfo.TYPE_USB_HEADSET) {
                return MediaRecorder.AudioSource.MIC;
            }
        }
        return MediaRecorder.AudioSource.CAMCORDER;
    }

    public Object formatAudioSource(int source) {
        switch (source) {
            case MediaRecorder.AudioSource.MIC:
                return "MIC";
            case MediaRecorder.AudioSource.CAMCORDER:
                return "CAMCORDER";
            case MediaRecorder.AudioSource.UNPROCESSED:
                return "UNPROCESSED";
            case MediaRecorder.AudioSource.VOICE_RECOGNITION:
                return "VOICE_RECOGNITION";
            default:
                return "DEFAULT";
        }
    }

    /** A size in bytes as "512 B", "1.5 MB" or "2.0 GB". */
    public String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit]);
    }

    public boolean isBusy() {
        return busy || isRecording;
    }

    public boolean isPreviewReady() {
        return previewRunning && captureSession != null;
    }

    public boolean isSessionReady() {
        return sessionOpen && captureSession != null && cameraDevice != null;
    }

    /** The preview pauses during recording only when the screen shows no preview while recording. */
    public boolean shouldPausePreview() {
        return isRecording && previewView != null && previewView.getVisibility() != View.VISIBLE;
    }

    public Object getCurrentSession() {
        return captureSession;
    }

    public void checkPreviewRestartQuery(short count, boolean force, boolean silent, String reason) {
        if (count > 0 || force) {
            Log.i("MainFragment", reason);
            restartPreview();
        }
    }

    public void reportException(Exception e, Pair[] context) {
        reportError(e, context);
    }

    public void logException(Throwable e, Pair[] context) {
        reportError(e instanceof Exception ? (Exception) e : new RuntimeException(e), context);
    }

    public void logError(Exception e, Pair[] context) {
        reportError(e, context);
    }

    public void showError(Exception e, Pair[] context) {
        reportError(e, context);
        showError(1, String.valueOf(e.getMessage()));
    }

    public void showMessage(int messageId) {
        showMessage(resources.getString(messageId));
    }

    public void showMessage(int level, String message) {
        showToast(level, message);
    }

    public void showToast(int messageId, int length) {
        showToast(length, resources.getString(messageId));
    }

    // ---- preview session control

    public boolean focusLocked;
    public boolean restartRequested;
    public String restartReason;
    public boolean restartForce;
    public boolean restartSilent;
    public int restartAttempts;
    public boolean previewEnabled = true;
    public static int frameCounter;
    public long lastFrameTimestamp;
    public int droppedFrameCount;

    /** Closes the session now and builds the preview again after the delay, on the camera thread. */
    public void restartPreview(int delayMs, boolean force, boolean silent, String reason) {
        restartReason = reason;
        restartForce = force;
        restartSilent = silent;
        cameraHandler.postDelayed(this::performRestart, Math.max(0, delayMs));
    }

    public void restartPipeline(int delayMs, boolean force, boolean silent, String reason) {
        restartPreview(delayMs, force, silent, reason);
    }

    public void restartPipeline() {
        restartPreview(0, true, true, "restartPipeline");
    }

    public void reopenSession(int delayMs, boolean force, boolean silent, String reason) {
        restartPreview(delayMs, force, silent, reason);
    }

    public void scheduleRestart(int delayMs, boolean force, boolean silent, String reason) {
        restartPreview(delayMs, force, silent, reason);
    }

    public void scheduleRefresh(int delayMs, boolean force, boolean silent, String reason) {
        restartPreview(delayMs, force, silent, reason);
    }

    /** The pending restart: the old session is closed and a new one is configured. */
    public void performRestart() {
        restartRequested = false;
        restartAttempts++;
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        sessionOpen = false;
        previewRunning = false;
        restartPreview();
    }

    /** A session that could not be closed: the camera itself is opened again. */
    public void forceRestartCamera() {
        settings.reopenCamera();
    }

    public void applyCaptureRequest(CaptureRequest.Builder builder, boolean silent) {
        applyRequestSettings(builder);
        applyRepeatingRequest(builder, silent);
    }

    public void applyRequest(CaptureRequest.Builder builder, boolean silent) {
        applyCaptureRequest(builder, silent);
    }

    public void rebuildRequest(boolean silent, boolean force) {
        if (previewRequestBuilder != null) {
            applyCaptureRequest(previewRequestBuilder, silent);
        } else if (force) {
            restartPreview();
        }
    }

    public void updatePreview() {
        rebuildRequest(true, false);
    }

    /** Locks or unlocks auto-exposure on the repeating request. */
    public void lockExposure() {
        aeLocked = true;
        setRequestValue(CaptureRequest.CONTROL_AE_LOCK, true);
    }

    public void resetAeLock() {
        aeLocked = false;
        setRequestValue(CaptureRequest.CONTROL_AE_LOCK, false);
        activity.runOnUiThread(new unnamed.MainFragmentAction(this, (byte) 17));
    }

    public void resetAwbLock() {
        setRequestValue(CaptureRequest.CONTROL_AWB_LOCK, false);
    }

    public void setStabilizerEnabled(boolean enabled) {
        setRequestValue(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, enabled
                ? CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON : CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
    }

    private <T> void setRequestValue(CaptureRequest.Key<T> key, T value) {
        if (previewRequestBuilder != null) {
            previewRequestBuilder.set(key, value);
            applyRepeatingRequest(previewRequestBuilder, true);
        }
    }

    /** Starts a focus scan once and keeps the result: the focus stays where it settled. */
    public void lockFocus() {
        CameraCaptureSession session = captureSession;
        if (session == null || previewRequestBuilder == null) {
            return;
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        try {
            session.capture(previewRequestBuilder.build(), null, cameraHandler);
            focusLocked = true;
        } catch (CameraAccessException | IllegalStateException e) {
            reportError(e, new Pair[0]);
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        applyRepeatingRequest(previewRequestBuilder, true);
    }

    /**
     * Focuses and meters at the stored focus point (focusX, focusY on the preview): a square of a
     * tenth of the sensor's width around the matching point of the active array becomes the AF and
     * AE region (where the camera offers regions), then a focus scan starts there.
     */
    public void focusAtTapPoint() {
        if (previewRequestBuilder == null || activeArray == null || previewView == null || previewView.getWidth() == 0 || previewView.getHeight() == 0) {
            return;
        }
        int half = activeArray.width() / 20;
        int x = Math.round((float) focusX / previewView.getWidth() * activeArray.width());
        int y = Math.round((float) focusY / previewView.getHeight() * activeArray.height());
        int left = Math.max(0, Math.min(x - half, activeArray.width() - 2 * half));
        int top = Math.max(0, Math.min(y - half, activeArray.height() - 2 * half));
        android.hardware.camera2.params.MeteringRectangle region = new android.hardware.camera2.params.MeteringRectangle(activeArray.left + left, activeArray.top + top, 2 * half, 2 * half, android.hardware.camera2.params.MeteringRectangle.METERING_WEIGHT_MAX);
        if (afMeteringRects != null) {
            afMeteringRects = new android.hardware.camera2.params.MeteringRectangle[]{region};
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, afMeteringRects);
        }
        if (aeMeteringRects != null) {
            aeMeteringRects = new android.hardware.camera2.params.MeteringRectangle[]{region};
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, aeMeteringRects);
        }
        touchPending = true;
        lockFocus();
    }

    /** Unlocking returns the preview to continuous focus. */
    public void setFocusLocked(boolean locked) {
        if (locked) {
            lockFocus();
            return;
        }
        focusLocked = false;
        if (previewRequestBuilder != null) {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            applyRequestSettings(previewRequestBuilder);
            try {
                if (captureSession != null) captureSession.capture(previewRequestBuilder.build(), null, cameraHandler);
            } catch (CameraAccessException | IllegalStateException e) {
                reportError(e, new Pair[0]);
            }
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            applyRepeatingRequest(previewRequestBuilder, true);
        }
    }

    /** The camera is opened again when it was lost while the screen stayed on. */
    public void refreshCameraState() {
        if (cameraDevice == null && !paused && !destroyed) {
            settings.openCamera(null, "refreshCameraState");
        }
    }

    public void onPreviewReady() {
        previewRunning = captureSession != null;
    }

    public void setPreviewVisible(boolean visible, boolean animate) {
        if (previewView != null && previewEnabled) {
            activity.runOnUiThread(() -> previewView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE));
        }
    }

    /** Counts frames and keeps the last sensor timestamp. */
    public void trackFrameTimestamp(long timestampNs) {
        frameCounter++;
        lastFrameTimestamp = timestampNs;
    }

    public void noteFrameTimestamp(long timestampNs) {
        trackFrameTimestamp(timestampNs);
    }

    public void reportDroppedFrames(int count) {
        droppedFrameCount += count;
    }

    // ---- screen and host

    public void launchActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void launchIntent(Intent intent) {
        activity.startActivity(intent);
    }

    public void launchForResult(int requestCode, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Keeps the current orientation while recording. */
    public void lockOrientation() {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public void restoreOrientation() {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Lowers the screen brightness of the window, e.g. while a long recording runs. */
    public void dimScreen() {
        activity.runOnUiThread(() -> {
            android.view.WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.screenBrightness = 0.05f;
            activity.getWindow().setAttributes(attributes);
        });
    }

    public void setUiBusy(boolean value) {
        busy = value;
    }

    /** Hides the settings panel and the file list. */
    public void hidePanels() {
        setMenuVisible(false);
        activity.runOnUiThread(() -> {
            View list = rootView == null ? null : rootView.findViewById(R.id.filelist);
            if (list != null) {
                list.setVisibility(View.GONE);
            }
        });
    }

    /** Shows the settings panel, or hides it through ShowTask 6. */
    public void setMenuVisible(boolean visible) {
        if (!visible) {
            activity.runOnUiThread(new unnamed.ShowTask(settings, (byte) 6));
            return;
        }
        activity.runOnUiThread(() -> {
            View panel = rootView == null ? null : rootView.findViewById(R.id.settings_panel);
            if (panel != null) {
                panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void clickView(int id) {
        activity.runOnUiThread(() -> {
            View view = rootView == null ? null : rootView.findViewById(id);
            if (view != null) {
                view.performClick();
            }
        });
    }

    /** Marks the view as the chosen icon of its group. */
    public void setIcon(int id) {
        activity.runOnUiThread(() -> {
            View view = rootView == null ? null : rootView.findViewById(id);
            if (view != null) {
                view.setSelected(true);
            }
        });
    }

    /** Marks the view in its second state, as used for manual focus. */
    public void setIconAlt(int id) {
        activity.runOnUiThread(() -> {
            View view = rootView == null ? null : rootView.findViewById(id);
            if (view != null) {
                view.setActivated(true);
            }
        });
    }

    public void refreshLayout() {
        activity.runOnUiThread(() -> {
            if (rootView != null) {
                rootView.requestLayout();
            }
        });
    }

    public void updateLayout() {
        refreshLayout();
    }

    public void refreshUi() {
        updateStatusOnUi();
    }

    /** The info line's items (fps, size, codec, bit depth, Mbps) are built again (ShowTask 0). */
    public void refreshStatus() {
        new unnamed.ShowTask(settings, (byte) 0).run();
    }

    public void onHeadsetConnected() {
        audioSource = detectAudioSource();
    }

    public void onHeadsetDisconnected() {
        audioSource = detectAudioSource();
    }

    /** Another storage was chosen or mounted: an open file list shows its files. */
    public void onStorageChanged() {
        View list = rootView == null ? null : rootView.findViewById(R.id.filelist);
        if (list != null && list.getVisibility() == View.VISIBLE) {
            settings.showFilesList();
        }
    }

    public void setFeatureFlag(String key, boolean enabled) {
        settingsStore.putBooleanPref(key, enabled);
    }

    /** Stores the chosen camera, antibanding mode and audio source. */
    public void saveSettings() {
        settingsStore.putStringPref("camera", cameraKey);
        settingsStore.putIntPref("ab_" + cameraKey, antibandingIndex);
        settingsStore.putIntPref("audiosource", audioSource);
    }

    public void restoreState() {
        SharedPreferences prefs = Prefs.getPrefs(activity);
        cameraKey = prefs.getString("camera", cameraKey);
        antibandingIndex = prefs.getInt("ab_" + cameraKey, antibandingIndex);
        audioSource = prefs.getInt("audiosource", audioSource);
        videoCodec = prefs.getString("codec", videoCodec);
        rawMode = videoCodec.equals("raw");
        settings.restoreHistogramType();
    }

    public void requestStop(boolean immediately) {
        stopRecording();
    }

    public void abortRecording() {
        stopRecording();
    }

    public void log(String message) {
        Log.i("MainFragment", message);
    }

    public void logDebug(String message) {
        Log.d("MainFragment", message);
    }

    public void logWarning(String message) {
        Log.w("MainFragment", message);
    }

    public void logStatus(String message) {
        Log.i("MainFragment", message);
    }

    public void logEvent(String event) {
        Log.i("MainFragment", "event " + event);
    }

    public void reportStatus(int level, String message) {
        showStatus(level, message);
    }

    public void showStatusMessage(int level, String message) {
        showStatus(level, message);
    }

    public void showAlert(int level, String message) {
        showError(level, message);
    }

    public void showAudioStatus(int level, String message) {
        showStatus(level, message);
    }

    public void showMessage(int messageId, int level) {
        showToast(level, resources.getString(messageId));
    }

    // ---- camera values read by the capture and file helpers

    /** The application context, for the static helpers that need one. */
    public static Context appContext;
    public MediaCodec encoderA;
    public static Integer targetBitrate = 0;

    /** The storage volumes: "primary" holds the built-in one, "secondary" the removable ones. */
    public static java.util.HashMap getStorageVolumes(Context context) {
        java.util.HashMap<String, ArrayList<android.os.storage.StorageVolume>> volumes = new java.util.HashMap<>();
        volumes.put("primary", new ArrayList<>());
        volumes.put("secondary", new ArrayList<>());
        volumes.put("thirty", new ArrayList<>());
        android.os.storage.StorageManager storage = (android.os.storage.StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (android.os.storage.StorageVolume volume : storage.getStorageVolumes()) {
            volumes.get(volume.isPrimary() ? "primary" : "secondary").add(volume);
        }
        return volumes;
    }

    public static java.util.HashMap getStorageVolumes() {
        return getStorageVolumes(appContext);
    }

    /** A JSON object from a JSON text, a map or an object that already is one; null otherwise. */
    public static org.json.JSONObject toJsonObject(Object value) {
        if (value instanceof org.json.JSONObject) {
            return (org.json.JSONObject) value;
        }
        if (value instanceof Map) {
            return new org.json.JSONObject((Map) value);
        }
        if (value instanceof String) {
            try {
                return new org.json.JSONObject((String) value);
            } catch (org.json.JSONException e) {
                return null;
            }
        }
        return null;
    }

    /** The camera2 colour filter arrangement of a pattern name: RGGB 0, GRBG 1, GBRG 2, BGGR 3; -1 unknown. */
    public int cfaIndexFor(String pattern) {
        switch (pattern == null ? "" : pattern.toUpperCase(java.util.Locale.ROOT)) {
            case "RGGB":
                return CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB;
            case "GRBG":
                return CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG;
            case "GBRG":
                return CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GBRG;
            case "BGGR":
                return CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_BGGR;
            default:
                return -1;
        }
    }

    public int getCfaPattern(String pattern) {
        int index = cfaIndexFor(pattern);
        return index >= 0 ? index : colorFilter != null ? colorFilter : 0;
    }

    /** The pattern name of the camera's colour filter arrangement. */
    public String detectCfaPattern(android.hardware.camera2.CaptureResult result, Object fallback) {
        int arrangement = colorFilter != null ? colorFilter : -1;
        switch (arrangement) {
            case CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB:
                return "RGGB";
            case CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GRBG:
                return "GRBG";
            case CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_GBRG:
                return "GBRG";
            case CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_BGGR:
                return "BGGR";
            default:
                return fallback != null ? String.valueOf(fallback) : "RGGB";
        }
    }

    public boolean isMirrored(android.hardware.camera2.TotalCaptureResult result) {
        return frontFacing;
    }

    public long getFrameTimestamp(android.hardware.camera2.TotalCaptureResult result) {
        Long timestamp = result.get(android.hardware.camera2.CaptureResult.SENSOR_TIMESTAMP);
        return timestamp != null ? timestamp : 0L;
    }

    public long getSensorTimestamp(android.hardware.camera2.TotalCaptureResult result) {
        return getFrameTimestamp(result);
    }

    public boolean isTimestampTracking() {
        return lastFrameTimestamp != 0L;
    }

    /** The frames dropped since the last call; the count starts again from 0. */
    public int takeDroppedFrameCount() {
        int count = droppedFrameCount;
        droppedFrameCount = 0;
        return count;
    }

    /** The output sizes of the camera that fit within width x height, largest first. */
    public ArrayList getSupportedSizes(int width, int height) {
        ArrayList<Size> sizes = new ArrayList<>();
        for (Object size : sizesAll) {
            Size s = (Size) size;
            if (s.getWidth() <= width && s.getHeight() <= height) {
                sizes.add(s);
            }
        }
        sizes.sort((a, b) -> Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight()));
        return sizes;
    }

    /** The output sizes of the camera with the aspect ratio of width x height, largest first. */
    public ArrayList getAlternativeSizes(int width, int height) {
        ArrayList<Size> sizes = new ArrayList<>();
        for (Object size : sizesAll) {
            Size s = (Size) size;
            if ((long) s.getWidth() * height == (long) s.getHeight() * width) {
                sizes.add(s);
            }
        }
        sizes.sort((a, b) -> Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight()));
        return sizes;
    }

    /** Whether the camera delivers the size at the frame rate: its minimum frame duration allows it. */
    public boolean matchesFrameRate(Integer fps, Size size) {
        StreamConfigurationMap map = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null || fps == null || fps <= 0) {
            return false;
        }
        try {
            long minDuration = map.getOutputMinFrameDuration(android.graphics.SurfaceTexture.class, size);
            return minDuration <= 1_000_000_000L / fps;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public Boolean isSizeCompatible(Integer fps, Size size) {
        return matchesFrameRate(fps, size);
    }

    /** The zoom runs through the logical camera's zoom ratio from API 30 when the camera has a range for it. */
    public boolean usesLogicalZoom() {
        return Build.VERSION.SDK_INT >= 30 && characteristics != null
                && characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE) != null;
    }

    /** The video encoder format: the codec, size, bit rate and frame rate of the current settings. */
    public android.media.MediaFormat createFormat(boolean secondary) {
        String mime = "avc".equals(videoCodec) ? android.media.MediaFormat.MIMETYPE_VIDEO_AVC : android.media.MediaFormat.MIMETYPE_VIDEO_HEVC;
        Size size = videoSize != null ? videoSize : new Size(1920, 1080);
        if (secondary) {
            size = previewSize != null ? previewSize : PREVIEW_SIZE;
        }
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat(mime, size.getWidth(), size.getHeight());
        format.setInteger(android.media.MediaFormat.KEY_COLOR_FORMAT, android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, targetBitrate != null && targetBitrate > 0 ? targetBitrate : 50_000_000);
        format.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, frameRate != null && frameRate > 0 ? frameRate : 30);
        format.setInteger(android.media.MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    public MediaCodec getVideoEncoder() {
        return encoderA;
    }

    /** The name of the white-balance preset with the id, from its "id|name|..." record. */
    public String formatWbPreset(int id, boolean withId) {
        for (Object value : presetStore.getAll().values()) {
            if (value instanceof String && ((String) value).startsWith(id + "|")) {
                String[] parts = ((String) value).split("\\|", -1);
                String name = parts.length > 1 ? parts[1] : "";
                return withId ? id + " " + name : name;
            }
        }
        return "WB " + id;
    }

    /** Closes the camera; true when there was one to close. */
    public boolean release() {
        boolean open = cameraDevice != null;
        closeCamera();
        return open;
    }

    public static Integer frameRate = 30;

    /** The date and time shown on the rows of the file list. */
    public java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void hideSettings() {
        setMenuVisible(false);
    }

    public void resetPanels() {
        settings.applyModeReset(false, false, false, false);
    }

    public void refreshControls() {
        settings.refreshUi();
    }

    public void updateControls() {
        settings.refreshUi();
    }

    public void updateInterface() {
        settings.refreshUi();
    }

    public void refreshState() {
        settings.refreshUi();
    }

    public void refreshLabels() {
        settings.refreshUi();
    }

    public void refreshSettings() {
        settings.refreshUi();
    }

    public void resetLayout() {
        refreshLayout();
    }

    public void syncSettings() {
        saveSettings();
    }

    /** Starts the preview session again, or stops its repeating request while it is not needed. */
    public void setSessionActive(boolean active, boolean silent) {
        if (active) {
            if (captureSession == null) {
                restartPreview();
            } else {
                applyRepeatingRequest(previewRequestBuilder, silent);
            }
            return;
        }
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
                previewRunning = false;
            } catch (CameraAccessException | IllegalStateException e) {
                reportError(e, new Pair[0]);
            }
        }
    }

    /** Drops the preview reader; the next session makes a new one. */
    public void resetOutputs() {
        settings.closeImageReader();
    }

    public void resetSurfaces() {
        resetOutputs();
    }

    /** The MediaStore collection photos are added to. */
    public static Object imageCollection = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** A new MediaStore entry "name.extension" (numbered from the second on) in the collection, under Movies or DCIM/mcpro24fps. */
    public android.net.Uri insertMediaUri(Context context, Object collection, Object name, String extension, int number) {
        String folder = collection == imageCollection ? android.os.Environment.DIRECTORY_DCIM : android.os.Environment.DIRECTORY_MOVIES;
        return insertMediaUriInDirectory(context, collection, folder, name, extension, number);
    }

    public android.net.Uri insertMediaUriInDirectory(Context context, Object collection, String directory, Object name, String extension, int number) {
        String fileName = name + (number > 0 ? "_" + number : "") + "." + extension;
        if (!scopedStorage) {
            // Without scoped storage the callers write to the Uri's path: a file in the app's folder of the public directory.
            java.io.File folder = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(directory), "mcpro24fps".concat(getFolderSuffix()));
            folder.mkdirs();
            return android.net.Uri.fromFile(new java.io.File(folder, fileName));
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime != null) {
            values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mime);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, directory + "/mcpro24fps" + getFolderSuffix());
        }
        try {
            return context.getContentResolver().insert((android.net.Uri) collection, values);
        } catch (RuntimeException e) {
            reportError(e, new Pair[]{new Pair<>("file", fileName)});
            return null;
        }
    }

    // ---- members reached by the users, not yet given their own code above
    public static Object aeEnabled;
    public static Object aeLockSetting;
    public static Object aeSetting;
    public static Object afEnabled;
    public static Integer afMode = 0;
    public static boolean alternateFinish;
    public static Object appMode;
    public static java.io.File appVersion;
    public static int aspectPreset;
    public static Object audioBitrate;
    public static int audioChannels;
    public static Boolean audioEncoderFlag = false;
    public static Object audioFormat;
    public static Object audioFormatMode;
    public static Integer audioInput = 0;
    public static int audioLevel;
    public static Object audioMeterMode = 0;
    public static Object audioMode;
    public static android.media.MediaFormat audioOutputFormat;
    public static android.media.MediaFormat videoOutputFormat;
    public static Integer audioPermissionDenials = 0;
    public static String[] audioPermissions;
    public static boolean audioRunning;
    public static Object autoFocusMode = 0;
    public static Object autoFocusTrigger;
    public static Object autoRestoreMode;
    public static Object availableCameras;
    public static Object awbLockSetting;
    public static Object awbManual;
    public static Integer awbMode = 0;
    public static Object awbSetting;
    public static Object awbVariant;
    public static Float balanceLevel = 0f;
    public static Integer baseCurveType = 0;
    public static Number baseFrameRate;
    public static Integer baseRate = 0;
    public static float baseScale;
    public static int basicLutPointCount;
    public static int bezierPointCount;
    public static Object bitrateMode;
    public static Integer bitrateValue = 0;
    public static float blackCompensation;
    public static Float blackLevel = 0f;
    public static float blackValue;
    public static Float blueGain;
    public static java.nio.Buffer bm8_index;
    public static java.nio.Buffer bm8_value;
    public static float bottomLimit;
    public static Object bufferA;
    public static Object bufferB;
    public static int burstCount;
    public static java.nio.Buffer bwPoints;
    public static int bytesPerSample;
    public static Boolean cachedFlag = false;
    public static Object cachedFlagA;
    public static Object cachedFlagB;
    public static Object cachedFlagC;
    public static Object cachedFlagD;
    public static int cachedIndex;
    public static Integer cameraApi = 0;
    public static Boolean cameraFlag = false;
    public static Object cameraFlags;
    public static Integer cameraPermissionDenials = 0;
    public static String[] cameraPermissions;
    public static int capabilityFlags;
    public static Object captureFormat;
    public static Integer captureFps = 0;
    public static Integer captureMode = 0;
    public static int captureState;
    public static Object captureType;
    public static int clippingBugfix;
    public static String codec = "";
    public static Object codecA;
    public static Object codecB;
    public static ExecutorHolder codecExecutor = new ExecutorHolder();
    public static int colorGradingMode;
    public static Float colorMatrix00 = 0f;
    public static Float colorMatrix01 = 0f;
    public static Float colorMatrix02 = 0f;
    public static Float colorMatrix10 = 0f;
    public static Float colorMatrix11 = 0f;
    public static Float colorMatrix12 = 0f;
    public static Float colorMatrix20 = 0f;
    public static Float colorMatrix21 = 0f;
    public static Float colorMatrix22 = 0f;
    public static Integer colorMode = 0;
    public static Integer colorPresetIndex = 0;
    public static Integer colorProfile = 0;
    public static int colorRange;
    /** The colour range chosen on the screen (Full 2, Ltd 1, 0 none), apart from the encoder's colorRange. */
    public static int colorRangeSetting;
    public static int colorStandard;
    public static Integer colorTransfer = 0;
    public static Object colorUnset = 0;
    public static int compactBufferLength;
    public static Object configKey;
    public static int contAfterTimeInf;
    public static int contAfterTimeMo;
    public static int contAfterTimeSe;
    public static int contAfterTimeSy;
    public static String containerFormat = "";
    public static Object containerMode;
    public static Float contrast = 0f;
    public static Integer contrastLevel = 0;
    public static int contZoomTimeInf;
    public static int contZoomTimeMo;
    public static int contZoomTimeSe;
    public static int contZoomTimeSy;
    public static int cropFlipped;
    public static Integer cropMode = 0;
    public static Integer currentFps = 0;
    public static Integer currentGpuPreset = 0;
    public static long currentPosition;
    public static Integer currentPreset = 0;
    public static Object currentProfile;
    public static Integer currentRate = 0;
    public static Object currentSetting;
    public static long currentValue;
    public static Integer currentWbPresetId = 0;
    public static java.nio.FloatBuffer curveBuffer;
    public static Float curveContrast = 0f;
    public static Float curveExposure = 0f;
    public static float curveGainA;
    public static float curveGainB;
    public static Float curveGainBlue;
    public static Float curveGainGreen;
    public static Float curveGainRed;
    public static int curveManualBlue;
    public static int curveManualGreen;
    public static int curveManualRed;
    public static Integer curveMode = 0;
    public static Float curveOffsetBlue = 0f;
    public static Float curveOffsetGreen = 0f;
    public static Float curveOffsetRed = 0f;
    public static Float curveParamA;
    public static Float curveParamB;
    public static Float curveParamC;
    public static Float curvePivot = 0f;
    public static Float curveSaturation;
    public static float curveScaleX;
    public static float curveScaleY;
    public static Float curveSharpness = 0f;
    public static float curveShiftX;
    public static float curveShiftY;
    /** The tone curve's points: applyTonemap and buildFloatArray fall back to 64 under 16. */
    public static int curveSize = 64;
    public static Integer curveSource = 0;
    public static float curveStartA;
    public static float curveStartB;
    public static int curveState;
    public static Float curveStrength = 0f;
    public static boolean curveWritten;
    public static int curveZoom;
    public static Float customContrast = 0f;
    public static boolean customCurveEnabled;
    public static Float customGainBlue = 0f;
    public static Object customGainChanged;
    public static Float customGainGreen = 0f;
    public static Float customGainRed = 0f;
    public static Float customGamma = 1f;
    public static Float customHighlights = 0f;
    public static Float customLift = 0f;
    public static Float customMidtones = 0f;
    public static boolean customOffsets;
    public static Float customPivot = 0f;
    public static Object customPresetEnabled = 0;
    public static boolean customRanges;
    public static float customScale;
    public static Object customScaleSetting;
    public static Float customShadows = 0f;
    public static Float customShoulder = 0f;
    public static Float customToe = 0f;
    public static Float customWidthScale = 0f;
    public static int cycleState;
    public static Object dataSpaceMode;
    public static Boolean debugFlag = false;
    public static Boolean debugMode = false;
    public static boolean decimalZoomLabels;
    public static Object defaultFormat;
    public static Object defaultPrimary;
    public static Object defaultProfile;
    public static Object defaultSecondary;
    public static float defaultWidthScale;
    /** The desqueeze's axis (video_desqueeze_type_<camera>): 1 stretches the width, else the height is squeezed. */
    public static Object desqueezeAxis = 0;
    public static Integer desqueezeCropMode = 0;
    public static Float desqueezeFactor = 0f;
    public static Object desqueezeOn = 0;
    public static Float desqueezeRatio = 0f;
    public static Float desqueezeScale = 1f;
    public static Object Diagnostics;
    public static Object diagnostics;
    public static boolean dialogOptionEnabled;
    public static Integer displayFormat = 0;
    public static Integer displayMode = 0;
    public static Integer dotDensity = 0;
    public static Object dotParam1;
    public static Object dotParam10;
    public static Object dotParam11;
    public static Object dotParam12;
    public static Object dotParam13;
    public static Object dotParam2;
    public static Object dotParam3;
    public static Object dotParam4;
    public static Object dotParam5;
    public static Object dotParam6;
    public static Object dotParam7;
    public static Object dotParam8;
    public static Object dotParam9;
    public static Integer dotPresetActive = 0;
    public static Object doubleTapRecordingMode;
    public static boolean dropEmpty;
    public static Object dynamicRangeMode;
    public static int effectiveOutputMode;
    public static Boolean enabled = false;
    public static Object encoderProfile;
    public static Integer evStep = 0;
    public static boolean exactZoomLabels;
    public static unnamed.ExecutorHolder executorHolder = new ExecutorHolder();
    public static Object exportBaseName;
    public static Object exposureEnabled;
    public static int exposureIndex;
    public static Object exposureKey;
    public static int exposureLockDelay;
    public static int exposureLockMode;
    public static Integer exposureMode = 0;
    public static Object exposureResetMode = 1;
    public static Long exposureScale = 0L;
    public static Object exposureTarget;
    public static int extCurveSetting;
    public static boolean extendedLut;
    public static boolean extendedMode;
    public static int extProfileOffset;
    public static boolean featureEnabled;
    public static Boolean featureFlag = false;
    public static int featureFlags;
    public static Integer featureLevel = 0;
    public static Object featureSelection;
    public static Integer fileFilterType = 0;
    public static Object fileFormat;
    public static String fileType = "";
    public static int fillZoomTimeInf;
    public static int fillZoomTimeMo;
    public static int fillZoomTimeSe;
    public static int fillZoomTimeSy;
    public static int FilmType;
    public static boolean filterEnabled;
    public static int filterMode;
    public static int filterStrength;
    public static int filterType;
    public static Object firstSpinnerValue;
    public static Object flagsMask;
    public static boolean flashEnabled;
    public static boolean flashOn;
    public static Object focalLength;
    public static int focusEnd;
    public static int focusGamma;
    public static int focusLockDelay;
    public static int focusLockMode;
    public static String focusMode = "touch";
    public static Object focusModeOff;
    public static boolean focusPeakingEnabled;
    public static Object focusPeakingMode = 0;
    public static Object focusPeakingStyle = 0;
    public static int focusPosition;
    public static Float focusRange = 10f;
    public static int focusSpeed;
    public static int focusSpeedState;
    public static int focusStart;
    public static Object focusValue;
    public static Integer focusWheelMode = 0;
    public static int focusX;
    public static int focusY;
    public static String format = "";
    public static Object formatB;
    public static int fpsLockValue;
    public static Integer fpsMode = 0;
    public static int fpsValue;
    public static Integer frameDurationNs = 0;
    /** The RAW frames a recording may hold in its queue (the ring of the native recorder): 15, the fewest buffers a recording gets. */
    public static int frameQueueSize = 15;
    public static Integer frameRateLimit = 0;
    public static int fullBufferLength;
    public static boolean fullBufferSet;
    public static int fullMode;
    public static Object galleryMode;
    public static Object gammaMode;
    public static Float gammaValue = 0f;
    public static Integer gamutIndex = 0;
    public static int gBezierPoints;
    public static Boolean globalFlag = false;
    public static java.nio.Buffer gm_bezierPoints;
    public static Integer gpsLocation = 0;
    public static Integer gpsLocationRaw = 0;
    public static Float gpuBlack = 0f;
    public static float gpuBlackValue;
    public static Float gpuBlue = 0f;
    public static float gpuBlueValue;
    public static Float gpuBrightness = 0f;
    public static float gpuBrightnessValue;
    public static Float gpuCenter = 0f;
    public static float gpuCenterValue;
    public static Float gpuContrast = 0f;
    public static float gpuContrastValue;
    public static Float gpuGamma = 0f;
    public static float gpuGammaValue;
    public static Float gpuGreen = 0f;
    public static float gpuGreenValue;
    public static Float gpuHeight = 0f;
    public static float gpuHeightValue;
    public static Float gpuHighlights = 0f;
    public static float gpuHighlightsValue;
    public static Float gpuMiddles = 0f;
    public static float gpuMiddlesValue;
    public static Object gpuParam1;
    public static Object gpuParam10;
    public static Object gpuParam11;
    public static Object gpuParam12;
    public static Object gpuParam2;
    public static Object gpuParam3;
    public static Object gpuParam4;
    public static Object gpuParam5;
    public static Object gpuParam6;
    public static Object gpuParam7;
    public static Object gpuParam8;
    public static Object gpuParam9;
    public static Object gpuPreset;
    public static Integer gpuPresetActive = 0;
    public static int gpuPresetChanged;
    public static boolean gpuPresetDelog;
    public static Integer gpuPresetId = 0;
    public static Float gpuRed = 0f;
    public static float gpuRedValue;
    public static Float gpuShadows = 0f;
    public static float gpuShadowsValue;
    public static int gpuTopLimit;
    public static Float gradingContrast = 0f;
    public static Integer gradingCurveType = 0;
    public static Float gradingExposure = 0f;
    public static Float gradingGainBlue = 0f;
    public static Float gradingGainGreen = 0f;
    public static Float gradingGainRed = 0f;
    public static Float gradingHue = 0f;
    public static boolean gradingModified;
    public static Float gradingOffsetBlue = 0f;
    public static Float gradingOffsetGreen = 0f;
    public static Float gradingOffsetRed = 0f;
    public static Float gradingPivot = 0f;
    public static Integer gradingPresetIndex = 0;
    public static Float gradingSaturation = 0f;
    public static Float gradingSharpness = 0f;
    public static Float greenGain;
    public static boolean gridVisible;
    public static long guardHandle;
    public static int guardSalt;
    public static int guardSeed;
    public static Boolean gyroDataFlag = false;
    public static boolean gyroEnabled;
    public static Object gyroFormat = 0;
    public static Integer gyroMode = 0;
    public static boolean gyroRequested;
    public static Object gyroSelectedValue;
    public static Object halfSize = 0;
    public static Object hdrMode;
    public static boolean highFrameRate;
    public static Float highlightsBlue;
    public static Float highlightsGreen;
    public static Float highlightsRed;
    public static Object histogramMode = 0;
    public static Float hueShift = 0f;
    public static Float imageBlue = 0f;
    public static float imageBlueValue;
    public static Float imageContrast = 0f;
    public static float imageContrastValue;
    public static Float imageDesaturate = 0f;
    public static float imageDesaturateValue;
    public static Float imageGreen = 0f;
    public static float imageGreenValue;
    public static Float imageHighlights = 0f;
    public static float imageHighlightsValue;
    public static Object imageParam1;
    public static Object imageParam10;
    public static Object imageParam11;
    public static Object imageParam2;
    public static Object imageParam3;
    public static Object imageParam4;
    public static Object imageParam5;
    public static Object imageParam6;
    public static Object imageParam7;
    public static Object imageParam8;
    public static Object imageParam9;
    public static Integer imagePresetActive = 0;
    public static Integer imagePresetId = 0;
    public static Float imageRed = 0f;
    public static float imageRedValue;
    public static Float imageSaturation = 0f;
    public static float imageSaturationValue;
    public static Float imageShadows = 0f;
    public static float imageShadowsValue;
    public static Float imageVibrance = 0f;
    public static float imageVibranceValue;
    public static Object indicatorMode;
    public static Object indicatorState;
    public static boolean infoEnabled;
    public static Boolean initFlag = false;
    public static Boolean initialized = false;
    public static ExecutorHolder ioExecutor = new ExecutorHolder();
    public static boolean is_BM8;
    public static boolean is_BWspectrum;
    public static boolean is_BWspectrum_linear;
    public static boolean is_Halation;
    public static boolean is_Vignetting;
    public static boolean is_VignettingMode;
    public static boolean isHuawei;
    public static boolean isKonor;
    public static int itemMarkerMode;
    public static Object itemMarkerState;
    public static Object labelMode;
    public static Object lastWbLabelA;
    public static Object lastWbLabelB;
    public static Integer layoutMode = 0;
    public static int leftGain;
    public static float leftLevel;
    public static boolean legacyCurve;
    public static boolean legacyTonemap;
    public static int lensId;
    public static Object lensMode;
    public static Float levelValue = 0f;
    public static float light_dx;
    public static int light_ex;
    public static int light_fx;
    public static float light_gx;
    public static boolean light_param_updated;
    public static Object lightMode;
    public static java.nio.Buffer lightParams;
    public static boolean limitHighFrameRate;
    public static java.nio.Buffer linearPoints;
    public static int lineCount;
    public static boolean logEnabled;
    public static Boolean loggingEnabled = false;
    public static int logPointCount;
    public static long lowerLimit;
    public static boolean lowLightEnabled;
    public static Integer lutBaseSetting = 0;
    public static Integer lutColorSetting = 0;
    public static boolean lutEnabled;
    public static Integer lutGradeSetting = 0;
    public static Object lutName;
    public static int lutPointCount;
    public static java.nio.Buffer lutPoints;
    public static boolean lutPointsUpdated;
    public static int lutPreset;
    public static Integer lutSize = 0;
    public static Integer lutSourceSetting = 0;
    public static Integer lutTargetSetting = 0;
    public static Integer lutToneSetting = 0;
    public static Integer lutTrimHigh = 0;
    public static Integer lutTrimLow = 0;
    public static Integer lutTrimMid = 0;
    public static Object manualTouchOption = 0;
    public static long maxPosition;
    public static Object meteringMode = 0;
    public static Object meteringTrigger;
    public static Integer microValue = 0;
    public static Float midtonesBlue;
    public static Float midtonesGreen;
    public static Float midtonesRed;
    public static Object mixer00;
    public static Object mixer01;
    public static Object mixer02;
    public static Object mixer10;
    public static Object mixer11;
    public static Object mixer12;
    public static Object mixer20;
    public static Object mixer21;
    public static Object mixer22;
    public static int mixerBlueHue;
    public static int mixerBlueSaturation;
    public static int mixerCyanHue;
    public static int mixerCyanSaturation;
    public static int mixerGreenHue;
    public static int mixerGreenSaturation;
    public static int mixerMagentaHue;
    public static int mixerMagentaSaturation;
    public static Object mixerMode;
    public static int mixerRedHue;
    public static int mixerRedSaturation;
    public static Object mixerWheelMode;
    public static int mixerYellowHue;
    public static int mixerYellowSaturation;
    public static Integer mode0Progress = 0;
    public static Integer mode1Progress = 0;
    public static Integer mode2Progress = 0;
    public static Integer mode3Progress = 0;
    public static int modeGroup;
    public static Integer modeIndex = 0;
    public static Object modeKind;
    public static int modeValue;
    public static Integer monitorMode = 0;
    public static Integer monitorValue = 0;
    public static int nLook;
    public static boolean nrBlockEnabled;
    public static Float nrContrast = 0f;
    public static Float nrLight = 0f;
    public static Object nrParam1;
    public static Object nrParam2;
    public static Object nrParam3;
    public static Object nrParam4;
    public static java.nio.Buffer nrParams;
    public static boolean nrParamsDirty;
    public static boolean nrPassEnabled;
    public static Integer nrPresetActive = 0;
    public static int nrPresetId;
    public static Float nrRadius = 0f;
    public static float nrRadiusValue;
    public static Float nrSharpness = 0f;
    public static Float nrStrength = 0f;
    public static float nrStrengthValue;
    public static Float offsetHigh = 0f;
    public static Float offsetLow = 0f;
    public static Integer offsetPresetIndex = 0;
    /** The orientation setting that a stopped recording returns to: 10 (full sensor), as the "orientation" setting defaults. */
    public static Object orientationLock = 10;
    public static Object orientationSetting;
    public static Object outputBottom;
    /** The MediaStore collection recordings (videos and RAW archives) are added to. */
    public static Object outputFolder = android.provider.MediaStore.Files.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL);
    public static Integer outputFormat = 0;
    public static Object outputLeft;
    public static Object outputRight;
    public static Float outputScale = 1f;
    public static android.util.Size outputSize;
    public static int outputTargetMode;
    public static Object outputTop;
    public static int overlayCount;
    public static Object overlayStrength;
    public static Object overlayStyle;
    public static float OX;
    public static float OY;
    public static boolean pairedBlocksDirty;
    public static boolean pairedBlocksEnabled;
    public static java.nio.Buffer pairedFloatData;
    public static java.nio.Buffer pairedIntData;
    public static Object panelMode;
    public static Object panelPosition;
    public static Object panelVisibility;
    public static boolean paramsDirty;
    public static long pendingExposure;
    public static int pendingIconFlags;
    public static Object pendingMode;
    public static int permissionRequestCount;
    public static Integer pictureProfile = 0;
    public static Object pipelineMode;
    public static boolean playStartSound;
    public static int positionLimit;
    public static int positionX;
    public static int positionY;
    public static int postRecordRepeat;
    public static int postRecordSelection;
    public static int postRecordTimer;
    public static unnamed.Prefs prefs;
    public static boolean presentationActive;
    public static int presentationTargetCount;
    public static int presetBaseValue;
    public static Float presetBlack = 0f;
    public static Float presetBlue = 0f;
    public static Float presetBrightness = 0f;
    public static float presetBrightnessValue;
    public static Float presetCenter = 0f;
    public static float presetCenterValue;
    public static int presetChanged;
    public static Float presetContrast = 0f;
    public static float presetContrastValue;
    public static Integer presetCurveMode = 0;
    public static Float presetCurveStrength = 0f;
    public static Float presetGamma = 0f;
    public static float presetGammaValue;
    public static Float presetGreen = 0f;
    public static float presetGreenValue;
    public static Float presetHeight = 0f;
    public static float presetHeightValue;
    public static Float presetHighlights = 0f;
    public static float presetHighlightsValue;
    public static Integer presetId = 0;
    public static Float presetIntensity = 0f;
    public static Object presetKeySuffix;
    public static int presetLevel;
    public static int presetLevelValue;
    public static Float presetMiddles = 0f;
    public static float presetMiddlesValue;
    public static Integer presetMode = 0;
    public static Float presetRed = 0f;
    public static float presetRedValue;
    public static Float presetSaturation = 0f;
    public static int presetSelection;
    public static Float presetShadows = 0f;
    public static float presetShadowsValue;
    public static Object presetSpinnerValue;
    public static int presetStops;
    public static int presetStopsValue;
    public static float presetToneValue;
    public static int presetTopLimit;
    public static Integer presetVariant = 0;
    public static int presetWidth;
    public static int presetWidthValue;
    public static boolean previewBurnEnabled;
    public static int previewFlipped;
    public static int previewGpuValue;
    public static int previewLutType;
    public static Integer previewLutTypeSet = 0;
    public static Long previewMinPause = 0L;
    public static Integer previewMode = 0;
    public static int previewResetLevel;
    public static Object previewState;
    public static Object previousAudioState;
    public static Object previousSessionMode;
    public static Object primaryAmount;
    public static Float primaryBalance = 0f;
    public static Object primaryBlend;
    public static java.nio.Buffer primaryBlockData;
    public static boolean primaryBlockDirty;
    public static boolean primaryBlockEnabled;
    public static int primaryBlockVec4Count;
    public static Integer primaryCamera = 0;
    public static Object primaryFineAmount;
    public static Float primaryGamma = 0f;
    public static Object primaryHighSteps;
    public static Float primaryHue = 0f;
    public static Object primaryIntensity;
    public static int primaryLevel;
    public static Object primaryLowSteps;
    public static Object primaryMidSteps;
    public static Object primaryMix;
    public static Float primaryOffset = 0f;
    public static java.nio.FloatBuffer primaryParamBuffer = unnamed.BufferUtils.allocate(new float[26]);
    public static Object primarySteps;
    public static Object primaryStopActionAvailable;
    public static Object primaryStopActionSetting;
    public static Object primaryStrength;
    public static Float primaryTint = 0f;
    public static Integer primaryWheelMode = 0;
    public static Object primaryZoom;
    public static Integer processingMode = 0;
    public static String profile = "";
    public static Object profileA;
    public static Object profileB;
    public static int profileStrength;
    public static boolean profileSwitchOn;
    public static int programVariant;
    public static Integer progressValue = 0;
    public static Boolean purchaseFlag = false;
    public static Object qualitySetting;
    public static Object quaternaryAmount;
    public static Object quaternaryFineAmount;
    public static Object quaternaryMix;
    public static Object quaternaryStrength;
    public static Object quaternaryWheelMode;
    public static Float rangeHigh = 0f;
    public static Float rangeLow = 0f;
    public static Object rangeSetting;
    public static Object rangeUnset = 0;
    public static Object rawCodec;
    public static boolean rawDisabled;
    public static boolean rawEnabled;
    public static Object rawFormat;
    public static Boolean rawMode = false;
    public static Integer rawProcessingLevel = 0;
    public static Integer rawResolution = 0;
    public static Object RawUsageMode;
    public static Object recordFormat;
    public static Object recordingFormat;
    public static Object recordingOverlayStyle;
    public static Object recordingSize;
    public static Object recordMode = 0;
    public static Float redGain;
    public static boolean rendererFed;
    public static int renderLevel;
    public static int renderMode;
    public static String[] requiredPermissions;
    public static Object resetAfterStopSetting;
    public static int rightGain;
    public static float rightLevel;
    public static boolean rotate180;
    public static Integer rotation = 0;
    public static Float saturation;
    public static int saturationType;
    public static int savedIsoSteps;
    public static int savedPreset;
    public static int savedShutterSteps;
    public static Object sceneType = 0;
    public static Object screenDimMode = 0;
    public static int screenMode;
    public static Object secondaryAmount;
    public static Float secondaryBalance = 0f;
    public static Object secondaryBlend;
    public static Integer secondaryCamera = 0;
    public static Float secondaryGamma = 0f;
    public static Float secondaryHue = 0f;
    public static Object secondaryIntensity;
    public static int secondaryLevel;
    public static Object secondaryMix;
    public static Integer secondaryMode = 0;
    public static Integer secondaryMonitorMode = 0;
    public static java.nio.FloatBuffer secondaryParamBuffer = unnamed.BufferUtils.allocate(new float[26]);
    public static Float secondarySaturation = 0f;
    public static Float secondarySensitivity = 0f;
    public static Object secondarySteps;
    public static Object secondaryStopActionAvailable;
    public static Object secondaryStopActionSetting;
    public static Object secondaryStrength;
    public static Float secondaryTint = 0f;
    public static Integer secondaryWheelMode = 0;
    public static Object secondSpinnerValue;
    public static Object selectedBitrate;
    public static String selectedCameraId = "";
    public static Integer selectedDotPreset = 0;
    public static Object selectedFormat;
    public static Integer selectedGpuPreset = 0;
    public static Integer selectedImagePreset = 0;
    public static int selectedIndex;
    public static Integer selectedNrPreset = 0;
    public static Integer selectedOutputMode = 0;
    public static int selectedPickerValue;
    public static String selectedStorageUuid = "";
    public static Object selectedTab = 0;
    public static Integer selectedValue = 0;
    public static boolean separateLutBlocks;
    public static Boolean sessionFlag = false;
    public static Object sessionMode;
    public static boolean shaderEnabled;
    public static Integer shadingMode = 0;
    public static Float shadowsBlue;
    public static Float shadowsGreen;
    public static Float shadowsRed;
    public static boolean shareAnalysis;
    public static Boolean sharedFlag = false;
    public static boolean shareImage;
    public static boolean sharePreview;
    public static boolean shareSecondary;
    public static boolean shareThird;
    public static boolean sharpEnabled;
    public static Float sharpenRadius = 0f;
    public static float sharpenRadiusValue;
    public static Float sharpenStrength = 0f;
    public static float sharpenStrengthValue;
    public static Object showBitrate;
    public static Object showDepth;
    public static Object showFps;
    public static int showInfoAkbps;
    public static int showInfoAlevel;
    public static int showInfoAsource;
    public static int showInfoAswap;
    public static int showInfoBitdepth;
    public static int showInfoCodec;
    public static int showInfoCurve;
    public static int showInfoFps;
    public static int showInfoGpuCurve;
    public static int showInfoMbps;
    public static int showInfoResolution;
    public static int showInfoWb;
    public static Object showMode;
    public static boolean showSecondaryGyro;
    public static Object showSize;
    public static int shutterEndSound;
    public static int shutterStartSound;
    public static int shutterValue;
    public static int sideChannels;
    public static Object sizeAspect;
    public static Object sizeCropSetting;
    public static Object sizeHeightSetting;
    public static Object sizePreset;
    public static Object sizeScaleSetting;
    public static Object sizeWidthSetting;
    public static boolean skipPrimary;
    public static boolean skipRendererA;
    public static boolean skipRendererB;
    public static boolean skipSecondary;
    public static boolean skipTexture;
    public static Object sonyVersion;
    public static boolean soundEnabled;
    public static android.media.SoundPool soundPool;
    public static Object spinnerSelection;
    public static Object squeezeAxis;
    public static Object stabilizationMode = 0;
    public static int startSoundId;
    public static boolean stereoOutput;
    /** The chosen storage volume's UUID (the primary's is ""); none before a choice. */
    public static String storageDir;
    public static Integer storagePermissionDenials = 0;
    public static String[] storagePermissions;
    public static String storageUuid = "";
    public static float strength;
    public static boolean strengthEnabled;
    public static Object summaryMode;
    public static int tapX;
    public static int tapY;
    public static Number targetFps;
    public static Integer targetRate = 0;
    public static android.util.Size targetSize;
    public static unnamed.ExecutorHolder taskExecutor = new unnamed.ExecutorHolder(Executors.newSingleThreadExecutor());
    public static boolean textureMode;
    public static boolean textureOutput;
    public static Integer timestampMode = 0;
    public static Float tintBlue = 0f;
    public static Float tintGreen = 0f;
    public static Float tintLevel = 0f;
    public static Float tintRed = 0f;
    public static Float tintShift = 0f;
    public static Boolean toggleState = false;
    public static Float toneBlack = 0f;
    public static Float toneHighlights = 0f;
    public static Float toneHighlightWidth = 0f;
    public static int tonemapMode;
    public static Object tonemapSetting;
    public static int tonemapType;
    public static Float toneMidpoint = 0f;
    public static Float toneMidtones = 0f;
    public static Integer toneMode = 0;
    public static Float toneOffset = 0f;
    public static Float toneShadows = 0f;
    public static Float toneShadowWidth = 0f;
    public static Float toneStrength = 0f;
    public static Float toneWhite = 0f;
    public static int topLimit;
    public static int topScale;
    public static Integer touchMode = 0;
    public static float touchSlop;
    public static Object transformKeyP;
    public static Object transformKeyR;
    public static java.nio.Buffer truncated;
    public static int tuning0;
    public static int tuning1;
    public static int tuning10;
    public static int tuning11;
    public static int tuning12;
    public static int tuning2;
    public static int tuning3;
    public static int tuning4;
    public static int tuning5;
    public static int tuning6;
    public static int tuning7;
    public static int tuning8;
    public static int tuning9;
    public static int uiBrightness;
    public static int uiOpacity;
    public static Boolean unusedFlag = false;
    public static boolean update_BM8;
    public static boolean update_BWspectrum;
    public static int updateCounter;
    public static boolean updateLook;
    public static long upperLimit;
    public static boolean useAltCameraTexture;
    public static boolean useAltRange;
    public static boolean useAltStop;
    public static boolean useConstrainedSession;
    public static boolean useCustomMuxer;
    public static boolean useLegacyAwb;
    public static boolean useMuxerThread;
    public static long vendorOffset;
    public static long vendorOffset2;
    public static long vendorOffset3;
    public static Long vendorScale = 0L;
    public static int vertexBlockCount;
    public static Object vertexBuffer;
    public static Float vibrance;
    public static Object videoBitrate;
    public static String videoContainer = "";
    public static boolean videoFrameInvalid;
    public static Object videoModeFlag;
    public static Object videoSizes;
    public static int viewMode;
    public static Float warmthLevel = 0f;
    public static Float warmthShift = 0f;
    public static Object waveformMode = 0;
    public static int wbGamut;
    public static Integer wbListMode = 0;
    public static Integer wbPreset = 0;
    public static Integer wbPresetB = 0;
    public static Object wbPresetFirstValue;
    public static Integer wbPresetR = 0;
    public static Object wbPresetSecondValue;
    public static Object wbSelectedValue;
    public static int whiteCompensation;
    public static float widthScale;
    public static Object widthScaleMode;
    public static Object zebraMode = 0;
    public static int zoomEnd;
    public static Float zoomFactor = 0f;
    public static Object zoomFocusMode;
    public static int zoomGamma;
    public static Integer zoomMode = 0;
    public static int zoomModeCount;
    public static int zoomPosition;
    public static int zoomSpeed;
    public static int zoomSpeedState;
    public static int zoomStart;
    public static Float zoomValue = 0f;
    public Thread accelLogger;
    public android.media.ImageReader activeAnalysisReader;
    public android.app.Dialog activeDialog;
    public Object activeFrameRate;
    public Object activeRawPacker;
    public android.media.ImageReader activeReader;
    public Object activeSetting;
    public Object activeWbKey;
    public CameraSettingsController activityHolder;
    public CameraSettingsController activityRef;
    public unnamed.AdapterHolder adapterHolder;
    public android.view.View advancedCurveView;
    public android.widget.Button aeLockButton;
    public boolean aeLocked;
    public int aeLockMode;
    public android.hardware.camera2.params.MeteringRectangle[] aeMeteringRects;
    public Integer aeRegions = 0;
    public android.hardware.camera2.params.MeteringRectangle[] afMeteringRects;
    public Integer afRegions = 0;
    public java.util.List allowedAwbModes = new java.util.ArrayList();
    public android.view.ViewGroup alternatePanel;
    public Integer analysisCount = 0;
    public android.view.SurfaceHolder analysisHolder;
    public Object analysisListener;
    public android.media.ImageReader analysisReader;
    public android.view.Surface analysisSurface;
    public android.graphics.drawable.AnimationDrawable animationDrawable;
    public Integer apiLevel = 0;
    public int apvMaxBitrate;
    public Object archiveStream;
    public android.view.View audioAnchor;
    public int audioBuffered;
    public boolean audioBufferFailed;
    public long audioBytesRemaining;
    public long audioBytesWritten;
    public boolean audioCapturing;
    public android.media.MediaCodec audioCodec;
    public unnamed.AudioController audioController = new unnamed.AudioController(this);
    public Boolean audioFormatReady = false;
    public int audioFrameCount;
    public int audioFramesWritten;
    public float audioGain = 1f;
    public android.view.ViewGroup audioGroup;
    public android.os.Handler audioHandler;
    public android.media.AudioManager audioManager;
    public android.media.MediaMuxer audioMuxer;
    public boolean audioMuxerStarted;
    public long audioPresentationTimeUs;
    public long audioPts;
    public long audioPtsUs;
    public Object audioReady;
    public android.media.AudioRecord audioRecord;
    public android.os.HandlerThread audioEncoderThread;
    public boolean audioRecording;
    public boolean audioReleased;
    public android.widget.ScrollView audioScroll;
    public Boolean audioStarted = false;
    public long audioStartPts;
    public long audioStartPtsUs;
    public int audioStartTime;
    public long audioStartTimeUs;
    public String audioStatusText = "";
    public android.os.HandlerThread audioThread;
    public int audioThreshold;
    public float audioTimeRemainder;
    public long audioTimeUs;
    public android.media.AudioTrack audioTrack;
    public Boolean audioTrackAdded = false;
    public int audioTrackIndex;
    public Boolean audioTrackReady = false;
    public android.widget.Button autoButton;
    public boolean autoEnabled;
    public boolean autoFocusEnabled;
    public boolean autoModeForced;
    public android.view.ViewGroup autoPanel;
    public boolean auxAdded;
    public android.view.Surface auxSurface;
    public int av1MaxBitrate;
    public int avcMaxBitrate;
    public float averageFps;
    public boolean awaitingFirstFrame;
    public boolean awaitingKeyFrame;
    public boolean awbFlag;
    public android.widget.Button awbLockButton;
    public boolean awbLocked;
    public int bitrateApv;
    public int bitrateAv1;
    public int bitrateDefault;
    public int bitrateDolby;
    public int bitrateHevc;
    public MCNumberPicker bitratePicker;
    public Float bitrateScale = 0f;
    public int bitrateVp8;
    public int bitrateVp9;
    public android.view.ViewGroup blackLevelRow;
    public android.widget.SeekBar blackLevelSeek;
    public android.widget.TextView blackValueLabel;
    public android.view.ViewGroup blueGainRow;
    public android.widget.SeekBar blueGainSeek;
    public float[] blueLut;
    public java.util.List bluetoothAddresses = new java.util.ArrayList();
    public android.widget.Button bluetoothButton;
    public java.util.List bluetoothDevices = new java.util.ArrayList();
    public Object bluetoothManager;
    public android.view.ViewGroup bluetoothPanel;
    public android.view.View bottomBarLeft;
    public android.view.View bottomRightControls;
    public android.view.View brightnessRecoverControl;
    public int bufferedFrames;
    public unnamed.InterleaveBuffer bufferedMuxer;
    public java.util.List builtInPresetIds = new java.util.ArrayList();
    public java.util.List builtInPresetValues = new java.util.ArrayList();
    public java.util.List builtInWbPresets = new java.util.ArrayList();
    public android.widget.Button buttonContainer;
    public android.view.ViewGroup buttonGroup;
    public java.util.HashMap<String,Integer> buttonIdMap;
    public java.util.Map buttonMappings = new java.util.HashMap();
    public android.view.ViewGroup buttonRow;
    public int bytesWritten;
    public Object cameraBridge;
    public android.hardware.camera2.CameraCharacteristics cameraCharacteristics;
    public CameraSettingsController cameraController;
    public CameraCharacteristics cameraInfo;
    public boolean cameraLocked;
    public unnamed.CameraParamsManager cameraParams;
    public CameraSettingsController cameraSession;
    public CameraSettingsController cameraState;
    public unnamed.CameraUiUpdater2 cameraUi;
    public boolean canHlg;
    public boolean canLog;
    public boolean canSwitchStorage;
    public android.hardware.camera2.CaptureRequest.Builder captureBuilder;
    public android.widget.Button captureButton;
    public CameraSettingsController captureController;
    public android.os.Handler captureHandler;
    public boolean captureInProgress;
    public Object captureModeSetting;
    public android.media.ImageReader captureReader;
    public Object captureResultHolder;
    public unnamed.CaptureResultCache captureResults;
    public Object captureSettings;
    public boolean captureTargetsReady;
    public android.os.HandlerThread captureThread;
    public int carry;
    public boolean ccFlag;
    public boolean ccFlagB;
    public unnamed.InterleaveBuffer chunkWriter;
    public unnamed.CoroutineExceptions clock;
    public unnamed.CoroutineExceptions clockSource;
    public boolean codecDrained;
    public android.hardware.camera2.params.RggbChannelVector colorGains;
    public boolean colorGradingEnabled;
    public unnamed.ColorMathTables colorMath;
    public android.view.ViewGroup colorPanel;
    public android.view.ViewGroup contentRoot;
    public android.view.ViewGroup contrastRow;
    public android.widget.SeekBar contrastSeek;
    public android.widget.SeekBar contrastSeekBar;
    public CameraSettingsController controller;
    public android.view.ViewGroup controlPanel;
    public CameraSettingsController controls;
    public boolean controlsLocked;
    public Object cpuPreview;
    public Object cpuPreviewAlt;
    public android.view.View cpuPrimaryView;
    public android.view.View cpuReadView;
    public String currentFileName = "";
    public Object currentFrame;
    public int currentMuxerIndex;
    public Object currentWbMode;
    public float[] curveA;
    public float[] curveB;
    public android.view.View curveControlsBackground;
    public android.view.ViewGroup curveControlsContainer;
    public Float curveExponent = 0f;
    public android.view.View curveExtraView;
    public float[] curveG;
    public android.view.ViewGroup curveModeRow;
    public Object curveOverlay;
    public Integer curvePointCount = 0;
    public float[] curveR;
    public android.widget.Button curveResetButton;
    public Float curveScale = 0f;
    public android.view.ViewGroup curveShapeRow;
    public float[] customBlueCurve;
    public float[] customGreenCurve;
    public float[] customLumaCurve;
    public java.util.List customMuxers = new java.util.ArrayList();
    public android.view.View customPresetView;
    public android.widget.Button customProfileButton;
    public Number customRate;
    public float[] customRedCurve;
    public java.util.List customWbPresets = new java.util.ArrayList();
    public long cutoffTimestamp;
    public int[] dataSpaces;
    public android.widget.Button decrementButton;
    public android.hardware.camera2.params.MeteringRectangle[] defaultAfRegions;
    public Integer defaultAwbMode = 0;
    public android.view.Display defaultDisplay;
    public Object defaultUiFlag;
    public android.os.Handler delayHandler;
    public unnamed.FaceDetectState detector = new unnamed.FaceDetectState();
    public CameraSettingsController deviceCaps;
    public CameraSettingsController deviceInfo;
    public int deviceLevel;
    public Object deviceType;
    public android.app.Dialog dialog;
    public android.app.Dialog dialogHolder;
    public MainActivity dialogListener;
    public android.view.Display display;
    public Object displayPresentation;
    public long divisor;
    public android.view.ViewGroup dndGroup;
    public android.widget.TextView dndLabel;
    public android.widget.ScrollView dndScroll;
    public int dolbyMaxBitrate;
    public int dotBuiltinCount;
    public CustomTextView dotDensityLabel;
    public Object dotExtra;
    public android.content.SharedPreferences dotPrefs;
    public java.util.List dotPresetIds = new java.util.ArrayList();
    public java.util.List dotPresetValues = new java.util.ArrayList();
    public long dynamicRange;
    public boolean enableRaw;
    public Object encoder;
    public android.media.MediaCodec encoderB;
    public CameraSettingsController encoderControls;
    public android.os.Handler encoderHandler;
    public String encoderInfo = "";
    public String encoderInfoDetail = "";
    public String encoderInfoText = "";
    public Object encoderInput;
    public long encoderOutputCount;
    public boolean encoderOutputReceived;
    public boolean encoderStopPending;
    public android.view.Surface encoderSurfaceA;
    public android.view.Surface encoderSurfaceB;
    public boolean everyOtherFrame;
    public android.widget.TextView evLabel;
    public EVMeterView evMeter;
    public Object evMeterView;
    public android.view.View evPicker;
    public boolean exposureActive;
    public CameraSettingsController exposureController;
    public boolean exposureLocked;
    public boolean exposureLockedByRecording;
    public boolean exposureReadEnabled;
    public android.view.View exposureRow;
    public android.widget.SeekBar exposureSeekBar;
    public android.widget.TextView exposureText;
    public android.app.Presentation externalPresentation;
    public boolean extraFlag;
    public android.widget.Button extraModeButton;
    public android.widget.TextView extraModeLabel;
    public boolean faceDetectionRequested;
    public unnamed.FaceDetectState faceDetectState = detector;
    public java.util.concurrent.atomic.AtomicReference<android.media.ImageReader> failedReader = new java.util.concurrent.atomic.AtomicReference<>();
    public int fallbackCount;
    public android.view.View fallbackView;
    public android.view.View featureView;
    public Object fileAdapter;
    public CameraSettingsController fileList;
    public android.view.ViewGroup fileListContainer;
    public android.view.ViewGroup fileListPanel;
    public CameraSettingsController fileLoader;
    public android.view.View fileTab;
    public LUTView filterBadge;
    public android.widget.Button filterButton;
    public android.widget.Button filterButtonAlt;
    public android.os.Handler finishHandler;
    public int firstAudioTime;
    public long firstFramePtsUs;
    public long firstKeyPtsUs;
    public android.view.View firstOptionsView;
    public long firstPtsUs;
    public java.util.List firstSpinnerValues = new java.util.ArrayList();
    public int firstTimestamp;
    public int firstVideoTime;
    public android.widget.Button flagButton;
    public android.view.ViewGroup flagPanel;
    public boolean flashAvailable;
    public android.widget.Button flashButton;
    public boolean flashForced;
    public boolean flashModes;
    public boolean flushing;
    public CameraSettingsController focusController;
    public int focusCounter;
    public Float focusDistance = 0f;
    public boolean focusDistanceFlag;
    public android.view.View focusIndicator;
    public int focusInterval;
    public CameraSettingsController focusLock;
    public boolean focusLockedByRecording;
    public FocusOverlayView focusOverlay;
    public android.hardware.camera2.params.MeteringRectangle[] focusRegions;
    public android.view.View focusRing;
    public android.graphics.Paint focusRingPaint;
    public int focusState;
    public boolean focusTrackingOn;
    public boolean focusTrackingReady;
    public boolean forceHighRes;
    public boolean forceRebuild;
    public boolean forceStop;
    public android.view.View fourthOptionsView;
    /** The holder of the frame rate that the exposure mode button reads through it: the screen. */
    public Object fpsCache = this;
    public double fpsElapsedNanos;
    public java.text.DecimalFormat fpsFormat = new java.text.DecimalFormat("0.00");
    public double fpsFrameNanos;
    public String fpsKey = "";
    public Object fpsKeyAlt;
    public android.widget.TextView fpsLabel;
    public boolean fpsLimited;
    public android.view.ViewGroup fpsList;
    public MCNumberPicker fpsPicker;
    public Object fpsSuffix;
    public android.widget.TextView fpsText;
    public android.view.View fpsWarning;
    public MediaCodec frameController;
    public int frameCount;
    public boolean frameCountFrozen;
    public int frameDelta;
    public boolean frameDropped;
    public int frameGroupSize;
    public android.os.Handler frameHandler;
    public int frameIndex;
    public Float frameMultiplier = 0f;
    public unnamed.SurfaceFrameRenderer frameProcessor;
    public java.util.concurrent.BlockingQueue frameQueue;
    public double frameRateScale;
    public unnamed.SurfaceFrameRenderer frameRenderer;
    public unnamed.FrameSink frameSink = new unnamed.ImuLogWriter();
    public long frameStartMs;
    public unnamed.FrameIndexer frameState;
    public long frameTotal;
    public android.view.ViewGroup gainBlueRow;
    public android.widget.SeekBar gainBlueSeekBar;
    public android.view.ViewGroup gainGreenRow;
    public android.widget.SeekBar gainGreenSeekBar;
    public android.view.ViewGroup gainRedRow;
    public android.widget.SeekBar gainRedSeekBar;
    public android.view.ViewGroup gammaRow;
    public android.widget.SeekBar gammaSeek;
    public unnamed.GcsvVideoWriter gcsvWriter;
    public unnamed.GpmfEncoder gpmfEncoder;
    public android.widget.TextView gpuBlackLabel;
    public CustomTextView gpuBlueLabel;
    public CustomTextView gpuBrightnessLabel;
    public java.util.ArrayList gpuBuiltinIds = new java.util.ArrayList();
    public android.widget.TextView gpuCenterLabel;
    public android.widget.TextView gpuContrastLabel;
    public Object gpuExtra;
    public android.widget.TextView gpuGammaLabel;
    public CustomTextView gpuGreenLabel;
    public android.widget.TextView gpuHeightLabel;
    public CustomTextView gpuHighlightsLabel;
    public java.util.Map gpuMethods = new java.util.HashMap();
    public CustomTextView gpuMiddlesLabel;
    public Object gpuPipeline;
    public android.content.SharedPreferences gpuPrefs;
    public java.util.ArrayList gpuPresetIds = new java.util.ArrayList();
    public java.util.List gpuPresetValues = new java.util.ArrayList();
    public Object gpuPreview;
    public Object gpuPreviewAlt;
    public PreviewTextureRenderer gpuPrimaryTexture;
    public android.view.View gpuPrimaryView;
    public PreviewTextureRenderer gpuRawTexture;
    public android.view.View gpuRawView;
    public CustomTextView gpuRedLabel;
    public java.util.ArrayList gpuRows = new java.util.ArrayList();
    public CustomTextView gpuShadowsLabel;
    public java.util.List gpuStored = new java.util.ArrayList();
    public java.util.ArrayList gpuValues = new java.util.ArrayList();
    public android.view.ViewGroup gradingContainer;
    public android.view.View gradingContainerAlt;
    public android.view.ViewGroup gradingPanel;
    public android.view.ViewGroup greenGainRow;
    public android.widget.SeekBar greenGainSeek;
    public float[] greenLut;
    public android.widget.Button gridButton;
    public android.view.ViewGroup gridPanel;
    public int groupCount;
    public boolean groupingDisabled;
    public boolean groupOpen;
    public unnamed.GyroMonitor gyro;
    /** The gyro of the screen, made in onCreate; motionSensor and pipeline name the same one. */
    public unnamed.GyroController gyroController;
    public unnamed.GyroEncoder gyroEncoder;
    public unnamed.GyroflowProtoEncoder gyroflowEncoder;
    public byte[] gyroHeader;
    public unnamed.GyroflowProtoEncoder gyroLogger;
    public boolean gyroLogging;
    public java.util.List gyroRows = new java.util.ArrayList();
    public ArrayList<unnamed.LogSegment> gyroSegments = new ArrayList<>();
    public java.util.List gyroStored = new java.util.ArrayList();
    public java.util.ArrayList gyroValues = new java.util.ArrayList();
    public android.os.Handler handler;
    public boolean hasDenoise;
    public boolean hasExposureComp;
    public boolean hasPrimaryKey;
    public boolean hasSecondaryKey;
    public boolean hdr10;
    public boolean hdrFlag;
    public android.view.ViewGroup helpPanel;
    public int hevcMaxBitrate;
    public android.view.ViewGroup highlightsBlueRow;
    public android.widget.SeekBar highlightsBlueSeek;
    public android.view.ViewGroup highlightsGreenRow;
    public android.widget.SeekBar highlightsGreenSeek;
    public android.view.ViewGroup highlightsRedRow;
    public android.widget.SeekBar highlightsRedSeek;
    public boolean highSpeedEnabled;
    public android.widget.ImageView hintIcon;
    public android.view.ViewGroup hintPanel;
    public android.view.View hintView;
    public HistogramView histogramView;
    public boolean hlg;
    public boolean hlgActive;
    public MainActivity host;
    public android.view.ViewGroup hueRow;
    public android.widget.SeekBar hueSeek;
    public CustomTextView imageBlueLabel;
    public java.util.ArrayList imageBuiltinIds = new java.util.ArrayList();
    public CustomTextView imageContrastLabel;
    public CustomTextView imageDesaturateLabel;
    public Object imageExtra;
    public CustomTextView imageGreenLabel;
    public CustomTextView imageHighlightsLabel;
    public android.view.ViewGroup imageList;
    public android.content.SharedPreferences imagePrefs;
    public java.util.ArrayList imagePresetIds = new java.util.ArrayList();
    public java.util.List imagePresetValues = new java.util.ArrayList();
    public CustomTextView imageRedLabel;
    public CustomTextView imageSaturationLabel;
    public CustomTextView imageShadowsLabel;
    public android.widget.ImageView imageTab;
    public CustomTextView imageVibranceLabel;
    public unnamed.ImuLogWriter imuLogWriter;
    public android.widget.Button incrementButton;
    public android.widget.TextView indexLabel;
    public unnamed.RecordingIndicator indicator;
    public android.widget.TextView indicatorView;
    public View infoBar;
    public android.view.View infoView;
    public int initialDelay;
    public unnamed.InterleaveBuffer interleaveBuffer;
    public boolean isBusy;
    public boolean isMultiCamera;
    public android.widget.TextView isoLabel;
    public android.view.View isoMinus;
    public android.view.View isoPicker;
    public android.view.View isoPlus;
    public boolean isResumed;
    public unnamed.InterleaveBuffer javaMuxer;
    public boolean labelEnabled;
    public android.widget.TextView labelText;
    public android.widget.TextView labelView;
    public long lastAudioPts;
    public long lastAudioPtsUs;
    public long lastAudioTimeUs;
    public long lastCaptureClickMs;
    public Object lastFrame;
    public long lastFrameMs;
    public int lastFrameTime;
    public android.location.Location lastLocation;
    public long lastPresentationUs;
    public Long lastRawTimestamp = 0L;
    public Object lastRecording;
    public long lastSeenA;
    public Long lastSensorTimestamp = 0L;
    public long lastStorageLatency;
    public long lastTickMillis;
    public int lastTimestamp;
    public java.io.File latestVersion;
    public CameraSettingsController layoutState;
    public android.view.ViewGroup leftBar;
    public android.view.View leftControls;
    public double leftDb;
    public android.widget.SeekBar leftGainSeekBar;
    public android.view.View leftHandle;
    public android.widget.SeekBar leftLevelSeekBar;
    public android.view.ViewGroup leftPanel;
    public short leftPcm;
    public RecordingTimeView leftRecordButton;
    public android.widget.SeekBar levelSeekBar;
    public float leftSample;
    public android.widget.Button lensButton;
    public CameraSettingsController lensController;
    public android.view.ViewGroup lensListLayout;
    public android.view.ViewGroup lensPanel;
    public boolean lensShadingEnabled;
    public android.view.ViewGroup levelRow;
    public android.widget.SeekBar levelSeek;
    public LoadingView loadingView;
    public android.location.Location location;
    public Thread locationLogger;
    public float[] logicalZoomLevels;
    public android.view.View lowerGuide;
    public float[] lumaCurve;
    public android.view.View lutOverlay;
    public Thread magnetLogger;
    public android.view.ViewGroup manualBlueRow;
    public android.widget.SeekBar manualBlueSeekBar;
    public android.widget.Button manualButton;
    public boolean manualEnabled;
    public boolean manualFocus;
    public android.view.ViewGroup manualGreenRow;
    public android.widget.SeekBar manualGreenSeekBar;
    public android.view.ViewGroup manualPanel;
    public android.view.ViewGroup manualRedRow;
    public android.widget.SeekBar manualRedSeekBar;
    public Integer maxAfRegions = 0;
    public double maxBytes;
    public int maxCarry;
    public long maxFrameGapMs;
    public int maxGroupSize;
    public java.util.List mediaMuxers = new java.util.ArrayList();
    public int menuPage;
    public Object menuPanel;
    public android.view.View menuStorageView;
    public android.widget.TextView messageText;
    public double meterFloorDb;
    public boolean meteringOn;
    public boolean meteringReady;
    public PeakMeterVerticalView meterLeft;
    public PeakMeterVerticalView meterRight;
    public android.view.View meterView;
    public android.view.ViewGroup midtonesBlueRow;
    public android.widget.SeekBar midtonesBlueSeek;
    public android.view.ViewGroup midtonesGreenRow;
    public android.widget.SeekBar midtonesGreenSeek;
    public android.view.ViewGroup midtonesRedRow;
    public android.widget.SeekBar midtonesRedSeek;
    public boolean minLengthBypass;
    public long minTimestamp;
    public android.widget.ProgressBar mixer00Bar;
    public android.widget.ProgressBar mixer01Bar;
    public android.widget.ProgressBar mixer02Bar;
    public android.widget.ProgressBar mixer10Bar;
    public android.widget.ProgressBar mixer11Bar;
    public android.widget.ProgressBar mixer12Bar;
    public android.widget.ProgressBar mixer20Bar;
    public android.widget.ProgressBar mixer21Bar;
    public android.widget.ProgressBar mixer22Bar;
    public android.widget.SeekBar mixerBlueHueSeek;
    public android.widget.SeekBar mixerBlueSaturationSeek;
    public android.widget.SeekBar mixerCyanHueSeek;
    public android.widget.SeekBar mixerCyanSaturationSeek;
    public android.widget.SeekBar mixerGreenHueSeek;
    public android.widget.SeekBar mixerGreenSaturationSeek;
    public android.widget.SeekBar mixerMagentaHueSeek;
    public android.widget.SeekBar mixerMagentaSaturationSeek;
    public android.widget.SeekBar mixerRedHueSeek;
    public android.widget.SeekBar mixerRedSaturationSeek;
    public android.widget.SeekBar mixerYellowHueSeek;
    public android.widget.SeekBar mixerYellowSaturationSeek;
    /** The preset panel open: 0 (the tone presets, the branch any other value takes), 1 GPU, 2 noise reduction, 3 image. */
    public Object mode = 0;
    public android.widget.Button modeButton;
    public android.widget.Button modeButtonA;
    public android.widget.Button modeButtonB;
    public android.widget.Button modeButtonC;
    public Boolean modeFlag = false;
    public android.view.View modeFooter;
    public android.view.View modeHeader;
    public android.widget.TextView modeLabel;
    public android.media.ImageReader monitoredReader;
    public unnamed.GyroController motionSensor;
    public long multiplier;
    public boolean multiSurface;
    public android.media.MediaMuxer muxer;
    public int muxerHandle;
    public int muxerIndex;
    public boolean muxerStarted;
    public java.util.List muxerWriters = new java.util.ArrayList();
    public boolean muxFailed;
    public long muxHandle;
    public unnamed.InterleaveBuffer muxWriter;
    public int nativeHandle;
    public int nativeMuxerHandle;
    public android.widget.Button ndFilterButton;
    public boolean needsRefresh;
    public android.util.Rational[] neutralColorPoint;
    public Integer notificationId = 0;
    public java.util.ArrayList nrBuiltinIds = new java.util.ArrayList();
    public android.view.ViewGroup nrContrastRow;
    public android.widget.SeekBar nrContrastSeekBar;
    public unnamed.CheckedChangeHandler nrController;
    public android.view.View nrControlsView;
    public android.view.ViewGroup nrLightRow;
    public android.widget.SeekBar nrLightSeekBar;
    public android.view.ViewGroup nrList;
    public android.content.SharedPreferences nrPrefs;
    public java.util.ArrayList nrPresetIds = new java.util.ArrayList();
    public java.util.List nrPresetValues = new java.util.ArrayList();
    public android.widget.TextView nrRadiusLabel;
    public android.view.ViewGroup nrRadiusRow;
    public android.widget.SeekBar nrRadiusSeekBar;
    public android.view.ViewGroup nrSharpnessRow;
    public android.widget.SeekBar nrSharpnessSeekBar;
    public android.widget.TextView nrStrengthLabel;
    public android.view.View nrTitleView;
    public java.text.NumberFormat numberFormat;
    public MCNumberPicker numberPicker;
    public android.view.ViewGroup offsetBlueRow;
    public android.widget.SeekBar offsetBlueSeekBar;
    public android.view.ViewGroup offsetGreenRow;
    public android.widget.SeekBar offsetGreenSeekBar;
    public android.view.ViewGroup offsetPanel;
    public android.view.ViewGroup offsetRedRow;
    public android.widget.SeekBar offsetRedSeekBar;
    public Integer orientation = 0;
    public int outputIndex;
    public android.view.View overlayA;
    public android.view.View overlayB;
    public android.widget.Button overlayButton;
    public DrawInterface overlayController;
    public DrawInterface overlayHelper;
    public android.view.View overlayHint;
    public android.view.View overlayMenu;
    public android.view.View overlayPicker;
    public android.view.View overlaySubmenu;
    public java.util.concurrent.LinkedBlockingQueue packedFrameQueue;
    public android.view.View panelBottom;
    public android.widget.Button panelToggleButton;
    public android.view.View panelTop;
    public Object parent;
    public boolean passthrough;
    public int pausedDuration;
    public float peakLeft;
    public double peakLeftDb;
    public float peakLeftFloat;
    public short peakLeftPcm;
    public short peakLeftSample;
    public PeakMeterView peakMeter;
    public PeakMeterVerticalView peakMeterVertical;
    public float peakRight;
    public double peakRightDb;
    public float peakRightFloat;
    public short peakRightPcm;
    public short peakRightSample;
    public float peakX;
    public float peakY;
    public java.util.concurrent.atomic.AtomicInteger pendingCount = new java.util.concurrent.atomic.AtomicInteger();
    public boolean pendingFlag;
    public java.util.concurrent.atomic.AtomicInteger pendingFrames = new java.util.concurrent.atomic.AtomicInteger();
    public Object pendingOutput;
    public int pendingPreviewRestarts;
    public android.media.ImageReader pendingReader;
    public boolean pendingStart;
    public Object pendingState;
    public boolean pendingSync;
    public int pendingTimeout;
    public Object pendingWrite;
    public android.widget.TextView percentLabel;
    public Object permissionManager;
    public android.widget.Button photoModeButton;
    public Object physicalCameraId;
    public String physicalId = "";
    public float[] physicalZoomLevels;
    public unnamed.GyroController pipeline;
    public android.view.ViewGroup pivotRow;
    public android.widget.SeekBar pivotSeekBar;
    public android.os.Handler pollHandler;
    public long pollIntervalMs;
    public long pollStartMs;
    public Runnable pollTask;
    public int position;
    public android.widget.PopupWindow positionUpdater;
    public android.content.SharedPreferences preferences;
    public unnamed.DisplayPresentation presentation;
    public unnamed.PresetPanel presetAdapter;
    public CustomTextView presetBlueLabel;
    public CustomTextView presetBrightnessLabel;
    public android.widget.TextView presetCenterLabel;
    public android.widget.TextView presetContrastLabel;
    public android.widget.TextView presetGammaLabel;
    public CustomTextView presetGreenLabel;
    public android.widget.TextView presetHeightLabel;
    public CustomTextView presetHighlightsLabel;
    public android.widget.TextView presetLevelLabel;
    public android.view.ViewGroup presetList;
    public boolean presetLoaded;
    public CustomTextView presetMiddlesLabel;
    public android.view.View presetModifiedView;
    public int presetOffset;
    public unnamed.PresetPanel presetPanel;
    public boolean presetPanelShown;
    public android.content.SharedPreferences presetPrefs;
    public CustomTextView presetRedLabel;
    public android.view.ViewGroup presetRowOne;
    public java.util.ArrayList presetRows = new java.util.ArrayList();
    public android.view.ViewGroup presetRowTwo;
    public CustomTextView presetShadowsLabel;
    public java.util.List presetSpinnerValues = new java.util.ArrayList();
    public android.widget.TextView presetStopsLabel;
    public java.util.List presetStored = new java.util.ArrayList();
    public android.widget.TextView presetText;
    public Integer presetType = 0;
    public unnamed.PresetTextUpdater presetUpdater;
    public java.util.ArrayList presetValues = new java.util.ArrayList();
    public android.widget.TextView presetWidthLabel;
    public boolean previewActive;
    public android.widget.Button previewButton;
    public android.view.ViewGroup previewContainer;
    public unnamed.PreviewController previewController = new unnamed.PreviewController(this);
    public Object previewFlag;
    public boolean previewGpuEnabled;
    public android.widget.PopupWindow previewOverlay;
    public android.view.SurfaceHolder previewReaderA;
    public android.view.SurfaceHolder previewReaderB;
    public android.widget.PopupWindow previewSession;
    public android.view.Surface previewSurfaceA;
    public android.view.Surface previewSurfaceB;
    public unnamed.PreviewTimeout previewTimeout = new unnamed.PreviewTimeout();
    public Long previousTimestamp = 0L;
    public boolean primaryAdded;
    public android.view.View primaryHint;
    public android.widget.TextView primaryLabel;
    public android.widget.Button primaryModeButton;
    public android.widget.TextView primaryModeLabel;
    public android.view.ViewGroup primaryPanel;
    public float[] primaryParams;
    public lv.brivirio.mcpro24fps.DrawInterface primaryRange;
    public PreviewTextureRenderer primaryRenderer;
    public android.hardware.camera2.CameraCaptureSession primarySession;
    public boolean primaryStopActionActive;
    public boolean primaryStopActionArmed;
    public android.widget.TextView primaryToggle;
    public boolean privacyAccepted;
    public android.widget.CheckBox privacyCheck;
    public android.view.View privacyOverlay;
    public android.widget.Button proButton;
    public boolean proEnabled;
    public android.view.ViewGroup profileContainer;
    public android.view.View profileContainerAlt;
    public android.view.ViewGroup profileStrengthRow;
    public android.widget.SeekBar profileStrengthSeek;
    public android.widget.Switch profileSwitch;
    public android.widget.Switch profileSwitchRow;
    public SaveTemporaryDataView progressBar;
    public android.app.Dialog progressDialog;
    public android.widget.SeekBar progressSeekBar;
    public android.widget.TextView progressText;
    public android.view.View progressView;
    public float ptsRemainder;
    public android.widget.ProgressBar quaternaryAmountBar;
    public android.widget.ProgressBar quaternaryFineAmountBar;
    public android.widget.ProgressBar quaternaryMixBar;
    public android.widget.ProgressBar quaternaryStrengthBar;
    public int rangeMax;
    public int rangeMin;
    public android.view.ViewGroup rangePanel;
    public Object rangeView;
    public boolean rawAudioPending;
    public long rawAudioPts;
    public long rawAudioTimeUs;
    public android.widget.Button rawButton;
    public unnamed.CoroutineExceptions rawClock;
    public long rawFrameInterval;
    public unnamed.RawGpuPacker rawPacker;
    public android.media.ImageReader rawReader;
    public RawRecorder rawRecorder;
    public boolean rawRequested;
    public Object rawResultTime;
    public android.view.Surface rawSurface;
    public int readerFormat;
    public java.util.concurrent.atomic.AtomicBoolean readerRef;
    public boolean readerSsbo;
    public long readerUsage;
    public boolean recordActive;
    public RecordingTimeView recordButton;
    public long recordedDuration;
    public Object recorderLock;
    public Thread recordIndicator;
    public boolean recording;
    public boolean recordingActive;
    public unnamed.CoroutineExceptions recordingClock;
    public Object recordingControls;
    public int recordingDuration;
    public android.os.ParcelFileDescriptor recordingFd;
    public android.os.Handler recordingHandler;
    public Object recordingMode;
    public Object recordingOutput;
    public android.view.View recordingOverlay;
    public String recordingPath = "";
    public Object recordingSession;
    public long recordingStartTime;
    public android.net.Uri recordingUri;
    public android.widget.TextView recordLabel;
    public android.view.ViewGroup recordPanel;
    public int recordSeconds;
    public long recordStartTimestamp;
    public long recordStartUptime;
    public long recordStopTimestamp;
    public Thread recordTimer;
    public android.view.View recordView;
    public android.view.ViewGroup redGainRow;
    public android.widget.SeekBar redGainSeek;
    public float[] redLut;
    public double referenceDb;
    public boolean released;
    public int remainingBytes;
    public boolean rendererAAdded;
    public boolean rendererBAdded;
    public boolean rendererCAdded;
    public android.util.Size renderSize;
    public boolean requestDirty;
    public android.widget.Button resetButton;
    public MCNumberPicker resolutionPicker;
    public boolean restartPending;
    public boolean restoreAeLock;
    public boolean restoreAwbLock;
    public boolean restricted;
    public unnamed.CaptureResultCache resultCache;
    public RawRecorder resultStats;
    public android.view.ViewGroup rightBar;
    public android.view.View rightControls;
    public double rightDb;
    public android.widget.SeekBar rightGainSeekBar;
    public android.widget.SeekBar rightLevelSeekBar;
    public android.view.ViewGroup rightPanel;
    public short rightPcm;
    public RecordingTimeView rightRecordButton;
    public float rightSample;
    public android.view.ViewGroup rootLayout;
    public Object rotationOffset;
    public android.view.ViewGroup saturationRow;
    public android.widget.SeekBar saturationSeek;
    public android.widget.SeekBar saturationSeekBar;
    public long scale;
    public int scaleFactor;
    public boolean scaleWithFrameRate;
    public boolean scanning;
    public boolean scopedStorage;
    public android.util.Size screenSize;
    public boolean secondaryAdded;
    public boolean secondaryEnabled;
    public android.view.View secondaryHint;
    public android.view.SurfaceHolder secondaryHolder;
    public android.widget.TextView secondaryLabel;
    public android.widget.Button secondaryModeButton;
    public android.widget.TextView secondaryModeLabel;
    public float[] secondaryParams;
    public LegendView secondaryRange;
    public RecordingTimeView secondaryRecordButton;
    public PreviewTextureRenderer secondaryRenderer;
    public android.hardware.camera2.CameraCaptureSession secondarySession;
    public boolean secondaryStopActionActive;
    public boolean secondaryStopActionArmed;
    public android.widget.TextView secondaryToggle;
    public android.view.View secondOptionsView;
    public java.util.List secondSpinnerValues = new java.util.ArrayList();
    public Object seekBarSync;
    public boolean seekChanged;
    public CameraSettingsController seekController;
    public unnamed.SeekState seekState = new unnamed.SeekState();
    public int segmentIndex;
    public Object selectedMode;
    public Integer sensitivity = 0;
    public CameraCaptureSession sensorController;
    public Long sensorTimestamp = 0L;
    public java.util.concurrent.ExecutorService sessionExecutor;
    public Object sessionHelper;
    public android.hardware.camera2.CaptureRequest sessionParameters;
    public unnamed.SessionState sessionState = new unnamed.SessionState();
    public android.view.ViewGroup settingsContainer;
    public View settingsPanel;
    public Object settingsView;
    public boolean shadingFast;
    public boolean shadingHighQuality;
    public boolean shadingOff;
    public android.view.ViewGroup shadowsBlueRow;
    public android.widget.SeekBar shadowsBlueSeek;
    public android.view.ViewGroup shadowsGreenRow;
    public android.widget.SeekBar shadowsGreenSeek;
    public android.view.View shadowsRecoverControl;
    public android.view.ViewGroup shadowsRedRow;
    public android.widget.SeekBar shadowsRedSeek;
    public android.widget.TextView sharpenRadiusLabel;
    public android.widget.TextView sharpenStrengthLabel;
    public android.view.ViewGroup sharpnessRow;
    public android.widget.SeekBar sharpnessSeekBar;
    public android.widget.Button shutterButton;
    public android.widget.TextView shutterLabel;
    public android.view.View shutterMinus;
    public boolean shutterPending;
    public android.view.View shutterPicker;
    public android.view.View shutterPlus;
    public long shutterRequestNanos;
    public android.widget.TextView shutterText;
    public boolean shuttingDown;
    public android.widget.Button sideButton;
    public android.view.ViewGroup sidePanel;
    public unnamed.VideoFrameSink sinkA = new unnamed.VideoFrameSink();
    public unnamed.VideoFrameSink sinkB = new unnamed.VideoFrameSink();
    public unnamed.VideoFrameSink sinkC = new unnamed.VideoFrameSink();
    public unnamed.VideoFrameSink sinkD = new unnamed.VideoFrameSink();
    public boolean skipCurrent;
    public boolean skipVendorReset;
    public boolean slowMotion;
    public boolean sonyEnabled;
    public boolean sonyReady;
    public android.util.Size sourceSize;
    public boolean specialDeviceCheck;
    public android.widget.Spinner spinnerRoot;
    public java.util.List spinnerValues = new java.util.ArrayList();
    public boolean stabilizationActive;
    public Object stabilizationSetting;
    public boolean startingRecording;
    public long startTimestamp;
    public android.widget.TextView statusLabel;
    public unnamed.CameraUiUpdater2 statusOverlay;
    public android.view.View statusPanel;
    public android.widget.TextView statusView;
    public boolean stopCancelled;
    public boolean stopHandled;
    public android.os.Handler stopHandler;
    public boolean stopInProgress;
    public boolean stopPending;
    public boolean stopping;
    public boolean stopRequested;
    public long stopRequestUptime;
    public Object stopStarted;
    public long stopTimestamp;
    public Object stopWatchdog;
    public unnamed.CameraUiUpdater2 storageHelper;
    public boolean storagePermissionMissing;
    public Object storeHelper;
    public boolean streamActive;
    public Object streamFinished;
    public unnamed.SurfaceFrameRenderer surfaceRenderer;
    public unnamed.SurfaceSet surfaceSet = new unnamed.SurfaceSet();
    public unnamed.CheckedChangeHandler switchListener;
    public android.view.ViewGroup tabGroup;
    public Object tabMode;
    public boolean tapFocusSupported;
    public boolean tenBit;
    public boolean tenBitSupported;
    public android.widget.Button tertiaryModeButton;
    public boolean textureAdded;
    public android.view.Surface textureSurface;
    public int themeMode;
    public android.view.View thirdOptionsView;
    public Object timeoutController;
    public float timeRemainder;
    public unnamed.CoroutineExceptions timeSource;
    public int timestampCount;
    public Object timestampLock;
    public long[] timestamps;
    public double timeStretch;
    public Object timingLock;
    public android.view.ViewGroup tintRow;
    public android.widget.SeekBar tintSeek;
    public android.widget.Button toggleButton;
    public boolean tonemapActive;
    public boolean tonemapChanged;
    public boolean tonemapReset;
    public android.view.ViewGroup topBar;
    public android.widget.Button topButton;
    public Integer totalDelta = 0;
    public android.widget.Button touchButton;
    public boolean touchEnabled;
    public boolean touchPending;
    public boolean trackDrops;
    public boolean trackTimestamps;
    public unnamed.TransformTextureView transformViewP;
    public unnamed.TransformTextureView transformViewR;
    public boolean uiActive;
    public unnamed.CameraUiController uiController = new unnamed.CameraUiController(this);
    public unnamed.UiTimer uiTimer = new unnamed.UiTimer(this);
    public unnamed.CameraUiUpdater2 uiUpdater;
    public boolean unlockAll;
    public boolean updateCheckDone;
    public unnamed.CameraUiUpdater2 updater;
    public android.view.View upperGuide;
    public boolean useAvcCodec;
    public Boolean useCachedResult = false;
    public boolean useContentUri;
    public Boolean useCustomCurves = false;
    public boolean useDivisor;
    public boolean useDocumentTree;
    public boolean useFlash;
    public boolean useMediaStore;
    public boolean useMultiplier;
    public boolean useRateOverride;
    public boolean useScale;
    public android.widget.TextView valueText;
    public boolean vendorCurveFlag;
    public boolean vendorLensData;
    public android.widget.TextView versionText;
    public android.view.ViewGroup vibranceRow;
    public android.widget.SeekBar vibranceSeek;
    public boolean videoEnabled;
    public long videoHandle;
    public android.widget.Button videoModeButton;
    public Object videoReady;
    public Boolean videoStarted = false;
    public android.view.View videoTab;
    public java.util.List videoTracks = new java.util.ArrayList();
    public int vp8MaxBitrate;
    public int vp9MaxBitrate;
    public android.view.ViewGroup warmthRow;
    public android.widget.SeekBar warmthSeek;
    public android.widget.TextView waveformLabel;
    public android.view.View waveformView;
    public boolean wbActive;
    public boolean wbAvailable;
    public Object wbControl;
    public android.view.ViewGroup wbExtraPanel;
    public android.widget.TextView wbLabel;
    public android.view.View wbPicker;
    public android.content.SharedPreferences wbPrefs;
    public java.util.List wbPresetIds = new java.util.ArrayList();
    public unnamed.PresetPanel wbPresetList;
    public unnamed.PresetPanel wbPresetPanel;
    public java.util.List wbRows = new java.util.ArrayList();
    public java.util.List wbStored = new java.util.ArrayList();
    public android.view.ViewGroup wbSubPanel;
    public android.view.View wbWarningView;
    public android.view.View wheelControl;
    public boolean wheelsLocked;
    public unnamed.CameraUiUpdater2 whiteBalanceHelper;
    public android.os.Handler workerHandler;
    public boolean writerStopped;
    public boolean writingFrames;
    public long writtenBytes;
    public int writtenFrames;
    public android.widget.Button zoomButton;
    public android.view.ViewGroup zoomButtonContainer;
    public MCFocusWheelView zoomControl;
    public boolean zoomedIn;
    public android.widget.Button zoomFocusButton;
    public float[] zoomLevels;
    public Object zoomOverlay;
    public android.view.ViewGroup zoomRow;
    public android.widget.SeekBar zoomSeekBar;
    public int zoomSteps;
    public java.util.ArrayList customGpuPresets = new java.util.ArrayList();
    public java.util.ArrayList customImagePresets = new java.util.ArrayList();
    public java.util.ArrayList customNrPresets = new java.util.ArrayList();
    public java.util.ArrayList customPresets = new java.util.ArrayList();
    public java.util.List defaultGpuPresets = new java.util.ArrayList();
    public java.util.List defaultImagePresets = new java.util.ArrayList();
    public java.util.List defaultNrPresets = new java.util.ArrayList();
    public int defaultPresetCount;
    public java.util.List defaultPresets = new java.util.ArrayList();
    public java.util.List defaultWbPresets = new java.util.ArrayList();
    public Object gpuPresetField5;
    public android.content.SharedPreferences gpuPresetPrefs;
    public Object imagePresetField12;
    public android.content.SharedPreferences imagePresetPrefs;
    public android.content.SharedPreferences nrPresetPrefs;
    public Object presetField5;
    public java.util.ArrayList presetIds = new java.util.ArrayList();
    public android.content.SharedPreferences wbPresetPrefs;
    public unnamed.PresetPanel wbPresetView;

    // ---- reached by CameraUiUpdater2
    public static Boolean debugLogging = false;
    public static Integer dotDensityProfile = 0;
    public static Integer dotDensityVariant = 0;
    public static boolean extendedModeOverride;
    public static Integer flashMode = 0;
    public static Integer imagePresetMode = 0;
    public static Integer nrPresetMode = 0;
    public static Integer manualProcessingMode = 0;
    public static Integer manualLevel1 = 1000;
    public static Integer manualLevel2 = 1000;
    public static Integer manualLevel3 = 1000;
    public static Integer manualLevel4 = 1000;
    public static Integer manualLevel5 = 1000;
    public static Integer manualLevel6 = 1000;
    public static Integer manualLevel7 = 1000;
    public static Integer manualLevel8 = 1000;
    public static Integer manualLevelMax = 1800;
    public static Integer manualBlend1 = 300;
    public static Integer manualBlend2 = 300;
    public static Integer manualBlend3 = 300;
    public static int outputColorSpace;
    public static Integer outputProfile = 0;
    public static Boolean presetTrackingFlag = false;
    public static int primaryIndicatorCount;
    public static int secondaryIndicatorCount;
    public static boolean primaryModeOverride;
    public static boolean secondaryModeOverride;
    public static boolean primaryNrActive;
    public static boolean secondaryNrActive;
    public static Integer wbRedSlider = 1000;
    public static Integer wbBlueSlider = 1000;
    public static Integer wbMode = 0;
    public boolean alternateOutputEnabled;
    public Integer autoWbPresetId = 0;
    public String calibrationKey;
    public android.view.View colorSpaceButton;
    public android.view.View colorSpaceOption;
    public android.view.View colorSpacePanel;
    public String currentCameraId;
    public android.view.View customPresetButton;
    public boolean extendedRangeEnabled;
    public android.widget.TextView flashModeLabel;
    public int gammaPresetOffset;
    public android.view.View manualWbPanel;
    public boolean primaryOutputEnabled;
    public boolean primaryOutputSupported;
    public android.view.Surface secondarySurface;
    public android.widget.SeekBar temperatureSeekBar;
    public boolean vendorTuningEnabled;

    /** The number picker's chosen label (the values it lists are whole numbers) becomes the selected picker value. */
    public static void applyPicker(Object p0) {
        selectedPickerValue = Integer.parseInt(((MCNumberPicker) p0).formatValue(pickerKey(p0)));
    }
    /** Copies the session key's value from the session's settings (a request builder) into the session request. */
    @SuppressWarnings("unchecked")
    public static void applySessionKey(Object p0, android.hardware.camera2.CaptureRequest.Builder p1, android.hardware.camera2.CaptureRequest.Key p2) {
        p1.set(p2, ((CaptureRequest.Builder) p0).get(p2));
    }
    /**
     * Hands the noise-reduction and sharpening wheels' values (NR radius and strength, sharpen
     * radius and strength) to the preview renderer as its noise-reduction block; the first stage
     * is on with custom NR values (customOffsets) or the preset's, the second pass with custom
     * sharpening values (customRanges) or the preset's.
     */
    public static void applySettings() {
        java.nio.FloatBuffer params = java.nio.ByteBuffer.allocateDirect(16).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
        params.put(new float[]{nrRadius, nrStrength, sharpenRadius, sharpenStrength});
        params.position(0);
        nrParams = params;
        nrBlockEnabled = customOffsets || primaryNrActive;
        nrPassEnabled = customRanges || secondaryNrActive;
        nrParamsDirty = true;
    }
    /** The frame description RawRecorder writes: the result's values and the recorded size. */
    public static unnamed.FrameInfo buildFrameInfo(Object values, int width, int height) { return new unnamed.FrameInfo(values, width, height); }
    /** Whether the current camera offers video stabilization: its available stabilization modes hold ON. */
    public static boolean canUseStabilization() {
        try {
            int[] modes = appContext.getSystemService(android.hardware.camera2.CameraManager.class).getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            return modes != null && contains(modes, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        } catch (CameraAccessException e) {
            return false;
        }
    }
    public static void clearSavedSettings() {
        savedPreset = -1;
        savedIsoSteps = 0;
        savedShutterSteps = 0;
    }
    /** Closes the image; one that is already closed or null is left alone. */
    public static void closeImage(android.media.Image image) {
        if (image == null) {
            return;
        }
        try {
            image.close();
        } catch (IllegalStateException e) {
            Log.w("MainFragment", "closeImage: " + e.getMessage());
        }
    }
    /** The auto/manual mode pair as one value: the primary and the secondary mode together. */
    public static Object combine(Object p0, Object p1) {
        return new Pair<>(p0, p1);
    }
    /** Copies the first length bytes of the read buffer into the codec's input buffer. */
    public static void copyAudio(java.nio.ByteBuffer source, int length, java.nio.ByteBuffer target) {
        java.nio.ByteBuffer chunk = source.duplicate();
        chunk.position(0);
        chunk.limit(length);
        target.put(chunk);
    }
    public static void copyAudioToInput(java.nio.ByteBuffer source, int length, java.nio.ByteBuffer target) {
        copyAudio(source, length, target);
    }
    public static void copyToInput(java.nio.ByteBuffer source, int length, java.nio.ByteBuffer target) {
        copyAudio(source, length, target);
    }
    /** A block of a settings file: Base64 of the JSON text that exportText made. */
    public static Object decodeBlock(String p0) {
        return new String(android.util.Base64.decode(p0, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
    }
    public static void finishPostRecordTasks() {
        postRecordSelection = -1;
        postRecordTimer = 0;
        postRecordRepeat = 0;
    }
    /** The device profile once the profiling thread has loaded it, else null. */
    public static DeviceProfile getProfile() {
        synchronized (DeviceProfile.profileLock) {
            return DeviceProfile.instance;
        }
    }
    /** Whether a presentation display (HDMI, cast) is connected. */
    public static boolean hasExternalDisplay() {
        if (appContext == null) {
            return false;
        }
        android.hardware.display.DisplayManager displays = (android.hardware.display.DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
        return displays != null && displays.getDisplays(android.hardware.display.DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }
    /** Tasks set to run after a recording: a selection from 0 up, a timer or a repeat above 0. */
    public static boolean hasPostRecordTasks() {
        return postRecordSelection > -1 || postRecordTimer > 0 || postRecordRepeat > 0;
    }
    /** Settings saved before a capture-mode switch: a preset above -1, or ISO or shutter steps above 0. */
    public static boolean hasSavedSettings() {
        return savedPreset > -1 || savedIsoSteps > 0 || savedShutterSteps > 0;
    }
    /** The capture mode's curve is applied only while the GPU renders the preview. */
    public static boolean isAdvancedSupported() {
        return shaderEnabled;
    }
    /** Photos carry the place they were taken when the GPS location setting is on. */
    public static boolean isLocationSupported() {
        return gpsLocation.equals(1);
    }
    /** The exposure type chosen for high frame rates is the locked one (fpsLockValue 1: the size is outside the frame rate's supported sizes). */
    public static boolean isLockedMode() {
        return fpsLockValue == 1;
    }
    /** The mode label names the screen mode when one above 0 (SDR) is chosen. */
    public static boolean isModeLabelEnabled() {
        return screenMode > 0;
    }
    /** RAW goes to the native .mcpro recorder whenever mcpro-rec-lib loaded (API 29 on); otherwise the Java DNG writer takes it. */
    public static boolean isNativeRecorder() {
        return McproNative.AVAILABLE;
    }
    /** The monitor overlays show: a monitor mode above 0 where they are supported. */
    public static boolean isOverlayEnabled() {
        return monitorMode > 0 && isOverlaySupported();
    }
    /** The overlays are drawn by the GPU preview, so they work only while it renders. */
    public static boolean isOverlaySupported() {
        return shaderEnabled;
    }
    /** The GPU path that packs the RAW frames: 1 (shader storage) with API 29 hardware buffers, else 3 (copy). */
    public static int packRawFrame(long p0) {
        return useFastPath() ? 1 : 3;
    }
    /** The index of the picker's chosen row. */
    public static int pickerKey(Object picker) { return ((MCNumberPicker) picker).getValue(); }
    /** Reads up to size bytes from the microphone into the start of the buffer; the count, or a negative error code. */
    public static int readAudio(android.media.AudioRecord record, java.nio.ByteBuffer buffer, int size) {
        buffer.clear();
        return record.read(buffer, Math.min(size, buffer.capacity()));
    }
    /** The capture is done: the capture state returns to 0 (idle). */
    public static void releaseCapture() {
        captureState = 0;
    }
    /** The capture starts over: capture state 0 and the frames counted again from none. */
    public static void resetCapture() {
        captureState = 0;
        frameCounter = 0;
    }
    /** The zoom factor clears, as when the double-tap zoom ends. */
    public static void resetZoomState() {
        zoomFactor = 0f;
    }
    /** The index in getSampleRates of the saved audio sample rate ("audioSampleRate"); 0 (48000) when none or another is saved. */
    public static int selectInputIndex() {
        int rate = Prefs.getPrefs(appContext).getInt("audioSampleRate", 48000);
        return Math.max(0, Arrays.asList(48000, 44100, 32000, 16000).indexOf(rate));
    }
    /** Whether the image hands out a hardware buffer (API 28 on); the buffer taken to check is closed again. */
    public static boolean supportsHardwareBuffer(android.media.Image image) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        try {
            android.hardware.HardwareBuffer buffer = image.getHardwareBuffer();
            if (buffer == null) {
                return false;
            }
            buffer.close();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
    /** Adds what the recorder wrote since its last report to the recording's written count. */
    public void addProgress(int amount) {
        bytesWritten += amount;
    }
    /** Builds a 44 dp zoom button for the zoom level, as MainFragmentAction 14 does, and adds it on the UI thread. */
    public void addZoomButton(float p0) {
        android.widget.Button button = new android.widget.Button(context);
        button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(unnamed.DisplayUtils.dpToPx(44.0f), unnamed.DisplayUtils.dpToPx(44.0f)));
        button.setBackgroundResource(R.drawable.zoom_button_selector);
        button.setMinHeight(0);
        button.setMinWidth(0);
        button.setClickable(true);
        button.setFocusable(true);
        button.setDuplicateParentStateEnabled(false);
        button.setTag("zoomvalue" + (exactZoomLabels || decimalZoomLabels ? String.valueOf(p0) : String.valueOf(formatZoom(p0))));
        button.setTextSize(1, 11.0f);
        button.setTextColor(unnamed.AppRuntimeUtils.textColor);
        button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        button.setAllCaps(false);
        button.setLineSpacing(0.0f, 0.7f);
        button.setText("x" + (exactZoomLabels || decimalZoomLabels ? String.valueOf(Math.round(p0 * 10.0f) / 10.0f) : String.valueOf(formatZoom(p0))));
        button.setOnClickListener(new unnamed.ZoomClickListener(this, p0, (byte) 1));
        mainActivity.runOnUiThread(new unnamed.AddButtonTask(this, button, (byte) 1));
    }
    /** The time (µs, on the camera clock's boot time base) of the microphone's first frame, as computeAudioStartTime gives it; Long.MIN_VALUE when none. */
    public long alignAudioTimestamp(android.media.AudioRecord p0, long p1, int p2) {
        return computeAudioStartTime(p0, p1, p2);
    }
    /** The RAW frames the recording's queue may hold: the count the recording start gives. */
    public void allocateBuffers(int p0) {
        frameQueueSize = p0;
    }
    /** Plays the bytes just read on the monitor track, as monitorAudio does. */
    public void applyAudioEffects(java.nio.ByteBuffer p0, int p1) {
        monitorAudio(p0, p1);
    }
    /** Takes the monitoring loop's settings: the sample format stored under "audioBitrate" (codes 9997 to 10000 are PCM, "raw" audio, of which 9998 and 10000 are float; the others are AAC's kbit/s), two channels (the loop records stereo) and that format's sample size. */
    public void applyAudioSource() {
        audioFormatMode = settingsStore.getIntPref("audioBitrate", 0);
        audioFormat = (Integer) audioFormatMode >= 9997 ? "raw" : "aac";
        audioChannels = 2;
        bytesPerSample = audioFormatMode.equals(9998) || audioFormatMode.equals(10000) ? 4 : 2;
    }
    /** The bit rate picked (p0) becomes the setting and is saved when it differs from the current one (p1). */
    public void applyBitrate(Object p0, Integer p1) {
        if (!p1.equals(p0)) {
            bitrateValue = (Integer) p0;
            settingsStore.saveBitrate();
        }
    }
    /** Puts the named manual exposure keys on the preview request from the screen's ISO, exposure time and frame duration, with auto-exposure off, and resubmits it. */
    public void applyCaptureKeys(java.util.ArrayList<String> names, boolean silent) {
        if (previewRequestBuilder == null) {
            return;
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
        if (names.contains(CaptureRequest.SENSOR_SENSITIVITY.getName())) {
            previewRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, sensitivity);
        }
        if (names.contains(CaptureRequest.SENSOR_EXPOSURE_TIME.getName()) && exposureTime != null) {
            previewRequestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
        }
        if (names.contains(CaptureRequest.SENSOR_FRAME_DURATION.getName()) && frameDurationNs > 0) {
            previewRequestBuilder.set(CaptureRequest.SENSOR_FRAME_DURATION, frameDurationNs.longValue());
        }
        applyRepeatingRequest(previewRequestBuilder, silent);
    }
    /** The shot's request, with the settings applied to it, goes to the session once; a failure is reported. */
    public void applyCaptureSettings(Object settings) {
        CameraCaptureSession session = captureSession;
        if (session == null || settings == null) {
            return;
        }
        try {
            session.capture(((CaptureRequest.Builder) settings).build(), null, cameraHandler);
        } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
            reportError(e, new Pair[0]);
        }
    }
    /**
     * The DNG writer thread: takes frames off packedFrameQueue until writerStopped is set, no frame
     * is still being copied and the queue is empty, then closes the ZIP. Each copied frame becomes a
     * stored entry "name_00000000.dng" (numbered from 0) with its pixels and tags, and its buffer
     * goes back; a frame in a GPU slot can only be read by the library, so it goes back and counts
     * as dropped. Once the microphone's encoder has ended (its audio muxer closed, waited for up to
     * 3000 ms), its .m4a follows the frames as the stored entry "name.m4a"; a PCM microphone's WAV
     * (its capture ended) follows as "name.wav".
     */
    public void applyCharacteristics(android.hardware.camera2.CameraCharacteristics characteristics, android.os.ParcelFileDescriptor descriptor) {
        java.util.concurrent.LinkedBlockingQueue queue = packedFrameQueue;
        Thread wav = wavCapture;
        unnamed.CompositeHelper tags = new unnamed.CompositeHelper(16384);
        String name = currentFileName;
        try (java.util.zip.ZipOutputStream archive = new java.util.zip.ZipOutputStream(new android.os.ParcelFileDescriptor.AutoCloseOutputStream(descriptor))) {
            archive.setMethod(java.util.zip.ZipOutputStream.STORED);
            while (!writerStopped || pendingCount.get() > 0 || !queue.isEmpty()) {
                unnamed.PackedFrame frame = (unnamed.PackedFrame) queue.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (frame == null) {
                    continue;
                }
                if (frame.index >= 0) {
                    NativeTiffZip.gpuRelease(frame.handle, frame.index);
                    reportDroppedFrames(1);
                    continue;
                }
                byte[] dng;
                try {
                    java.nio.ByteBuffer frameTags = null;
                    if (frame.captureResult instanceof android.hardware.camera2.TotalCaptureResult) {
                        android.hardware.camera2.TotalCaptureResult result = (android.hardware.camera2.TotalCaptureResult) frame.captureResult;
                        int length = unnamed.CameraMetadataUtils.writeDngTags(tags, result, result,
                                characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP),
                                isLocationSupported() ? location : null, null, createLogSink(result, cameraId, ".dng"));
                        frameTags = ((java.nio.ByteBuffer) tags.target).duplicate();
                        frameTags.flip();
                        frameTags.limit(length);
                    }
                    dng = DngEntry.build(frame.size.getWidth(), frame.size.getHeight(), NativeUtils.getNativeBuffer(frame.handle),
                            characteristics, frame.captureResult, frameTags);
                } finally {
                    NativeUtils.releaseNativeBuffer(frame.handle);
                }
                writeStoredEntry(archive, String.format(java.util.Locale.US, "%s_%08d.dng", name, writtenFrames), dng);
                writtenFrames++;
                bytesWritten += dng.length;
            }
            for (int wait = 0; wait < 30 && audioMuxer != null; wait++) {
                Thread.sleep(100);
            }
            releaseAudioEncoder();
            java.io.File audio = new java.io.File(context.getCacheDir(), name + ".m4a");
            if (audioMuxer == null && audio.length() > 0) {
                writeStoredEntry(archive, name + ".m4a", java.nio.file.Files.readAllBytes(audio.toPath()));
            }
            audio.delete();
            if (wav != null) {
                wav.join(3000);
                java.io.File pcm = new java.io.File(context.getCacheDir(), name + ".wav");
                if (pcm.length() > 44) {
                    writeStoredEntry(archive, name + ".wav", java.nio.file.Files.readAllBytes(pcm.toPath()));
                }
                pcm.delete();
            }
        } catch (java.io.IOException | InterruptedException | RuntimeException e) {
            reportError(e, new Pair[0]);
        }
    }
    public void applyConfig(int p0, int p1, boolean p2) { }
    /** An imported settings file: each block read replaces the preferences file it was made from. */
    public void applyConfigBlocks(org.json.JSONObject p0, org.json.JSONObject p1, org.json.JSONObject p2, org.json.JSONObject p3, org.json.JSONObject p4, org.json.JSONObject p5, org.json.JSONObject p6, org.json.JSONObject p7, org.json.JSONObject p8) {
        org.json.JSONObject[] blocks = {p0, p1};
        SharedPreferences[] stores = configStores();
        for (int i = 0; i < stores.length; i++) {
            if (blocks[i] == null) {
                continue;
            }
            SharedPreferences.Editor editor = stores[i].edit().clear();
            for (java.util.Iterator<String> keys = blocks[i].keys(); keys.hasNext(); ) {
                String key = keys.next();
                org.json.JSONArray entry = blocks[i].optJSONArray(key);
                String type = entry == null ? "" : entry.optString(0);
                if (type.equals("Boolean")) {
                    editor.putBoolean(key, entry.optBoolean(1));
                } else if (type.equals("Integer")) {
                    editor.putInt(key, entry.optInt(1));
                } else if (type.equals("Long")) {
                    editor.putLong(key, entry.optLong(1));
                } else if (type.equals("Float")) {
                    editor.putFloat(key, (float) entry.optDouble(1));
                } else if (type.equals("String")) {
                    editor.putString(key, entry.optString(1));
                }
            }
            editor.commit();
        }
        settings.reloadSettings();
        refreshPresetPanels();
    }
    /** Sets the data space key on the request; a camera that refuses it is reported. */
    public void applyDataSpace(CaptureRequest.Builder builder, Object key, int dataSpace, String reason) {
        try {
            setVendorKey(builder, key, dataSpace, reason);
        } catch (IllegalArgumentException e) {
            reportError(e, new Pair[]{new Pair<>("reason", reason)});
        }
    }
    /** The confirmed choice of the option dialog: the dialog option switches, and its switch shows it. */
    public void applyDialogChoice() {
        settings.applyOption(!dialogOptionEnabled);
    }
    /** Carries the auto-exposure lock of the screen into the request. */
    public void applyExposureSettings(CaptureRequest.Builder builder) {
        if (builder == null) {
            return;
        }
        builder.set(CaptureRequest.CONTROL_AE_LOCK, aeLocked);
    }
    /** Manual focus holds the lens at the focus distance; "auto" focuses on request; otherwise continuous video focus. */
    public void applyFocusSettings(CaptureRequest.Builder builder) {
        if (builder == null) {
            return;
        }
        if (manualFocus) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            if (focusDistance != null) {
                builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
            }
        } else if ("auto".equals(focusMode) && contains(afModes, CameraMetadata.CONTROL_AF_MODE_AUTO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
        } else if (contains(afModes, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        }
    }
    /** The mode's request (a capture request builder) goes to the camera as the repeating request; failures are shown unless p1. */
    public void applyMode(Object p0, boolean p1) {
        applyRepeatingRequest((CaptureRequest.Builder) p0, p1);
    }
    /** Requests the screen orientation the orientation setting holds (an ActivityInfo value); without one the current orientation is kept. */
    public void applyOrientationSetting() {
        if (orientationSetting instanceof Number) {
            activity.setRequestedOrientation(((Number) orientationSetting).intValue());
        } else {
            lockOrientation();
        }
    }
    /** After a stop, the exposure and focus locks that the recording's start took are released; locks held before stay. */
    public void applyPostStopReset() {
        if (exposureLockedByRecording) {
            exposureLockedByRecording = false;
            resetAeLock();
        }
        if (focusLockedByRecording) {
            focusLockedByRecording = false;
            setFocusLocked(false);
        }
    }
    /** The controls show the recording state p0; with p1 (the exposure mode changed) the exposure settings go to the preview request again. */
    public void applyRecordingState(boolean p0, boolean p1) {
        controls.setRecording(p0);
        if (p1) {
            applyExposureSettings(previewRequestBuilder);
            applyRepeatingRequest(previewRequestBuilder, true);
        }
    }
    /** The setting's request (a capture request builder) goes to the camera as the repeating request; failures are shown unless p1. */
    public void applySetting(Object p0, boolean p1) {
        applyRepeatingRequest((CaptureRequest.Builder) p0, p1);
    }
    /** Rebuilds the tonemap on the preview request through the updater; refresh also sends the request to the camera. */
    public void applyTonemap(boolean refresh, boolean recordingProfile) {
        uiUpdater.applyTonemap(refresh);
    }
    /** The sensor's black levels (from its black level pattern, in CFA position order) for the frame's CFA pattern. */
    public BlackLevels blackLevelsFor(String cfaPattern) { return new BlackLevels(blackLevels); }

    /** The file as a stored entry of the archive: its CRC from a first read, its bytes from a second. */
    private static void writeStoredEntry(java.util.zip.ZipOutputStream archive, String name, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(name);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        archive.putNextEntry(entry);
        archive.write(data);
        archive.closeEntry();
    }
    /** Black levels, one per CFA channel; null when the camera gives none. */
    public static final class BlackLevels {
        public final float[] levels;

        public BlackLevels(float[] levels) {
            this.levels = levels;
        }
    }
    public android.hardware.camera2.params.ColorSpaceTransform buildColorTransform(android.hardware.camera2.params.RggbChannelVector p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13) { return null; }
    /** The audio routing at a source switch: whether Bluetooth SCO carries the audio (null without an AudioManager). */
    public Object captureAudioState() {
        return audioManager == null ? null : audioManager.isBluetoothScoOn();
    }
    /** Once the microphone has stopped and the audio muxer is closed, the separate audio recording is over: the screen shows it stopped. */
    public void checkAudioFinished() {
        if (!audioRecording && audioMuxer == null) {
            finishRecording();
        }
    }
    /** Once the recording has stopped and the audio muxer is closed, the screen shows the stopped recording. */
    public void checkRecordingFinished() {
        if (!recording && audioMuxer == null) {
            finishRecording();
        }
    }
    /** The wheel takes the value clamped to its limits (currentValue) as its zoom value. */
    public void clampValue() {
        core.AppState.zoomValue = currentValue;
    }
    /** After a frame rate change the measured rate starts afresh: the frames and time counted at the old rate are dropped. */
    public void clearPendingFps() {
        fpsFrameNanos = 0.0;
        fpsElapsedNanos = 0.0;
        previousTimestamp = 0L;
    }
    /** A detached USB device ends the monitoring of its input. */
    public void closeUsbAudio() {
        controls.stopMonitoring();
    }
    /** The wheel's zoom value goes to the repeating request: as a zoom ratio (API 30) in ratio mode, else as the crop region it gives. */
    public void commitValue() {
        float curve = unnamed.DisplayUtils.toCurve(core.AppState.zoomCurve);
        if ((core.AppState.zoomRatioMode || core.AppState.zoomRatioOverride) && Build.VERSION.SDK_INT >= 30) {
            setRequestValue(CaptureRequest.CONTROL_ZOOM_RATIO, unnamed.DisplayUtils.computeZoomRatio(core.AppState.maxZoom, core.AppState.minZoom, core.AppState.zoomScale,
                    core.AppState.wheelMax, curve, core.AppState.zoomValue, core.AppState.cameraId, core.AppState.cameraInfo));
        } else {
            setRequestValue(CaptureRequest.SCALER_CROP_REGION, unnamed.DisplayUtils.computeCropRegion(core.AppState.maxZoom, core.AppState.zoomScale,
                    core.AppState.wheelMax, curve, core.AppState.zoomValue, core.AppState.cameraId, core.AppState.cameraInfo));
        }
    }
    /** The RAW frames before the stop timestamp are all written: the stop is handled there. */
    public void completeStopAt(long stopTimestamp) {
        stopHandled = true;
        logDebug("recording stopped at " + stopTimestamp);
    }
    /** When (boot time, as the recording clock, in microseconds) the microphone captured its first frame, from its own timestamp of a later frame; Long.MIN_VALUE when it gives none. */
    public long computeAudioStartTime(android.media.AudioRecord record, long start, int bytesRead) {
        android.media.AudioTimestamp stamp = new android.media.AudioTimestamp();
        if (record.getTimestamp(stamp, android.media.AudioTimestamp.TIMEBASE_BOOTTIME) != android.media.AudioRecord.SUCCESS) {
            return Long.MIN_VALUE;
        }
        return (stamp.nanoTime - stamp.framePosition * 1_000_000_000L / record.getSampleRate()) / 1000L;
    }
    /** The highest frame rate the camera delivers at the video size: the top of its target fps ranges, within the shortest frame duration the size allows. */
    public Integer computeFpsLimit(String cameraId, String fpsKey, Integer fps, android.util.Size size, Object codecA, Object codecB, Object profileA, Object profileB, Integer bitrate, Boolean raw, Object formatB) {
        int limit = 0;
        for (Range<Integer> range : fpsRanges != null ? fpsRanges : new Range[0]) {
            limit = Math.max(limit, range.getUpper());
        }
        StreamConfigurationMap map = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        try {
            long minDuration = map == null || size == null ? 0L : map.getOutputMinFrameDuration(android.graphics.SurfaceTexture.class, size);
            return minDuration > 0L ? Math.min(limit, (int) (1_000_000_000L / minDuration)) : limit;
        } catch (IllegalArgumentException e) {
            return limit;
        }
    }
    /** The timestamp of the RAW frame before this one (-1 for the first), the frame's timestamp kept for the next. */
    public long computeLastTimestamp(long timestampNs) {
        long last = previousRawFrameTimestamp;
        previousRawFrameTimestamp = timestampNs;
        return last;
    }
    /** The timestamp of the last RAW frame that computeLastTimestamp saw. */
    private long previousRawFrameTimestamp = -1L;
    /** The video stabilization mode the request gets: the setting's mode when the camera lists it, off otherwise. */
    public Integer computeStabilizationMode(String cameraId, Object setting, Object size, Integer fps, String codec, Object bitrateMode, Object hdrMode, Object lensMode, Object gammaMode, Integer outputFormat, Object profile) {
        int[] modes = characteristics == null ? null : characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        for (int mode : modes != null ? modes : new int[0]) {
            if (setting instanceof Number && ((Number) setting).intValue() == mode) {
                return mode;
            }
        }
        return CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF;
    }
    /** The renderer surface's size for the target, as the other form gives it. */
    public Object computeSurfaceSize(android.util.Size target, android.view.View mode, Object left, Object top, Object right, Object bottom) {
        return computeSurfaceSize(target, (Object) mode, left, top, right, bottom);
    }
    /** The renderer surface's size for the target size: the target less the output's left, top, right and bottom margins (none when unset). */
    public Object computeSurfaceSize(android.util.Size target, Object mode, Object left, Object top, Object right, Object bottom) {
        int[] margins = new int[4];
        Object[] values = {left, top, right, bottom};
        for (int i = 0; i < 4; i++) {
            margins[i] = values[i] instanceof Number ? ((Number) values[i]).intValue() : 0;
        }
        return new Size(target.getWidth() - margins[0] - margins[2], target.getHeight() - margins[1] - margins[3]);
    }
    /**
     * The size a preset's video comes out at: with the GPU path its desqueeze stretches the width
     * (type 1) or shrinks the height to a multiple of 4, then the crop for the proportions and the
     * scale apply.
     */
    public android.util.Size computeVideoSize(android.util.Size size, int gpu, float desqueeze, int desqueezeType, int proportions, float scale) {
        if (gpu == 1 && desqueeze > 1f) {
            size = desqueezeType == 1 ? new Size(Math.round(desqueeze * size.getWidth() / 4f) * 4, size.getHeight())
                    : new Size(size.getWidth(), Math.round(size.getHeight() / desqueeze / 4f) * 4);
        }
        if (proportions > 0) {
            size = CameraSettingsController.cropForDesqueeze(size);
        }
        return scale != 1f ? CameraSettingsController.scaleSize(size, scale) : size;
    }
    /** The bytes to skip at a chunk's start so that only the newest monitor buffer's worth (audioBuffered) is played, in whole frames. */
    public int computeWriteOffset(android.media.AudioTrack track, int length) {
        int frameBytes = track.getChannelCount() * (track.getAudioFormat() == android.media.AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
        int offset = Math.max(0, length - audioBuffered);
        return offset - offset % frameBytes;
    }
    /** A configured video encoder for the current settings, its input surface made; it becomes the screen's encoder. */
    public MediaCodec createCodec() {
        encoderA = createCodec(encoderA, createFormat(false), createFormat(true), null, null);
        if (encoderA != null) {
            try {
                encoderSurfaceA = encoderA.createInputSurface();
            } catch (RuntimeException e) {
                reportError(e, new Pair[0]);
            }
        }
        return encoderA;
    }
    /**
     * Releases the previous encoder and configures a new one with the format, or with the second
     * format when the first is refused; the callback, when given, runs on the encoder handler. Null
     * when neither format can be configured.
     */
    public MediaCodec createCodec(MediaCodec previous, android.media.MediaFormat format, android.media.MediaFormat fallback, Object callback, Object executor) {
        if (previous != null) {
            try {
                previous.release();
            } catch (RuntimeException e) {
                reportError(e, new Pair[0]);
            }
        }
        for (android.media.MediaFormat candidate : new android.media.MediaFormat[]{format, fallback}) {
            if (candidate == null) {
                continue;
            }
            MediaCodec codec = null;
            try {
                codec = MediaCodec.createEncoderByType(candidate.getString(android.media.MediaFormat.KEY_MIME));
                if (callback instanceof MediaCodec.Callback) {
                    codec.setCallback((MediaCodec.Callback) callback, executor instanceof Handler ? (Handler) executor : encoderHandler);
                }
                codec.configure(candidate, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                return codec;
            } catch (java.io.IOException | RuntimeException e) {
                reportError(e, new Pair[]{new Pair<>("format", String.valueOf(candidate))});
                if (codec != null) {
                    codec.release();
                }
            }
        }
        return null;
    }
    /** A new document "name.extension" (numbered from the second on) in the chosen document tree. */
    public android.net.Uri createDocumentUri(Context context, Object tree, String name, String extension, Integer number) {
        String fileName = name + (number != null && number > 0 ? "_" + number : "") + "." + extension;
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            android.net.Uri treeUri = (android.net.Uri) tree;
            android.net.Uri folder = android.provider.DocumentsContract.buildDocumentUriUsingTree(treeUri,
                    android.provider.DocumentsContract.getTreeDocumentId(treeUri));
            return android.provider.DocumentsContract.createDocument(context.getContentResolver(), folder,
                    mime != null ? mime : "application/octet-stream", fileName);
        } catch (java.io.FileNotFoundException | RuntimeException e) {
            reportError(e, new Pair[]{new Pair<>("file", fileName)});
            return null;
        }
    }
    /** Below API 28 a session of output configurations is made through the device's older call, its callback on the camera handler. */
    public void createLegacySession(int p0, java.util.ArrayList<android.hardware.camera2.params.OutputConfiguration> configs, Object callback) {
        try {
            cameraDevice.createCaptureSessionByOutputConfigurations(configs, (CameraCaptureSession.StateCallback) callback, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            reportError(e, new Pair[0]);
        }
    }
    /** The DNG frame's lens distortion: the frame's own (first) and the camera's calibrated one (second), API 28 and later. */
    public unnamed.LensCalibration createLogSink(android.hardware.camera2.CaptureResult result, String name, String label) {
        if (android.os.Build.VERSION.SDK_INT < 28) return new unnamed.LensCalibration();
        return new unnamed.LensCalibration(result.get(android.hardware.camera2.CaptureResult.LENS_DISTORTION),
                cameraCharacteristics == null ? null : cameraCharacteristics.get(android.hardware.camera2.CameraCharacteristics.LENS_DISTORTION));
    }
    public android.net.Uri createMediaUri(Context context, Object collection, String directory, String name, String extension, Integer number) {
        return insertMediaUriInDirectory(context, collection, directory, name, extension, number == null ? 0 : number);
    }
    /** The video encoder of the running recording. */
    public Object currentCodec() {
        return encoderA;
    }
    /** The recording's progress mark that the stop watchdog compares: the bytes handed to the muxer so far. */
    public long currentProgressMark() {
        return muxerBytesWritten();
    }
    /** Deletes a recording that holds no frames: its media entry or file, and the file at the path. */
    public void deleteRecording(android.net.Uri uri, String path) {
        try {
            if (uri != null && "content".equals(uri.getScheme())) {
                appContext.getContentResolver().delete(uri, null, null);
            } else if (uri != null && uri.getPath() != null) {
                new java.io.File(uri.getPath()).delete();
            }
            if (path != null && !path.isEmpty()) {
                new java.io.File(path).delete();
            }
        } catch (RuntimeException e) {
            reportError(e, new Pair[]{new Pair<>("file", path)});
        }
    }
    /** The RAW frame's description that the recording stores: its capture settings, crop and output sizes and rotation, as JSON text. */
    public String describeFrame(android.hardware.camera2.CaptureResult result, Object cropWidth, Object cropHeight, int width, int height, Object rotation) {
        org.json.JSONObject text = new org.json.JSONObject();
        try {
            text.put("iso", result.get(android.hardware.camera2.CaptureResult.SENSOR_SENSITIVITY));
            text.put("exposure", result.get(android.hardware.camera2.CaptureResult.SENSOR_EXPOSURE_TIME));
            text.put("frameDuration", result.get(android.hardware.camera2.CaptureResult.SENSOR_FRAME_DURATION));
            text.put("focusDistance", result.get(android.hardware.camera2.CaptureResult.LENS_FOCUS_DISTANCE));
            text.put("wbGains", String.valueOf(result.get(android.hardware.camera2.CaptureResult.COLOR_CORRECTION_GAINS)));
            text.put("crop", cropWidth + "x" + cropHeight);
            text.put("size", width + "x" + height);
            text.put("rotation", rotation);
        } catch (org.json.JSONException e) {
            reportError(e, new Pair[0]);
        }
        return text.toString();
    }
    /** The second frame's settings when they or its size differ from the first frame's; null when the two match. */
    public Object diffFrameInfo(Object first, Object second) {
        unnamed.FrameInfo a = (unnamed.FrameInfo) first;
        unnamed.FrameInfo b = (unnamed.FrameInfo) second;
        return a.width == b.width && a.height == b.height && java.util.Objects.equals(a.values, b.values) ? null : b.values;
    }
    /** The encoder is taken as drained and the video stream finishes with the given (empty) buffer info. */
    public void drainCodec(android.media.MediaCodec.BufferInfo info) {
        codecDrained = true;
        finishVideoStream(info);
    }
    public void dropFrames(int count) {
        reportDroppedFrames(count);
    }
    /** The settings file that export writes: the app's tag "a", the device "p" and one block per preferences file. */
    public String exportText() {
        org.json.JSONObject text = new org.json.JSONObject();
        try {
            text.put("a", "mcpro24fps");
            text.put("p", Build.MANUFACTURER + " " + Build.MODEL);
            SharedPreferences[] stores = configStores();
            for (int i = 0; i < stores.length; i++) {
                org.json.JSONObject block = new org.json.JSONObject();
                for (Map.Entry<String, ?> entry : stores[i].getAll().entrySet()) {
                    Object value = entry.getValue();
                    block.put(entry.getKey(), new org.json.JSONArray().put(value.getClass().getSimpleName()).put(value));
                }
                text.put("m0" + (i + 1), android.util.Base64.encodeToString(block.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP));
            }
        } catch (org.json.JSONException e) {
            reportError(e, new Pair[0]);
        }
        return text.toString();
    }
    /** The capture settings of a RAW frame that the recording compares: sensitivity, exposure time, frame duration, focus distance and white-balance gains. */
    public Object extractFrameInfo(android.hardware.camera2.CaptureResult result, Object session) {
        return Arrays.asList(result.get(android.hardware.camera2.CaptureResult.SENSOR_SENSITIVITY), result.get(android.hardware.camera2.CaptureResult.SENSOR_EXPOSURE_TIME),
                result.get(android.hardware.camera2.CaptureResult.SENSOR_FRAME_DURATION), result.get(android.hardware.camera2.CaptureResult.LENS_FOCUS_DISTANCE),
                result.get(android.hardware.camera2.CaptureResult.COLOR_CORRECTION_GAINS));
    }
    /** The RAW recorder finished at the stop timestamp: the stop completes there, as completeStopAt does. */
    public void finalizeRecording(long stopTimestamp) {
        completeStopAt(stopTimestamp);
    }
    /** The shot is over: its request is dropped and the next press may start a capture. */
    public void finishCapture() {
        captureSettings = null;
        captureInProgress = false;
    }
    /** After a mode change the buttons show the pending state (UiActionRunnable 16). */
    public void finishModeChange() {
        hostActivity.runOnUiThread(new unnamed.UiActionRunnable(this, (byte) 16));
    }
    /** The screen shows the stopped recording (MainFragmentAction 16): record button and timer idle, the recording overlay gone. */
    public void finishRecording() {
        activity.runOnUiThread(new unnamed.MainFragmentAction(this, (byte) 16));
    }
    /**
     * The finished video goes to MCJobService, under a new notification id of the screen's, which
     * rewrites its metadata from the settings the user chose: the HDR10 removal, the chosen colour
     * range (under each codec's key), the encoder's colour range and standard (as its output format gave
     * them), the gyro log's format, the desqueeze, the slow motion, the place (while the location setting
     * is on) and, while the LUT is on, the LUT that the LUT export would make (its arguments as
     * LutExporter passes them to DisplayUtils.buildLutData).
     */
    public void finishRecording(int p0, boolean p1) {
        notificationId = (int) (System.currentTimeMillis() & Integer.MAX_VALUE);
        SharedPreferences prefs = Prefs.getPrefs(appContext);
        android.os.PersistableBundle extras = new android.os.PersistableBundle();
        extras.putString("uri", (recordingUri != null ? recordingUri : android.net.Uri.fromFile(new java.io.File(recordingPath))).toString());
        extras.putBoolean("USE_RESOLVER_PROVIDER", recordingUri != null);
        extras.putBoolean("USE_DOCUMENT_PROVIDER", useDocumentTree);
        extras.putBoolean("USE_SOFTWARE_MUXER", useCustomMuxer);
        extras.putString("mCodec", videoCodec);
        extras.putInt("mFPS", frameRate);
        extras.putInt("mRemoveHDR10", prefs.getInt("removehdr10", 0));
        extras.putInt("ACTUAL_COLOR_RANGE", colorRange);
        for (String codecKey : new String[]{"mColorRange", "mColorRangeDolby", "mColorRangeAVC", "mColorRangeAPV"}) {
            extras.putInt(codecKey, colorRangeSetting);
        }
        extras.putInt("ACTUAL_COLOR_STANDARD", colorStandard);
        extras.putBoolean("GPU_PRESET_DELOG", prefs.getBoolean("gpu_preset_delog_" + cameraKey, false));
        extras.putInt("mWBGamut", prefs.getInt("wb_gamut_" + cameraKey, 0));
        extras.putInt("gyroFormat", ((Number) gyroFormat).intValue());
        extras.putInt("META_DESQUEEZE_TYPE", prefs.getInt("meta_desqueeze_type_" + cameraKey, 0));
        extras.putDouble("mDesqueeze", prefs.getFloat("desqueeze_" + cameraKey, 1f));
        extras.putDouble("VIDEO_DESQUEEZE", prefs.getFloat("video_desqueeze_float_" + cameraKey, 1f));
        int slowDown = prefs.getInt("slowdown_" + cameraKey, 0);
        extras.putBoolean("checkSlowDown", slowDown > 0);
        extras.putInt("mSlowDown", slowDown);
        if (gpsLocation.equals(1) && lastLocation != null) {
            extras.putString("GPSLocation", String.format(java.util.Locale.US, "%+.4f%+.4f/", lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        extras.putBoolean("lut", lutEnabled);
        if (lutEnabled) {
            int mode = uiUpdater.computeCurrentMode();
            int presetFrom = CameraSettingsController.cachedSelectedValue;
            extras.putInt("lutsize", CameraSettingsController.lutSize);
            extras.putString("luttitle", lutName != null ? lutName.toString() : null);
            extras.putString("lutfilename", lutName != null ? lutName.toString() : null);
            extras.putInt("VIDEO_GPU", lutSourceSetting);
            extras.putInt("GPU_PRESET", lutTargetSetting);
            extras.putInt("PRESET_TOP_LIMIT", unnamed.LutProfiles.resolveProfile(presetFrom + 1000, CameraSettingsController.cachedMode == 4 ? extProfileOffset : 0));
            extras.putInt("mGPUPresetTopLimit", CameraSettingsController.cachedMode == 4 ? extCurveSetting : 0);
            extras.putInt("LUT_PRESET_FROM", presetFrom);
            extras.putInt("LUT_POINTS_QTY", curveSize);
            extras.putInt("LUT_PRESET_TO", CameraSettingsController.cachedInteger != null ? CameraSettingsController.cachedInteger : 0);
            extras.putInt("LUT_PRESET_TO_GAMUT", CameraSettingsController.lastFpsValue != null ? CameraSettingsController.lastFpsValue : 0);
            extras.putInt("mPreviewLUTType", lutToneSetting);
            extras.putInt("mWB", lutColorSetting);
            extras.putInt("LUT_PRESET_FROM_GAMUT", CameraSettingsController.lastHdrMode != null ? CameraSettingsController.lastHdrMode : 0);
            extras.putInt("mWBOffset", lutGradeSetting);
            extras.putInt("LUT_PRESET_BRIGHTNESS_RECOVER", CameraSettingsController.levelOneEnabled);
            extras.putInt("LUT_PRESET_BRIGHTNESS_RECOVER_LEVEL", CameraSettingsController.levelOneProgress);
            extras.putInt("LUT_PRESET_SHADOWS_RECOVER", CameraSettingsController.levelTwoEnabled);
            extras.putInt("LUT_PRESET_SHADOWS_RECOVER_LEVEL", CameraSettingsController.cachedSelection);
            extras.putDouble("mPresetHeight", unnamed.LutProfiles.levelForMode(mode));
            extras.putDouble("mPresetBlack", unnamed.LutProfiles.gainForMode(mode));
            extras.putDouble("mPresetBrightness", unnamed.LutProfiles.weightForMode(mode));
            extras.putInt("PRESET_STOPS", lutTrimLow);
            extras.putInt("PRESET_WIDTH", lutTrimMid);
            extras.putInt("PRESET_LEVEL", lutTrimHigh);
            extras.putInt("checkLUTAllowed", mode);
        }
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new android.app.job.JobInfo.Builder(notificationId, new android.content.ComponentName(appContext, MCJobService.class))
                .setExtras(extras).setOverrideDeadline(0).build());
    }
    /** The alternate finish is the same step: the video goes to the metadata job. */
    public void finishRecordingAlternate(int p0, boolean p1) {
        finishRecording(p0, p1);
    }
    /** The rebuilt capture request and curve tables go to the camera's repeating request. */
    public void finishUpdate() {
        updatePreview();
    }
    /** The video stream has ended (its end-of-stream buffer, or forced when none came): the stop watchdog ends with it. */
    public void finishVideoStream(android.media.MediaCodec.BufferInfo info) {
        streamFinished = true;
        logEvent("video stream finished at " + info.presentationTimeUs + " us");
    }
    /** The separate audio capture stops: the microphone stops recording. */
    public void finishWavCapture() {
        stopAudioRecord(audioRecord);
    }
    /** Once the zoom buttons are added, they show the current zoom. */
    public void finishZoomButtons() {
        refreshZoomButtons();
    }
    /** The stopped recording's media entry is published: its pending flag is cleared (API 29 and later); a failure is reported. */
    public void flushPendingMedia() {
        android.content.ContentValues values = new android.content.ContentValues();
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0);
        }
        try {
            appContext.getContentResolver().update(recordingUri, values, null, null);
        } catch (RuntimeException e) {
            reportError(e, new Pair[]{new Pair<>("file", String.valueOf(recordingUri))});
        }
    }
    /** The buttons show the pending state (UiActionRunnable 16). */
    public void flushPendingState() {
        hostActivity.runOnUiThread(new unnamed.UiActionRunnable(this, (byte) 16));
    }
    /** The RAW recorder that takes the capture results of the RAW stream. */
    public RawRecorder getRawFrameQueue(int index) { return rawRecorder; }
    /** Plays the bytes just read on the monitor track, as monitorAudio does. */
    public void handleAudioSamples(java.nio.ByteBuffer p0, int p1) {
        monitorAudio(p0, p1);
    }
    /** A frame's capture result: the recording's gyro log gets the frame's start, exposure and readout (0 when not reported); in RAW mode the result waits in the cache for its frame. */
    public void handleCaptureResult(android.hardware.camera2.TotalCaptureResult result) {
        Long sensorTimestamp = result.get(android.hardware.camera2.CaptureResult.SENSOR_TIMESTAMP);
        if (resultCache != null && sensorTimestamp != null) {
            resultCache.put(sensorTimestamp, result);
        }
        unnamed.ImuLogWriter log = imuLogWriter;
        if (log != null) {
            Long start = result.get(android.hardware.camera2.CaptureResult.SENSOR_TIMESTAMP);
            Long exposure = result.get(android.hardware.camera2.CaptureResult.SENSOR_EXPOSURE_TIME);
            Long readout = result.get(android.hardware.camera2.CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
            log.onFrame(start != null ? start : 0L, exposure != null ? exposure : 0L, readout != null ? readout : 0L, result.getFrameNumber());
        }
    }
    /** A codec's event goes to the event log. */
    public void handleCodecEvent(String event) {
        logEvent(event);
    }
    /** A double tap on the preview while recording (double-tap mode 1) stops the recording. */
    public void handleRecordingDoubleTap() {
        stopRecording();
    }
    /** Frames of the recording still wait in the queue to be written. */
    public boolean hasPendingMedia() {
        return pendingFrameCount() > 0;
    }
    public boolean hideItemMarkers() { return false; }
    public boolean isHighSpeedSupported(Number fps, View mode) {
        return isHighSpeedSupported(fps, (Object) mode);
    }
    public boolean isMinimalUi() { return false; }
    /** The recorder output of the open camera takes the size at the frame rate (as matchesFrameRate checks the preview's). */
    public boolean isSupportedProfile(Integer fps, android.util.Size size, String profile) {
        StreamConfigurationMap map = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null || fps == null || fps <= 0) {
            return false;
        }
        try {
            return map.getOutputMinFrameDuration(android.media.MediaRecorder.class, size) <= 1_000_000_000L / fps;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    /** The label of the audio source with the index, as formatAudioSource names it. */
    public String labelForIndex(int p0) {
        return String.valueOf(formatAudioSource(p0));
    }
    public void logException(Object error, android.util.Pair[] context) {
        if (error instanceof Throwable) {
            logException((Throwable) error, context);
        } else {
            Log.e("MainFragment", String.valueOf(error));
        }
    }
    /** The encoder's frame size that the size settings resolved to (the one createFormat uses). */
    public android.util.Size measureSize(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
        return videoSize != null ? videoSize : new Size(1920, 1080);
    }
    /** The CFA modules across and down a frame of the size: each 2x2 cell of the pattern is one module. */
    public int[] moduleArraysFor(String pattern, android.util.Size size) {
        return new int[]{size.getWidth() / 2, size.getHeight() / 2};
    }
    /** Plays the bytes just read from the microphone on the monitor track while it is playing; a full track drops what does not fit. */
    public void monitorAudio(java.nio.ByteBuffer buffer, int length) {
        android.media.AudioTrack track = audioTrack;
        if (track == null || length <= 0 || track.getPlayState() != android.media.AudioTrack.PLAYSTATE_PLAYING) {
            return;
        }
        java.nio.ByteBuffer chunk = buffer.duplicate();
        chunk.position(0);
        chunk.limit(length);
        int written = track.write(chunk, length, android.media.AudioTrack.WRITE_NON_BLOCKING);
        if (written > 0) {
            onAudioWritten(written);
        }
    }
    /** The encoded bytes handed to the muxer so far in this recording. */
    public long muxerBytesWritten() {
        return writtenBytes;
    }
    /** The audio encoder failed: the recording stops, as MediaCodecCallback's audio error does. */
    public void onAudioEncoderError() {
        stopRecording();
    }
    /** The audio track is in the muxer: the muxer starts once the video track is in too. */
    public void onAudioTrackAdded() {
        audioTrackAdded = Boolean.TRUE;
        startMuxerIfReady();
    }
    /** Counts the bytes the monitor track accepted. */
    public void onAudioWritten(int bytes) {
        audioBytesWritten += bytes;
    }
    public void onBufferFull() { }
    public void onCodecCallback() { }
    /** The first frame at or past a pending stop's cutoff arrived (and is dropped): the stop is handled, so no later frame flows past it, and the late frame is logged. */
    public void onCutoffReached(long timestampNs, long cutoffNs) {
        stopHandled = true;
        reportLateStop(timestampNs, cutoffNs);
    }
    /** The first bytes from the microphone: the audio's start (and running) time moves to when computeAudioStartTime says they were captured. */
    public void onFirstAudioData(android.media.AudioRecord record, long readTimeUs, int bytes) {
        long adjusted = computeAudioStartTime(record, readTimeUs, bytes);
        if (adjusted != Long.MIN_VALUE) {
            audioStartTimeUs = adjusted;
            audioTimeUs = adjusted;
        }
    }
    /** The first bytes from the microphone on the second audio path: its start and running pts move as onFirstAudioData's do. */
    public void onFirstAudioRead(android.media.AudioRecord record, long readTimeUs, int bytes) {
        long adjusted = computeAudioStartTime(record, readTimeUs, bytes);
        if (adjusted != Long.MIN_VALUE) {
            audioStartPts = adjusted;
            audioPts = adjusted;
        }
    }
    public void onFrameArrived(long timestampNs) {
        trackFrameTimestamp(timestampNs);
    }
    /** A gyro telemetry frame goes to the native muxer's gyro track, as its header did (no native handle, no write). */
    public void onFrameData(java.nio.ByteBuffer frame, int length, long timestampUs) {
        if (nativeHandle != 0) {
            NativeMuxer.bufferGyroFrame(nativeHandle, frame, 0, length, timestampUs, 0);
        }
    }
    /** The gyro's clock check settled on another camera clock: the change of the frames' time shift (pts = sensor time - shift) is logged. */
    public void onFrameMatched(long p0) {
        logDebug("gyro clock: frame time shift changed by " + p0 + " us");
    }
    public void onLateFrame(long timestampNs, long stopNs) {
        reportLateStop(timestampNs, stopNs);
    }
    public void onPreviewDown() { }
    /**
     * The output of a recording is open: the microphone of a RAW recording through the DNG writer starts, the gyro starts with it (as gyroRequested asks), and
     * unless the protobuf format is chosen (gyroFormat 1) its samples go to a .gcsv log named after
     * the recording in the recordings folder, whose frames the capture results give. From here the recording runs: the record
     * button's next press stops it.
     */
    public void onRecordingPrepared() {
        recording = true;
        if (videoCodec.equals("raw") && !isNativeRecorder()) {
            prepareAudioEncoder();
            startAudioEncoder();
        }
        if (gyroRequested) {
            if (gyroController.sensorManager == null) {
                gyroController.findSensors();
            }
            gyroController.setListening(true);
        }
        gyroController.start(true);
        if (gyroController.active && !gyroFormat.equals(1)) {
            java.io.File dir = settings.recordingsDir();
            dir.mkdirs();
            imuLogWriter = new unnamed.ImuLogWriter();
            if (imuLogWriter.start(dir, currentFileName, gyroController.axisOrder, ((Number) activeFrameRate).floatValue(), cameraId,
                    gyroController.timestampSource, stabilizationActive, false)) {
                gyroController.addListener(imuLogWriter);
            }
        }
    }
    /** The still image handler took the shot's image: the next press may start a capture. */
    public void onStillImageHandled() {
        captureInProgress = false;
    }
    /** The sensor pixel mode the frame was captured in (default 0, maximum resolution 1), which the packer unpacks by; 0 when not reported. */
    public int packModeFor(android.hardware.camera2.CaptureResult result) {
        Integer mode = result.get(android.hardware.camera2.CaptureResult.SENSOR_PIXEL_MODE);
        return mode != null ? mode : 0;
    }
    /** The frames waiting in the queue to be written. */
    public int pendingFrameCount() {
        return frameQueue == null ? 0 : frameQueue.size();
    }
    /** Before another source is chosen, the monitoring of the current one ends. */
    public void prepareAudioSwitch() {
        controls.stopMonitoring();
    }
    /**
     * Makes the RAW_SENSOR reader that the native recorder and the DNG writer drain
     * (ImageAvailableHandler 1 hands its frames on), at the largest RAW size that the camera lists. A camera that lists none gives no
     * reader: false, and the start ends before a file is made.
     */
    public boolean prepareNativeRecorder() {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(android.graphics.ImageFormat.RAW_SENSOR);
        if (sizes == null || sizes.length == 0) {
            showError(0, "No RAW_SENSOR output on camera " + cameraId);
            return false;
        }
        Size size = Collections.max(Arrays.asList(sizes), (a, b) -> Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight()));
        if (analysisReader == null || analysisReader.getImageFormat() != android.graphics.ImageFormat.RAW_SENSOR
                || analysisReader.getWidth() != size.getWidth() || analysisReader.getHeight() != size.getHeight()) {
            analysisReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), android.graphics.ImageFormat.RAW_SENSOR, readerMaxImages(size, useFastPath(), new String[1]));
            analysisReader.setOnImageAvailableListener(new unnamed.ImageAvailableHandler(this, (byte) 1), backgroundHandler);
        }
        return true;
    }
    public void preparePrimaryRenderer(String p0, boolean p1) { }
    public void prepareRecording() { }
    public void prepareSecondaryRenderer(boolean p0) { }
    /** The PCM just read (p2 bytes, frames of p4 bytes, float or 16-bit samples as bytesPerSample says) gives the level meters their peaks: the first and last channel's sample of largest size. */
    public void processAudio(long p0, java.nio.ByteBuffer p1, int p2, boolean p3, int p4, long p5, float[] p6) {
        java.nio.ByteBuffer samples = p1.duplicate().order(java.nio.ByteOrder.nativeOrder());
        float left = 0f;
        float right = 0f;
        for (int frame = 0; frame + p4 <= p2; frame += p4) {
            float l = bytesPerSample == 4 ? samples.getFloat(frame) : samples.getShort(frame) / 32768f;
            float r = bytesPerSample == 4 ? samples.getFloat(frame + p4 - 4) : samples.getShort(frame + p4 - 2) / 32768f;
            if (Math.abs(l) > Math.abs(left)) left = l;
            if (Math.abs(r) > Math.abs(right)) right = r;
        }
        leftSample = left;
        rightSample = right;
    }
    /** The samples go through processAudio, the same step under another name. */
    public void processAudioSamples(long p0, java.nio.ByteBuffer p1, int p2, boolean p3, int p4, long p5, float[] p6) {
        processAudio(p0, p1, p2, p3, p4, p5, p6);
    }
    /** Passthrough: the encoder's output waits in the frame queue to be written. */
    public void queueOutput(android.media.MediaCodec.BufferInfo info) {
        frameQueue.offer(info);
    }
    public String readCameraMode(String p0, Object p1) { return null; }
    /**
     * The video pickers list what the camera and the encoder offer, at the current values: the frame rates
     * of the camera's fps ranges, its output sizes (ids width_height, largest first) and the bitrates in
     * Mbps up to the video encoder's top (a row is its Mbps; 0 leaves the encoder's default).
     */
    public void rebuildLists() {
        java.util.TreeSet<Integer> rates = new java.util.TreeSet<>();
        for (Range<Integer> range : fpsRanges != null ? fpsRanges : new Range[0]) {
            rates.add(range.getUpper());
        }
        ArrayList<String> fps = new ArrayList<>();
        for (Integer rate : rates) {
            fps.add(String.valueOf(rate));
        }
        fpsPicker.displayedValues = fps.toArray(new String[0]);
        fpsPicker.setValueIndex(fps.indexOf(String.valueOf(frameRate)), false);
        ArrayList<Size> sizes = getSupportedSizes(Integer.MAX_VALUE, Integer.MAX_VALUE);
        String[] labels = new String[sizes.size()];
        String[] ids = new String[sizes.size()];
        for (int i = 0; i < sizes.size(); i++) {
            labels[i] = sizes.get(i).getWidth() + "x" + sizes.get(i).getHeight();
            ids[i] = sizes.get(i).getWidth() + "_" + sizes.get(i).getHeight();
        }
        resolutionPicker.displayedValues = labels;
        resolutionPicker.idValues = ids;
        resolutionPicker.setValueIndex(sizes.indexOf(videoSize), false);
        String mime = "avc".equals(videoCodec) ? android.media.MediaFormat.MIMETYPE_VIDEO_AVC : android.media.MediaFormat.MIMETYPE_VIDEO_HEVC;
        int topMbps = 0;
        for (android.media.MediaCodecInfo info : new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains(mime)) {
                topMbps = Math.max(topMbps, info.getCapabilitiesForType(mime).getVideoCapabilities().getBitrateRange().getUpper() / 1_000_000);
            }
        }
        String[] bitrates = new String[topMbps + 1];
        for (int i = 0; i <= topMbps; i++) {
            bitrates[i] = String.valueOf(i);
        }
        bitratePicker.displayedValues = bitrates;
        bitratePicker.setValueIndex(bitrateValue, false);
    }
    /** The repeating request is built again from the new frame rate, size and shutter. */
    public void recomputePreview() {
        updatePreview();
    }
    /** The reader path the first frame settled on is kept in the device profile's reader statistics under the reader's key (a fallback records none). */
    public void recordFrame(String readerKey, int stage, long usage, boolean fallback, Object method) {
        DeviceProfile profile = getProfile();
        if (profile != null) {
            profile.updateReaderStat(readerKey, stage == 1 ? "ssbo" : stage == 2 ? "tex" : stage == 3 ? "copy" : null, (String) method, stage, !fallback);
        }
    }
    public void recordOutputName(String p0, android.hardware.camera2.TotalCaptureResult p1, String p2, int p3) { }
    /** The audio items of the info bar (bitrate, level, source, channel swap) are shown again through the screen's audio views. */
    public void refreshAudioInfo() {
        controls.refreshAudioViews();
    }
    /** The microphone in use takes the external input connected now (wired or USB, or Bluetooth SCO while input 4 is chosen), else the built-in one. */
    public void refreshAudioInput() {
        if (audioRecord == null) {
            return;
        }
        android.media.AudioDeviceInfo input = null;
        for (android.media.AudioDeviceInfo device : audioManager.getDevices(android.media.AudioManager.GET_DEVICES_INPUTS)) {
            int type = device.getType();
            if (type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET || type == android.media.AudioDeviceInfo.TYPE_USB_DEVICE
                    || type == android.media.AudioDeviceInfo.TYPE_USB_HEADSET || type == android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO && audioInput.equals(4)) {
                input = device;
            }
        }
        audioRecord.setPreferredDevice(input);
    }
    /** The record and flash buttons show again whether a recording runs and the flash is on. */
    public void refreshButtons(Object state, boolean animate) {
        recordView.setSelected(recording);
        flashButton.setSelected(flashEnabled);
    }
    /** The capture request, with the keys just set on it, repeats on the session again. */
    public void refreshCaptureState() {
        applyRepeatingRequest(captureBuilder, true);
    }
    /** The curve overlay redraws the curves just built. */
    public void refreshCurvePreview() {
        ((DrawInterface) curveOverlay).requestRedraw();
    }
    /** The preview's overlays redraw for the new size and rate: the drawing overlay, the legend and the LUT view. */
    public void refreshOverlays() {
        overlayController.requestRedraw();
        secondaryRange.postInvalidate();
        filterBadge.postInvalidate();
    }
    /** The panel lays out and draws its changed values again, on the UI thread. */
    public void refreshPanel(Object panel, boolean animate) {
        if (panel instanceof View) {
            activity.runOnUiThread(() -> unnamed.ViewUtil.refreshView((View) panel));
        }
    }
    /** The recording views show whether a recording runs, as updateRecordingUi sets them. */
    public void refreshRecordingUi() {
        updateRecordingUi(!recording);
    }
    /** The file list's tabs show which media type it lists: videos, photos or RAW packages. */
    public void refreshTab() {
        videoTab.setActivated(!mediaType.equals(1) && !mediaType.equals(2));
        imageTab.setActivated(mediaType.equals(1));
        fileTab.setActivated(mediaType.equals(2));
    }
    /** The video menu's items (frame rate, size, codec, bitrate) show the chosen settings again. */
    public void refreshVideoMenu() {
        settings.refreshFrameRateViews();
        settings.refreshResolutionViews();
        settings.refreshCodecViews();
        settings.refreshBitrateViews();
    }
    /** The white-balance item of the info bar: the measured colour temperature (kelvinsView) shows while it is on. */
    public void refreshWbInfo() {
        kelvinsView.setVisibility(showInfoWb == 1 ? View.VISIBLE : View.GONE);
    }
    /** On the UI thread, after the buttons queued before: the zoom button whose tag names zoomFactor is selected, the others not. */
    public void refreshZoomButtons() {
        activity.runOnUiThread(() -> {
            String tag = "zoomvalue" + (exactZoomLabels || decimalZoomLabels ? String.valueOf(zoomFactor) : String.valueOf(formatZoom(zoomFactor)));
            for (int i = 0; i < zoomButtonContainer.getChildCount(); i++) {
                View button = zoomButtonContainer.getChildAt(i);
                button.setSelected(tag.equals(button.getTag()));
            }
        });
    }
    /** A frame came with no encoder: the encoder is started again at the preview size, as the recording start does. */
    public void reinitializeEncoder() {
        int[] size = getPreviewSize();
        startEncoder(size[0], size[1]);
    }
    /** Stops and releases the microphone. */
    public void releaseAudioRecord(android.media.AudioRecord record) {
        stopAudioRecord(record);
        if (record != null) {
            record.release();
        }
        if (audioRecord == record) {
            audioRecord = null;
        }
    }
    /** Source 4 was chosen: the input goes over to Bluetooth SCO (a wired headset takes it back, ReceiverHandler 1). */
    public void releaseAudioSource() {
        audioInput = 4;
        if (audioManager != null) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }
    /** The RAW reader of the CPU path is closed with its surface; the restarted pipeline takes the GPU path. */
    public void releaseRaw() {
        if (activeReader != null) {
            activeReader.close();
            activeReader = null;
        }
        rawSurface = null;
    }
    public void releaseRecorder(android.media.AudioRecord record) {
        releaseAudioRecord(record);
    }
    /** Takes the named keys off the preview request, so the camera's defaults apply, and resubmits it (setRequestKeys); failures are shown unless silent. */
    public void removeRequestKeys(java.util.ArrayList<String> names, boolean silent) {
        setRequestKeys(names, silent);
    }
    /** Logs the first frame that arrived at or after the stop timestamp. */
    public void reportLateStop(long timestampNs, long stopNs) {
        logWarning("frame " + timestampNs + " after the stop at " + stopNs + " (" + (timestampNs - stopNs) / 1_000_000L + " ms late) is dropped");
    }
    /** Clears the flags of the session's other outputs (added and skipped) before a restart lists them again. */
    public void resetFlags() {
        auxAdded = false;
        primaryAdded = false;
        secondaryAdded = false;
        rendererAAdded = false;
        rendererBAdded = false;
        rendererCAdded = false;
        pendingFlag = false;
        skipRendererA = false;
        skipRendererB = false;
        skipPrimary = false;
        skipSecondary = false;
    }
    /** The preview counts as not running until its session repeats again (reason names the caller in the log). */
    public void resetPreviewState(String reason) {
        logDebug("resetPreviewState " + reason);
        previewRunning = false;
        previewStarted = false;
    }
    /** Clears the flags and counters of the finished recording. */
    public void resetRecordingState() {
        isRecording = false;
        recording = false;
        recordingActive = false;
        stopping = false;
        stopPending = false;
        stopRequested = false;
        stopInProgress = false;
        forceStop = false;
        bytesWritten = 0;
        writtenBytes = 0L;
        encoderOutputCount = 0L;
        recordingStartTime = 0L;
        firstFrameTimestamp = 0L;
        droppedFrameCount = 0;
    }
    /** Hides the recording overlay (ActionClickListener 28). */
    public void resetRecordingUi() {
        activity.runOnUiThread(() -> {
            if (recordingOverlay != null) {
                new unnamed.ActionClickListener(this, (byte) 28).onClick(recordingOverlay);
            }
        });
    }
    /** Clears the texture output's flags before it is listed or skipped again. */
    public void resetTextures() {
        textureAdded = false;
        skipTexture = false;
        textureMode = false;
    }
    /** The wheel's value returns to its start: the lower limit when one is set, else 0. */
    public void resetValue() {
        currentValue = Math.max(0L, lowerLimit);
    }
    /** Ends the double-tap zoom: the previews, the external display's too, show at scale 1 in place again, the zoom clears and its overlay is redrawn. */
    public void resetZoom() {
        unnamed.DisplayPresentation presentation = (unnamed.DisplayPresentation) displayPresentation;
        View[] previews = {(View) gpuPreview, (View) gpuPreviewAlt, (View) cpuPreview, (View) cpuPreviewAlt, presentation == null ? null : presentation.rendererSurfaceA,
                presentation == null ? null : presentation.rendererSurfaceB, presentation == null ? null : presentation.rendererTextureA, presentation == null ? null : presentation.rendererTextureB};
        for (View preview : previews) {
            if (preview != null) {
                preview.setScaleX(1f);
                preview.setScaleY(1f);
                preview.setTranslationX(0f);
                preview.setTranslationY(0f);
            }
        }
        zoomFactor = 0f;
        zoomSteps = 0;
        zoomedIn = false;
        ((DrawInterface) zoomOverlay).requestRedraw();
    }
    /** The camera the session runs on when it is another than the named (physical) one, else null. */
    public String resolveCameraName(String name, Object session) {
        if (!(session instanceof CameraCaptureSession)) {
            return null;
        }
        String id = ((CameraCaptureSession) session).getDevice().getId();
        return id.equals(name) ? null : id;
    }
    /** The camera that made the result's frame: the active physical camera of a logical one (API 29 on), else the open one; index[0] gets its place among the physical ids (0 when none). */
    public String resolveFileName(android.hardware.camera2.TotalCaptureResult result, int[] index) {
        String id = cameraId;
        if (Build.VERSION.SDK_INT >= 29 && result.get(android.hardware.camera2.CaptureResult.LOGICAL_MULTI_CAMERA_ACTIVE_PHYSICAL_ID) != null) {
            id = result.get(android.hardware.camera2.CaptureResult.LOGICAL_MULTI_CAMERA_ACTIVE_PHYSICAL_ID);
        }
        index[0] = characteristics == null || Build.VERSION.SDK_INT < 28 ? 0 : Math.max(0, new ArrayList<>(characteristics.getPhysicalCameraIds()).indexOf(id));
        return id;
    }
    /** Starts the monitoring loop (UiActionRunnable 14) again on a new audio thread, after a playing monitor track for its rate and format; the old loop ends, its thread no longer being the audio thread. */
    public void restartAudio() {
        controls.stopMonitoring();
        int rate = getSampleRates()[selectInputIndex()];
        int encoding = bytesPerSample == 4 ? android.media.AudioFormat.ENCODING_PCM_FLOAT : android.media.AudioFormat.ENCODING_PCM_16BIT;
        audioBuffered = android.media.AudioTrack.getMinBufferSize(rate, android.media.AudioFormat.CHANNEL_OUT_STEREO, encoding);
        audioTrack = new android.media.AudioTrack(android.media.AudioManager.STREAM_MUSIC, rate, android.media.AudioFormat.CHANNEL_OUT_STEREO, encoding, audioBuffered, android.media.AudioTrack.MODE_STREAM);
        audioTrack.play();
        audioThread = new android.os.HandlerThread("audio");
        audioThread.start();
        audioHandler = new Handler(audioThread.getLooper());
        audioRunning = true;
        audioHandler.post(new unnamed.UiActionRunnable(this, (byte) 14));
    }
    /** A newly chosen source: its settings are taken and the monitoring loop starts again on it. */
    public void restartAudioCapture() {
        applyAudioSource();
        restartAudio();
    }
    /** Focus tracking was on before the recording: the AF trigger is cancelled and the preview follows focus continuously again. */
    public void restartFocusTracking() {
        setFocusLocked(false);
    }
    /** Metering was on before the recording: an AE precapture trigger goes out once on the preview request, which then repeats. */
    public void restartMetering() {
        CameraCaptureSession session = captureSession;
        if (session == null || previewRequestBuilder == null) {
            return;
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START);
        try {
            session.capture(previewRequestBuilder.build(), null, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            reportError(e, new Pair[0]);
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
        applyRepeatingRequest(previewRequestBuilder, true);
    }
    /** The preset, ISO and shutter saved when the recording started come back, and are forgotten. */
    public void restoreAfterRecording() {
        if (savedPreset > -1) {
            uiController.restorePreset();
        }
        if (savedIsoSteps > 0) {
            uiController.restoreIso();
        }
        if (savedShutterSteps > 0) {
            uiController.restoreShutter();
        }
        clearSavedSettings();
    }
    /** The first action after a stop: focus tracking starts again. */
    public void runPrimaryStopAction() {
        restartFocusTracking();
    }
    /** The second action after a stop: metering starts again. */
    public void runSecondaryStopAction() {
        restartMetering();
    }
    /** The screen's controls refresh on the UI timer; with restart a refresh still pending gives way to this one. */
    public void scheduleUiUpdate(Object flag, boolean restart) {
        uiTimer.schedule(0L, restart);
    }
    /** Opens the app's page in the chosen store (google, huawei, amazon, rustore or samsung); a store that is not installed is logged. */
    public void selectStore(String store) {
        String pkg = activity.getPackageName();
        String link = "huawei".equals(store) ? "appmarket://details?id=" + pkg : "amazon".equals(store) ? app.labels.MessageStrings.amazonAppUrl
                : "rustore".equals(store) ? "rustore://apps.rustore.ru/app/" + pkg : "samsung".equals(store) ? "samsungapps://ProductDetail/" + pkg : "market://details?id=" + pkg;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
        } catch (android.content.ActivityNotFoundException e) {
            logWarning("no " + store + " store: " + e);
        }
    }
    /** Turns the clicked view-panel button (Color, WB, ISO, View, EV) on or off, as its own buttons do. */
    public void selectViewPanel(int buttonId) {
        settings.toggleViewPanel(buttonId);
    }
    /** Turns the frame analysis (the histogram panel's) on or off and refreshes the controls, through the controller's enableAnalysis. */
    public void setAnalysisMode(boolean enabled) {
        settings.enableAnalysis(enabled);
    }
    /** Keeps the named keys out of the request until the caller sets them again: they are taken off it. */
    public void setExcludedKeys(java.util.ArrayList<String> names, boolean silent) {
        removeRequestKeys(names, silent);
    }
    /** The EV button shows the exposure compensation: the controls' EV label refresh, the same step. */
    public void setExposureButton() {
        settings.refreshExposureViews();
    }
    /** Turns the camera's automatic 3A control mode on or off on the repeating request. */
    public void setModeEnabled(boolean enabled) {
        setRequestValue(CaptureRequest.CONTROL_MODE, enabled ? CameraMetadata.CONTROL_MODE_AUTO : CameraMetadata.CONTROL_MODE_OFF);
    }
    /** The named keys leave the preview request, so that what is applied next sets them afresh; the request is resubmitted (a failure shown unless silent). */
    @SuppressWarnings("unchecked")
    public void setRequestKeys(java.util.List<String> names, boolean silent) {
        if (previewRequestBuilder == null) {
            return;
        }
        for (CaptureRequest.Key<?> key : previewRequestBuilder.build().getKeys()) {
            if (names.contains(key.getName())) {
                previewRequestBuilder.set((CaptureRequest.Key<Object>) key, null);
            }
        }
        applyRepeatingRequest(previewRequestBuilder, silent);
    }
    /** Sets an integer vendor key on the request; the caller reports a failure (reason names the caller in the log). */
    @SuppressWarnings("unchecked")
    public void setVendorKey(CaptureRequest.Builder builder, Object key, int value, String reason) {
        if (builder == null || !(key instanceof CaptureRequest.Key)) {
            return;
        }
        builder.set((CaptureRequest.Key<Integer>) key, value);
        logDebug(reason + ": " + ((CaptureRequest.Key<?>) key).getName() + "=" + value);
    }
    /** Marks the view active (activated) or not; a view that is not there is ignored. */
    public void setViewActive(Object view, boolean active) {
        if (view instanceof View) {
            ((View) view).setActivated(active);
        }
    }
    /** Opens the purchase window where purchases are offered (status 1); on a purchase the bottom menu follows, a launch failure is logged under reason. */
    public void showPurchase(String reason) {
        if (mainActivity.isFinishing() || unnamed.LicenseVerifier.checkStatus(mainActivity) != 1) {
            return;
        }
        try {
            unnamed.LicenseVerifier.getInstance(mainActivity).launchPurchase(mainActivity, new unnamed.CameraActivityAction(this, (byte) 2));
        } catch (RuntimeException | LinkageError e) {
            Log.e("RawPlayer", reason + ": " + e);
        }
    }
    /**
     * Builds the shot's request on the photo reader: TEMPLATE_STILL_CAPTURE, or TEMPLATE_VIDEO_SNAPSHOT
     * for a shot taken while recording, with the preview's settings; a failure is reported, and shown unless silent.
     */
    public void startCapture(boolean silent, boolean snapshot) {
        final CameraDevice device = cameraDevice;
        if (device == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(snapshot ? CameraDevice.TEMPLATE_VIDEO_SNAPSHOT : CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(photoSurface());
            applyRequestSettings(builder);
            captureSettings = builder;
        } catch (CameraAccessException | IllegalStateException e) {
            reportError(e, new Pair[0]);
            if (!silent) {
                showError(1, "Still request failed: " + e.getMessage());
            }
        }
    }
    /** The start deferred until the encoder's format arrived: the recording's muxer starts. */
    public void startCodec() {
        startMuxerIfReady();
    }
    /** A video encoder for the current settings at p0 x p1 replaces the old one; its input surface is made and it starts. */
    public void startEncoder(int p0, int p1) {
        android.media.MediaFormat format = createFormat(false);
        format.setInteger(android.media.MediaFormat.KEY_WIDTH, p0);
        format.setInteger(android.media.MediaFormat.KEY_HEIGHT, p1);
        encoderA = createCodec(encoderA, format, null, null, null);
        if (encoderA != null) {
            try {
                encoderSurfaceA = encoderA.createInputSurface();
                encoderA.start();
            } catch (RuntimeException e) {
                reportError(e, new Pair[0]);
            }
        }
    }
    /** The recording's muxer takes the encoder's video format and starts once the audio track is in too, when the microphone records; the video and audio encoders' threads both call it, one at a time. */
    public synchronized void startMuxerIfReady() {
        unnamed.Mp4MuxerWriter writer = (unnamed.Mp4MuxerWriter) mediaMuxers.get(muxerIndex);
        if (muxerStarted || writer.muxer == null || videoOutputFormat == null) {
            return;
        }
        if (!writer.videoTrackAdded) {
            writer.addVideoTrack(videoOutputFormat);
        }
        if (!audioRecording || audioTrackAdded) {
            writer.muxer.start();
            muxerStarted = true;
        }
    }
    /**
     * Opens the native .mcpro recorder on the RAW reader of prepareNativeRecorder, writing to the
     * descriptor that ActionRunnable 5 opened (path names it when it is a file), with the proof of
     * the raw_bundle right and a ring of frameQueueSize frames. A refusal is shown and ends the
     * recording; an opened recorder takes the gyro samples, and a TEMPLATE_RECORD session feeds its
     * reader beside the preview.
     */
    public void startNativeRecording(CameraCharacteristics characteristics, android.os.ParcelFileDescriptor descriptor, android.net.Uri uri, String path) {
        unnamed.RecordingConfig config = new unnamed.RecordingConfig();
        config.context = context;
        config.cameraId = cameraId;
        config.reader = analysisReader;
        config.width = config.cropWidth = analysisReader.getWidth();
        config.height = config.cropHeight = analysisReader.getHeight();
        config.fps = ((Number) activeFrameRate).intValue();
        config.ringBytes = (long) frameQueueSize * config.width * config.height * 2;
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        config.rotation = orientation != null ? orientation : 0;
        android.hardware.camera2.params.BlackLevelPattern black = characteristics.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
        config.defaultBlackLevel = black != null ? black.getOffsetForIndex(0, 0) : 0f;
        config.fsLimit = RawRecorder.isFatFilesystem(path);
        config.metaEnabled = true;
        config.profile = getProfile();
        config.rawBundle = RawRecorder.loadRawBundle(context);
        config.sourceHandle = descriptor.detachFd();
        String[] error = new String[1];
        final RawRecorder recorder = RawRecorder.open(new unnamed.RecorderCallback(this, isLocationSupported()), config, error);
        if (recorder == null) {
            showError(0, error[0]);
            abortRecording();
            return;
        }
        new unnamed.SwitchTask(this, recorder, (byte) 19).run();
        resultStats = recorder;
        recorder.startListeners();
        gyroController.addListener(recorder);
        final ArrayList<Surface> surfaces = new ArrayList<>();
        surfaces.add(analysisReader.getSurface());
        if (previewSurface != null && previewSurface.isValid()) {
            surfaces.add(previewSurface);
        }
        try {
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            for (Surface surface : surfaces) {
                builder.addTarget(surface);
            }
            applyRequestSettings(builder);
            captureRequestBuilder = builder;
            recording = true;
            recordingActive = true;
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    sessionOpen = true;
                    try {
                        session.setRepeatingRequest(builder.build(), new unnamed.CameraCaptureCallback(CameraActivity.this), cameraHandler);
                        isRecording = true;
                    } catch (CameraAccessException | IllegalStateException e) {
                        reportError(e, new Pair[0]);
                        abortRecording();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    showError(1, "RAW recording session configuration failed");
                    abortRecording();
                }
            }, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            reportError(e, new Pair[0]);
            abortRecording();
        }
    }
    /** The RAW mode's record toggle (the record press and the stop step's RAW branch): a running RAW recording stops, else ActionRunnable 5 starts one; a press while one starts does nothing. */
    public void startRawCapture() {
        if (startingRecording) {
            return;
        }
        if (recording) {
            stopRawRecording();
            return;
        }
        startingRecording = true;
        cameraHandler.post(new unnamed.ActionRunnable(this, (byte) 5));
    }
    /**
     * Starts a video recording on the open camera: a new encoder whose output MediaCodecCallback
     * takes, and a TEMPLATE_RECORD session that feeds its input surface beside the preview's
     * surfaces; the encoder starts once the session is configured.
     */
    public void startRecording(String reason) {
        final CameraDevice device = cameraDevice;
        if (recording || device == null) {
            return;
        }
        if (videoCodec.equals("raw")) {
            startRawCapture();
            return;
        }
        SharedPreferences prefs = Prefs.getPrefs(context);
        gyroRequested = prefs.getBoolean("use_gyrodata", false);
        gyroFormat = prefs.getInt("gyro_format", 0);
        frameController = encoderA = createCodec(encoderA, createFormat(false), createFormat(true), new unnamed.MediaCodecCallback(this), codecExecutor);
        if (encoderA == null) {
            showError(1, "No video encoder for " + videoCodec);
            return;
        }
        prepareAudioEncoder();
        if (!openRecordingFile()) {
            releaseAudioEncoder();
            showError(1, "Cannot create the video file");
            return;
        }
        encoderSurfaceA = encoderA.createInputSurface();
        final ArrayList<Surface> surfaces = new ArrayList<>();
        surfaces.add(imageSurface);
        if (previewSurface != null && previewSurface.isValid()) {
            surfaces.add(previewSurface);
        }
        if (encoderSurfaceA != null) {
            surfaces.add(encoderSurfaceA);
        }
        try {
            final CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            for (Surface surface : surfaces) {
                builder.addTarget(surface);
            }
            applyRequestSettings(builder);
            captureRequestBuilder = builder;
            recording = true;
            recordingActive = true;
            stopping = false;
            device.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (cameraDevice != device || !recording) {
                        session.close();
                        return;
                    }
                    captureSession = sensorController = session;
                    sessionOpen = true;
                    try {
                        // Each frame's capture result goes to the recording's gyro log.
                        session.setRepeatingRequest(builder.build(), new CameraCaptureSession.CaptureCallback() {
                            @Override
                            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, android.hardware.camera2.TotalCaptureResult result) {
                                handleCaptureResult(result);
                            }
                        }, cameraHandler);
                        previewRunning = previewStarted = true;
                    } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
                        reportError(e, new Pair[0]);
                    }
                    encoderA.start();
                    startAudioEncoder();
                    isRecording = true;
                    activeFrameRate = frameRate;
                    onRecordingPrepared();
                    recordingStartTime = System.currentTimeMillis();
                    recordIndicator = new Thread(new unnamed.RecordTimeTicker(CameraActivity.this), "RecordTimer");
                    updateRecordingUi(false);
                    activity.runOnUiThread(new unnamed.UiActionRunnable(CameraActivity.this, (byte) 21));
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    recording = false;
                    releaseAudioEncoder();
                    showError(1, "Recording session configuration failed (" + reason + ")");
                }
            }, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            recording = false;
            releaseAudioEncoder();
            reportError(e, new Pair[0]);
        }
    }
    /**
     * The recording's file in the app's DCIM folder (a path, or a MediaStore uri opened as a
     * descriptor), its MediaMuxer's writer at muxerIndex and the interleave buffer that the
     * encoder output goes through until the muxer takes it; false when either cannot be made.
     */
    private boolean openRecordingFile() {
        currentFileName = createFileName();
        android.net.Uri uri = createMediaUri(context, outputFolder, android.os.Environment.DIRECTORY_DCIM, currentFileName, "mp4", 0);
        if (uri == null) {
            return false;
        }
        try {
            android.media.MediaMuxer muxer;
            if ("file".equals(uri.getScheme())) {
                recordingPath = uri.getPath();
                recordingUri = null;
                muxer = new android.media.MediaMuxer(recordingPath, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } else {
                recordingPath = "";
                recordingUri = uri;
                recordingFd = context.getContentResolver().openFileDescriptor(uri, "rw");
                muxer = new android.media.MediaMuxer(recordingFd.getFileDescriptor(), android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
            mediaMuxers.add(new unnamed.Mp4MuxerWriter(muxer, recordingUri, recordingPath));
            muxerIndex = mediaMuxers.size() - 1;
        } catch (java.io.IOException | RuntimeException e) {
            reportError(e, new Pair[0]);
            return false;
        }
        // Buffers of up to 4 s at the encoder's bit rate, two of them within a quarter of the heap;
        // with the microphone, two for its 4 s of audio at the audio bit rate, a slot a KiB.
        int megabits = (int) Math.ceil(createFormat(false).getInteger(android.media.MediaFormat.KEY_BIT_RATE) / 1e6);
        baseFrameRate = frameRate;
        muxWriter = interleaveBuffer = chunkWriter = javaMuxer = bufferedMuxer = new unnamed.InterleaveBuffer(megabits, frameRate, Runtime.getRuntime().maxMemory() / 4, audioCodec != null ? audioKbps() : 0, false, 4, 4_000_000L, 1024, 0);
        muxerStarted = muxFailed = false;
        audioTrackAdded = false;
        pendingStart = true;
        frameIndex = outputIndex = 0;
        lastPresentationUs = 0L;
        return muxWriter.isReady();
    }
    /** The audio encoder's bit rate in kbit/s: the audioBitrate setting when one is set, else 256. */
    public int audioKbps() {
        return audioBitrate instanceof Number ? ((Number) audioBitrate).intValue() : 256;
    }
    /**
     * The recording's microphone (the chosen source, stereo, at the preferred rate, in the monitoring
     * loop's sample format) and its encoder, AAC or PCM when the audio format is "raw", made before
     * the file so that the interleave buffer keeps room for the audio: the audio kind of
     * MediaCodecCallback reads the microphone into the encoder on its own thread, gives the meters
     * their peaks and hands the encoded chunks to the muxer. A RAW recording's microphone goes
     * through EncoderCallback2 into the audio muxer, an .m4a in the cache named after the recording,
     * which the DNG writer puts into the archive; in PCM it is captured as it is (captureWav).
     * None without the microphone permission.
     */
    public void prepareAudioEncoder() {
        wavCapture = null;
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        applyAudioSource();
        int rate = getSampleRates()[selectInputIndex()];
        int frameSize = audioChannels * bytesPerSample;
        int encoding = bytesPerSample == 4 ? android.media.AudioFormat.ENCODING_PCM_FLOAT : android.media.AudioFormat.ENCODING_PCM_16BIT;
        int readSize = Math.max(android.media.AudioRecord.getMinBufferSize(rate, android.media.AudioFormat.CHANNEL_IN_STEREO, encoding), 1024 * frameSize);
        android.media.AudioRecord record = new android.media.AudioRecord(getAudioSource(), rate, android.media.AudioFormat.CHANNEL_IN_STEREO, encoding, readSize * 2);
        if (record.getState() != android.media.AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        boolean rawArchive = videoCodec.equals("raw");
        boolean pcm = "raw".equals(audioFormat);
        if (rawArchive && pcm) {
            audioRecord = record;
            wavCapture = new Thread(() -> captureWav(record, rate, new java.io.File(context.getCacheDir(), currentFileName + ".wav")), "WavCapture");
            return;
        }
        android.media.MediaFormat format = android.media.MediaFormat.createAudioFormat(pcm ? android.media.MediaFormat.MIMETYPE_AUDIO_RAW : android.media.MediaFormat.MIMETYPE_AUDIO_AAC, rate, audioChannels);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, audioKbps() * 1000);
        format.setInteger(android.media.MediaFormat.KEY_MAX_INPUT_SIZE, readSize);
        if (pcm) {
            format.setInteger(android.media.MediaFormat.KEY_PCM_ENCODING, encoding);
        } else {
            format.setInteger(android.media.MediaFormat.KEY_AAC_PROFILE, android.media.MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        }
        audioEncoderThread = new HandlerThread("AudioEncoder");
        audioEncoderThread.start();
        // The buffer's length in µs is its bytes * 1e6 / (rate * frame size).
        MediaCodec.Callback callback = rawArchive
                ? new unnamed.EncoderCallback2(this, new int[1], new boolean[1], new long[1], readSize, record, java.nio.ByteBuffer.allocateDirect(readSize).order(java.nio.ByteOrder.nativeOrder()),
                        frameSize, new float[audioChannels], audioTrack != null, new double[1], 1_000_000.0 / ((double) rate * frameSize), 1.0, new long[1], new int[1])
                : new unnamed.MediaCodecCallback(this, new int[1], readSize, record, java.nio.ByteBuffer.allocateDirect(readSize).order(java.nio.ByteOrder.nativeOrder()),
                frameSize, new float[audioChannels], audioTrack != null, new boolean[1], new double[1], 1_000_000.0 / ((double) rate * frameSize), 1.0, new long[1], new int[1], 1, 1);
        audioCodec = createCodec(null, format, null, callback, new Handler(audioEncoderThread.getLooper()));
        if (audioCodec != null && rawArchive) {
            try {
                audioMuxer = new android.media.MediaMuxer(new java.io.File(context.getCacheDir(), currentFileName + ".m4a").getPath(),
                        android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                audioMuxerStarted = false;
            } catch (java.io.IOException e) {
                reportError(e, new Pair[0]);
                audioCodec.release();
                audioCodec = null;
            }
        }
        if (audioCodec == null) {
            record.release();
            audioEncoderThread.quitSafely();
            audioEncoderThread = null;
            return;
        }
        audioRecord = record;
    }
    /** The recording's microphone starts and its encoder with it, the audio time counted from the first buffer, unstretched. */
    public void startAudioEncoder() {
        if (wavCapture != null) {
            audioRecording = true;
            wavCapture.start();
            return;
        }
        if (audioCodec == null) {
            return;
        }
        audioStartTimeUs = audioPresentationTimeUs = lastAudioPtsUs = 0L;
        audioStartPts = audioPts = lastAudioPts = 0L;
        timeRemainder = ptsRemainder = 0f;
        timeStretch = 1.0;
        audioBufferFailed = false;
        try {
            audioRecord.startRecording();
            audioRecording = true;
            refreshAudioInput();
            audioCodec.start();
        } catch (RuntimeException e) {
            audioRecording = false;
            reportError(e, new Pair[0]);
        }
    }
    /** The RAW recording's PCM capture (WavCapture thread), started with the recording, or null. */
    public Thread wavCapture;
    /**
     * A RAW recording's PCM microphone, on its own thread: each read goes to the meters and, as it is,
     * into a WAV in the cache named after the recording, whose header is written once the recording
     * stops; the DNG writer puts it into the archive.
     */
    public void captureWav(android.media.AudioRecord record, int rate, java.io.File file) {
        int frameSize = audioChannels * bytesPerSample;
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocateDirect(1024 * frameSize).order(java.nio.ByteOrder.nativeOrder());
        byte[] bytes = new byte[buffer.capacity()];
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            out.setLength(44);
            out.seek(44);
            record.startRecording();
            while (recording) {
                int read = readAudio(record, buffer, bytes.length);
                if (read > 0) {
                    processAudio(0L, buffer, read, false, frameSize, 0L, null);
                    buffer.get(bytes, 0, read);
                    out.write(bytes, 0, read);
                }
            }
            finishWavCapture();
            int length = (int) out.length() - 44;
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + length).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) (bytesPerSample == 4 ? 3 : 1)).putShort((short) audioChannels).putInt(rate).putInt(rate * frameSize)
                    .putShort((short) frameSize).putShort((short) (bytesPerSample * 8)).put("data".getBytes()).putInt(length);
            out.seek(0);
            out.write(header.array());
        } catch (java.io.IOException | RuntimeException e) {
            reportError(e, new Pair[0]);
        }
        releaseAudioRecord(record);
    }
    /** On the audio encoder's thread, after its last callback: the encoder and the microphone are released and the thread ends. */
    public void releaseAudioEncoder() {
        final HandlerThread thread = audioEncoderThread;
        final MediaCodec codec = audioCodec;
        final android.media.AudioRecord record = audioRecord;
        audioEncoderThread = null;
        audioCodec = null;
        if (thread == null) {
            return;
        }
        new Handler(thread.getLooper()).post(() -> {
            codec.release();
            releaseAudioRecord(record);
            thread.quitSafely();
        });
    }
    /** Stops the microphone when it is recording; a failure is logged. */
    public void stopAudioRecord(android.media.AudioRecord record) {
        audioRecording = false;
        if (record == null) {
            return;
        }
        try {
            if (record.getRecordingState() == android.media.AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
        } catch (IllegalStateException e) {
            reportError(e, new Pair[0]);
        }
    }
    /** Ends the RAW recording: state cleared (the next press starts again), the DNG writer told to stop (it closes the archive), the gyro log's segment kept, the stopped screen shown (timers' panel hidden) and the preview rebuilt. */
    public void stopRawRecording() {
        controls.setRecording(false);
        resetRecordingState();
        writingFrames = false;
        writerStopped = true;
        gyroController.stop();
        finishGyroLog();
        updateRecordingUi(true);
        restartPreview(0, true, true, "stopRawRecording");
    }
    /** The recording's gyro log keeps its segment and leaves the gyro's listeners. */
    public void finishGyroLog() {
        if (imuLogWriter != null) {
            gyroController.listeners.remove(imuLogWriter);
            imuLogWriter.finishSegment();
            imuLogWriter = null;
        }
    }
    /** Closes the recording once its sources have stopped: the encoder is released, the gyro log kept, the recording's flags cleared, the stopped screen shown and the preview starts again. */
    public void stopRecording(Object p0, boolean p1) {
        encoderA.release();
        releaseAudioEncoder();
        finishGyroLog();
        updateRecordingUi(true);
        resetRecordingState();
        restartPreview(0, true, true, "stopRecording");
        frameHandler.post(() -> closeRecordingFile(p1));
    }
    /**
     * On the frame handler, after the buffers it already took: the rest of the interleave buffer
     * goes to the muxer (the buffer filled first, then the current one), the muxer is closed and
     * the file goes to the metadata job.
     */
    private void closeRecordingFile(boolean finished) {
        unnamed.MediaCodecCallback callback = new unnamed.MediaCodecCallback(this);
        new unnamed.FrameCallback(callback, 1 - frameIndex, (byte) 1).run();
        new unnamed.FrameCallback(callback, frameIndex, (byte) 1).run();
        unnamed.Mp4MuxerWriter writer = (unnamed.Mp4MuxerWriter) mediaMuxers.get(muxerIndex);
        try {
            if (muxerStarted) {
                writer.muxer.stop();
            }
            writer.muxer.release();
            if (recordingFd != null) {
                recordingFd.close();
            }
        } catch (java.io.IOException | RuntimeException e) {
            reportError(e, new Pair[0]);
        }
        writer.muxer = null;
        writer.stopped = true;
        muxerStarted = false;
        recordingFd = null;
        muxWriter.release();
        muxWriter = interleaveBuffer = chunkWriter = javaMuxer = bufferedMuxer = null;
        finishRecording(0, finished);
    }
    /** The alternate stop is the same closing step. */
    public void stopRecordingAlt(Object p0, boolean p1) {
        stopRecording(p0, p1);
    }
    /** Each request of the list is captured once on the session; a failure is reported, and shown unless silent. */
    public void submitCaptures(java.util.ArrayList requests, boolean silent) {
        CameraCaptureSession session = captureSession;
        if (session == null) {
            return;
        }
        try {
            for (Object request : requests) {
                session.capture((CaptureRequest) request, null, cameraHandler);
            }
        } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
            reportError(e, new Pair[0]);
            if (!silent) {
                showError(1, "Capture failed: " + e.getMessage());
            }
        }
    }
    /** One pass of the recording loop: the recording's length in seconds is counted from its start, and the pass's time is kept for the frame-rate limit. */
    public void tick() {
        recordingDuration = (int) ((System.currentTimeMillis() - recordingStartTime) / 1000L);
        lastTickMillis = android.os.SystemClock.uptimeMillis();
    }
    /** Turns the camera's scene mode on (the first scene mode it lists) or back to the automatic control mode, on the repeating request. */
    public void toggleScenes() {
        if (previewRequestBuilder == null || sceneModes.length == 0 || sceneModes[0] == CameraMetadata.CONTROL_SCENE_MODE_DISABLED) {
            return;
        }
        boolean on = Integer.valueOf(CameraMetadata.CONTROL_MODE_USE_SCENE_MODE).equals(previewRequestBuilder.get(CaptureRequest.CONTROL_MODE));
        previewRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, on ? CameraMetadata.CONTROL_SCENE_MODE_DISABLED : sceneModes[0]);
        setRequestValue(CaptureRequest.CONTROL_MODE, on ? CameraMetadata.CONTROL_MODE_AUTO : CameraMetadata.CONTROL_MODE_USE_SCENE_MODE);
    }
    /** The audio views show the newly detected input, as the Bluetooth headset's change refreshes them. */
    public void updateAudioIndicator() {
        controls.refreshAudioViews();
    }
    /** The bottom menu shows the current state: the flash button is enabled when the camera has a flash and selected while the flash is on. */
    public void updateBottomMenu() {
        flashButton.setEnabled(flashAvailable);
        flashButton.setSelected(flashEnabled);
    }
    /** The control shows its new state: it is redrawn, and laid out again when relayout is asked; a control that is not there is ignored. */
    public void updateControl(Object control, boolean relayout) {
        if (!(control instanceof View)) {
            return;
        }
        if (relayout) {
            ((View) control).requestLayout();
        }
        ((View) control).invalidate();
    }
    /**
     * Switches the external output to the display mode: 0 takes it back to the phone (a shown presentation is
     * dismissed); another mode is shown on the first presentation display, by the presentation already there or a new one.
     */
    public void updateDisplayOutput(int mode, boolean modeFlag, boolean unused, String reason) {
        logDebug(reason + ": display output " + mode);
        if (mode == 0) {
            if (presentation != null) {
                presentation.dismiss();
                presentation = null;
            }
            return;
        }
        if (presentation != null) {
            presentation.setDisplayMode(mode, modeFlag);
            return;
        }
        android.hardware.display.DisplayManager displays = (android.hardware.display.DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        android.view.Display[] targets = displays.getDisplays(android.hardware.display.DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (targets.length == 0) {
            return;
        }
        presentation = new unnamed.DisplayPresentation(activity, targets[0], modeFlag, mode, new unnamed.DismissCallback((byte) 0, false));
        presentation.show();
        presentationActive = true;
    }
    /** The exposure readout shows the last frame's sensitivity (ISO) and its exposure time as a shutter of 1/x s. */
    public void updateExposure() {
        exposureText.setText(String.valueOf(sensitivity));
        shutterText.setText("1/" + Math.round(1_000_000_000d / exposureTime));
    }
    /** The focus wheel's icons (F-, F+) are activated while the focus is manual, as the manual mode marks them. */
    public void updateFocusControls() {
        activity.runOnUiThread(() -> {
            boolean manual = focusMode.equals("manual");
            rootView.findViewById(R.id.focus_icon_a).setActivated(manual);
            rootView.findViewById(R.id.focus_icon_b).setActivated(manual);
        });
    }
    /** The touch-focus indicator is centred on the stored focus point (focusX, focusY) of the preview container. */
    public void updateFocusIndicator() {
        focusIndicator.setX(focusX - focusIndicator.getWidth() / 2f);
        focusIndicator.setY(focusY - focusIndicator.getHeight() / 2f);
    }
    /** The focus mode views show the mode (the controller's refreshFocusViews): MF selected while the focus is manual, AF otherwise. */
    public void updateFocusUi() {
        settings.refreshFocusViews();
    }
    /** The frame taken at the frame-rate limit becomes the recording's last frame, the one a stop ends at. */
    public void updateFrame(Object frame) {
        lastFrame = frame;
    }
    /** The recording overlay shows the indicator's state on the UI thread: visible while recording and not paused (ActionClickListener 27), hidden otherwise (28). */
    public void updateIndicator(boolean recording) {
        final boolean visible = recording && indicator.recordingState && !indicator.pausedState;
        activity.runOnUiThread(() -> (visible ? new unnamed.ActionClickListener(this, (byte) 27) : new unnamed.ActionClickListener(this, (byte) 28)).onClick(recordingOverlay));
    }
    /** Carries the AE and AWB lock flags of the screen into the preview request. */
    public void updateLockState() {
        if (previewRequestBuilder == null) {
            return;
        }
        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, aeLocked);
        previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, awbLocked);
    }
    /** The range of the white-balance list's values (rangeMin..rangeMax), which a selected value is checked against; 0..0 for an empty list. */
    public void updateRange() {
        rangeMin = 0;
        rangeMax = 0;
        for (int i = 0; i < wbValues.size(); i++) {
            int value = ((Number) wbValues.get(i)).intValue();
            rangeMin = i == 0 ? value : Math.min(rangeMin, value);
            rangeMax = i == 0 ? value : Math.max(rangeMax, value);
        }
    }
    /** A pass of the RAW packer while the recording runs: the status line is refreshed, as the .mcpro recorder's pass does. */
    public void updateRecordingState() {
        refreshStatus();
    }
    /** The record controls show the recording's state on the UI thread: once stopped, the record button and timers leave their recording look and the overlay and timers' panel hide (MainFragmentAction 16); else they show it (MainFragmentAction 4). */
    public void updateRecordingUi(boolean stopped) {
        if (stopped) {
            activity.runOnUiThread(new unnamed.MainFragmentAction(this, (byte) 16));
        } else {
            activity.runOnUiThread(new unnamed.MainFragmentAction(this, (byte) 4));
        }
        activity.runOnUiThread(() -> {
            leftRecordButton.setRecording(!stopped);
            rightRecordButton.setRecording(!stopped);
            recordPanel.setVisibility(stopped ? View.GONE : View.VISIBLE);
        });
    }
    /** The screen's UI step with the code runs on the UI thread (15, after a RAW recording: the camera, antibanding and audio source are saved and read back). */
    public void updateState(int p0) {
        hostActivity.runOnUiThread(new unnamed.UiActionRunnable(this, (byte) p0));
    }
    /** The white-balance views follow the list: the presets are reloaded and the colour temperature readout shows while its info item is on. */
    public void updateWbUi() {
        updateWbPresetControls();
        refreshWbInfo();
    }
    /** The white-balance warning shows while the white balance matches no preset (posted to the UI thread). */
    public void updateWbWarn() {
        uiUpdater.postUiUpdate();
    }
    /** The zoom controls show the zoom: the wheel works as the zoom and its icons (Z-, Z+) are selected while zoomMode is 1, and the wheel is redrawn at the zoom. */
    public void updateZoomControls() {
        activity.runOnUiThread(() -> {
            boolean zoomWheel = zoomMode.equals(1);
            rootView.findViewById(R.id.zoom_icon_a).setSelected(zoomWheel);
            rootView.findViewById(R.id.zoom_icon_b).setSelected(zoomWheel);
            zoomControl.setZoom(zoomWheel);
            zoomControl.updatePosition();
        });
    }
    /** Queues length bytes of PCM from the buffer into the audio encoder at the presentation time; with no free input buffer the samples are dropped and logged. */
    public void writeSamples(java.nio.ByteBuffer buffer, int length, long presentationTimeUs) {
        int index = audioCodec.dequeueInputBuffer(10_000L);
        if (index < 0) {
            logWarning("audio encoder has no free input buffer: " + length + " bytes dropped");
            return;
        }
        java.nio.ByteBuffer input = audioCodec.getInputBuffer(index);
        input.clear();
        java.nio.ByteBuffer samples = buffer.duplicate();
        samples.limit(samples.position() + length);
        input.put(samples);
        audioCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
    }

    // ---- members that the screen's UI updaters (CameraUiUpdater2, UiUpdateTask, CameraUiUpdater) reach
    /** The tone curve's white point relative to 1 and its compensation, as the curve builder leaves them (whiteLevel is the sensor's). */
    public static float curveWhiteLevel;
    public static float curveWhiteCompensation;
    public android.graphics.drawable.AnimationDrawable animation;
    public View badgeView;
    public View busyIndicator;
    public ViewGroup buttonBar;
    public TextView iconView;
    public Object infoArg;
    public TextView infoText;
    public View leftButton;
    public View rightButton;
    public boolean panelShown;
    public View panelView;
    public Object pendingPanel;
    public boolean rawBusy;
    public java.util.ArrayDeque<Runnable> rawQueue;
    public java.util.Timer refreshTimer;
    public TextView summaryView;
    public java.util.ArrayList tmcPresets = new java.util.ArrayList();
    public View topPanel;
    public TextView zoomLabel;
    public unnamed.WbPointer wbPointerView;
    public unnamed.ScreenConfig config = new unnamed.ScreenConfig();

    /** Whether the screen is resumed in a host that is not finishing. */
    public boolean isForeground() {
        return isResumed() && hostActivity != null && !hostActivity.isFinishing();
    }

    /** Whether the RAW conversion still has queued or running work. */
    public boolean hasPendingWork() {
        return rawBusy || (rawQueue != null && !rawQueue.isEmpty());
    }

    /** Shows the panel again that was pending while the exposure compensation was applied. */
    public void applyPanelState(Object panel, boolean animate) {
        refreshPanel(panel, animate);
    }

    /** The temperature slider's progress (2000 neutral) of a white balance preset's red and blue slider values. */
    public static int wbToTemperature(Integer red, Integer blue) {
        return 2000 + (blue.intValue() - red.intValue()) / 2;
    }

    /** The tint slider's progress (2000 neutral): red and blue together above their middle mean less green. */
    public static int wbToTint(Integer red, Integer blue) {
        return 4000 - red.intValue() - blue.intValue();
    }

    /**
     * Hands the loaded noise preset to the preview renderer: its four values (record fields 2 to
     * 5) as the noise-reduction block, the first stage on with primaryNrActive and the second
     * pass with secondaryNrActive.
     */
    public static void applyNoiseSettings() {
        java.nio.FloatBuffer params = java.nio.ByteBuffer.allocateDirect(16).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
        params.put(new float[]{CameraActivity.nrRadius, CameraActivity.nrStrength, CameraActivity.sharpenRadius, CameraActivity.sharpenStrength});
        params.position(0);
        nrParams = params;
        nrBlockEnabled = primaryNrActive;
        nrPassEnabled = secondaryNrActive;
        nrParamsDirty = true;
    }

    /** Sends the capture request again after an image preset was loaded. */
    public void applyImageSettings() {
        if (captureBuilder != null) {
            applyRequest(captureBuilder, true);
        }
    }

    /** The HDR colour space controls act on the GPU-rendered preview, so they work only while it renders. */
    public static boolean canUseHdrControls() {
        return shaderEnabled;
    }
    // ---- the LUT preset option groups ("lut_preset_from_<n>" and "lut_preset_from_gamut_<n>" tags)
    public ViewGroup lutPresetFrom;
    public ViewGroup lutPresetFromGamut;
    /** Set while the camera must stay closed; a camera reopen runs only while it is null. */
    public Object flagged;

    /** The bar along the bottom edge of the camera screen. */
    public android.view.View bottomBar;
    /** The info bar shows while any of its items is switched on (ShowTask 11). */
    public void refreshInfoBar() {
        infoEnabled = showInfoAkbps + showInfoAlevel + showInfoAsource + showInfoAswap + showInfoBitdepth + showInfoCodec
                + showInfoCurve + showInfoFps + showInfoGpuCurve + showInfoMbps + showInfoResolution + showInfoWb > 0;
        activity.runOnUiThread(new unnamed.ShowTask(settings, (byte) 11));
    }

    // ---- reached by ClickAction's camera switch
    /** A logical camera (several lenses behind one id) is open. */
    public boolean logicalCameraActive;
    /** The box that shows an error of the camera, when one is shown. */
    public View exceptionBox;
    /** The second image reader (the RAW stream's). */
    public ImageReader imageReader2;
    /** The physical camera behind the chosen id. */
    public String selectedRealCamera;
    /** The camera was switched since the screen last settled. */
    public boolean cameraChanged;

    /** The record button: starts recording when idle, stops it while recording. */
    public void recordButtonAction() {
        if (!recording) {
            startRecording("recordButtonAction");
        } else {
            stopRecording();
        }
    }

    public View selectorButton1;
    public View selectorButton2;
    public View selectorButton3;
    public View selectorButton4;
    public View selectorButton5;
    public View popupPanel;
    public View popupToggle;
    public View mainButton;

    /** Shows whether the button's panel is open. */
    public void setButtonState(View button, boolean active) {
        button.setSelected(active);
    }

    /** The two labels of the white balance the camera reports, as its result callback last read them. */
    public String[] wbLabelPair;

    /** The LUT preset target groups ("lut_preset_to_<n>" and "lut_preset_to_gamut_<n>" tags). */
    public ViewGroup lutPresetTo;
    public ViewGroup lutPresetToGamut;

    /** The storage location list of the file tabs; its entries are selected like the menu's. */
    public android.view.View tabsStorageView;

    /** The file list's storage buttons (StorageListUpdater) go into the row of its tabs. */
    public void bindFileStorage() {
        tabsStorageView = rootView.findViewById(R.id.tabs_storage);
    }

    /** The exposure that the scaled choice of the infinity dialog multiplies by exposureScale. */
    public long exposureBase;

    /** The preferences files a settings file carries, block m01 first: the settings and the white-balance presets. */
    public SharedPreferences[] configStores() {
        return new SharedPreferences[]{Prefs.getPrefs(activity), presetStore};
    }

    /**
     * The answers of the document pickers that launchForResult starts on the host (MainActivity hands
     * them on): 1035 writes the settings file, 1036 reads one, 1044 writes the LUT.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        android.content.ContentResolver resolver = activity.getContentResolver();
        if (requestCode == 1035) {
            new unnamed.ResultRunnable(this, data.getData(), resolver, (byte) 8).run();
        } else if (requestCode == 1036) {
            new unnamed.ResultRunnable(this, resolver, data, (byte) 9).run();
        } else if (requestCode == 1044) {
            try {
                java.io.OutputStream out = resolver.openOutputStream(data.getData());
                String name = uiUpdater.buildFileName(CameraSettingsController.cachedSelectedValue, CameraSettingsController.lastHdrMode, CameraSettingsController.cachedInteger, CameraSettingsController.lastFpsValue, CameraSettingsController.lutSize, unnamed.AppUtils.getTimestamp(), "");
                hostActivity.runOnUiThread(new unnamed.LutExporter(settingsController, out, name, true, (byte) 1));
            } catch (Exception e) {
                logException(e, new Pair[0]);
                showToast(2131690329, 1);
            }
        }
    }

    /** The views of the preset panel, the LUT export (its pickers' groups and progress) and the remote's learning help that their paths reach, and the preset rows the preset titles come from. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presetPanel = view.findViewById(R.id.preset_panel);
        presetList = view.findViewById(R.id.preset_list);
        numberPicker = view.findViewById(R.id.number_picker);
        progressView = view.findViewById(R.id.lut_progress);
        progressText = view.findViewById(R.id.lut_progress_text);
        lutPresetFrom = view.findViewById(R.id.lut_preset_from);
        lutPresetFromGamut = view.findViewById(R.id.lut_preset_from_gamut);
        lutPresetTo = view.findViewById(R.id.lut_preset_to);
        lutPresetToGamut = view.findViewById(R.id.lut_preset_to_gamut);
        helpPanel = view.findViewById(R.id.help_panel);
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);
        prefs = new Prefs(activity.getSharedPreferences("presets", Context.MODE_PRIVATE));
        presetUpdater.populatePresetLists();
    }

    /**
     * The settings controls (settings_controls): each button gets the listener kind whose case is its
     * action, and the panels, overlays and groups those cases show or read are bound to their fields.
     */
    public void bindSettingsControls() {
        View root = rootView;
        overlayA = root.findViewById(R.id.capture_overlay_a);
        overlayB = root.findViewById(R.id.capture_overlay_b);
        flagButton = root.findViewById(R.id.flag_button);
        flagPanel = root.findViewById(R.id.flag_panel);
        gridButton = root.findViewById(R.id.grid_button);
        gridPanel = root.findViewById(R.id.grid_panel);
        histogramView = root.findViewById(R.id.histogram_view);
        rightLevelSeekBar = root.findViewById(R.id.right_level_seek);
        rightGainSeekBar = root.findViewById(R.id.right_gain_seek);
        leftLevelSeekBar = root.findViewById(R.id.left_level_seek);
        leftGainSeekBar = root.findViewById(R.id.left_gain_seek);
        modeButtonA = root.findViewById(R.id.menu_button_1);
        modeButtonB = root.findViewById(R.id.menu_button_2);
        modeButtonC = root.findViewById(R.id.menu_button_3);
        exceptionBox = fpsPanel = root.findViewById(R.id.exception_box);
        filterButton = root.findViewById(R.id.lut_type_a);
        filterButtonAlt = root.findViewById(R.id.lut_type_b);
        controlPanel = root.findViewById(R.id.control_panel);
        panelToggleButton = root.findViewById(R.id.remote_buttons_toggle);
        settingsContainer = root.findViewById(R.id.settings_container);
        fpsPicker = root.findViewById(R.id.fps_picker);
        resolutionPicker = root.findViewById(R.id.resolution_picker);
        bitratePicker = root.findViewById(R.id.bitrate_picker);
        wbExtraPanel = root.findViewById(R.id.wb_extra_panel);
        wbSubPanel = root.findViewById(R.id.wb_sub_panel);
        dndScroll = root.findViewById(R.id.dnd_scroll);
        dndLabel = root.findViewById(R.id.dnd_label);
        dndGroup = root.findViewById(R.id.dnd_group);
        sidePanel = root.findViewById(R.id.side_panel);

        root.findViewById(R.id.camera_quit).setOnClickListener(new unnamed.MainClickListener(this, (byte) 2));
        root.findViewById(R.id.info_button).setOnClickListener(new unnamed.MainClickListener(this, (byte) 3));
        root.findViewById(R.id.menu_button_1).setOnClickListener(new unnamed.MainClickListener(this, (byte) 4));
        root.findViewById(R.id.menu_button_2).setOnClickListener(new unnamed.MainClickListener(this, (byte) 5));
        root.findViewById(R.id.menu_button_3).setOnClickListener(new unnamed.MainClickListener(this, (byte) 6));
        root.findViewById(R.id.menu_button_4).setOnClickListener(new unnamed.MainClickListener(this, (byte) 7));
        root.findViewById(R.id.menu_button_5).setOnClickListener(new unnamed.MainClickListener(this, (byte) 8));
        root.findViewById(R.id.menu_button_6).setOnClickListener(new unnamed.MainClickListener(this, (byte) 9));
        root.findViewById(R.id.menu_button_7).setOnClickListener(new unnamed.MainClickListener(this, (byte) 10));
        root.findViewById(R.id.fps_cycle_button).setOnClickListener(new unnamed.MainClickListener(this, (byte) 11));
        root.findViewById(R.id.lut_type_a).setOnClickListener(new unnamed.MainClickListener(this, (byte) 12));
        root.findViewById(R.id.curve_button).setOnClickListener(new unnamed.MainClickListener(this, (byte) 13));
        root.findViewById(R.id.lut_type_b).setOnClickListener(new unnamed.MainClickListener(this, (byte) 14));
        root.findViewById(R.id.camera_retry).setOnClickListener(new unnamed.MainClickListener(this, (byte) 15));
        root.findViewById(R.id.fps_button).setOnClickListener(new unnamed.MainClickListener(this, (byte) 16));
        root.findViewById(R.id.adjust_button_a).setOnClickListener(new unnamed.MainClickListener(this, (byte) 17));
        root.findViewById(R.id.adjust_button_b).setOnClickListener(new unnamed.MainClickListener(this, (byte) 18));
        gridButton.setOnClickListener(new unnamed.MainClickListener(this, (byte) 19));
        root.findViewById(R.id.panel_refresh_button).setOnClickListener(new unnamed.MainClickListener(this, (byte) 20));
        root.findViewById(R.id.delayed_refresh_a).setOnClickListener(new unnamed.MainClickListener(this, (byte) 21));
        root.findViewById(R.id.delayed_refresh_b).setOnClickListener(new unnamed.MainClickListener(this, (byte) 22));
        flagButton.setOnClickListener(new unnamed.MainClickListener(this, (byte) 23));
        root.findViewById(R.id.capture_prepare).setOnClickListener(new unnamed.MainClickListener(this, (byte) 24));
        root.findViewById(R.id.capture_hide_a).setOnClickListener(new unnamed.MainClickListener(this, (byte) 25));
        root.findViewById(R.id.capture_hide_b).setOnClickListener(new unnamed.MainClickListener(this, (byte) 26));
        root.findViewById(R.id.apply_video_settings).setOnClickListener(new unnamed.MainClickListener(this, (byte) 27));
        root.findViewById(R.id.capture_start).setOnClickListener(new unnamed.MainClickListener(this, (byte) 28));

        root.findViewById(R.id.range_full).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 0));
        root.findViewById(R.id.range_limited).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 1));
        root.findViewById(R.id.preset_delete).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 2));
        root.findViewById(R.id.preset_save).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 3));
        root.findViewById(R.id.preset_load).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 4));
        panelToggleButton.setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 5));
        root.findViewById(R.id.remote_close).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 6));
        root.findViewById(R.id.remote_add_row).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 7));
        root.findViewById(R.id.histogram_next).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 8));
        root.findViewById(R.id.key_cancel).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 9));
        root.findViewById(R.id.key_retry).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 10));
        root.findViewById(R.id.key_commit).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 11));
        root.findViewById(R.id.hdr_on).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 12));
        root.findViewById(R.id.hdr_off).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 13));
        root.findViewById(R.id.bits_up).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 14));
        root.findViewById(R.id.bits_down).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 15));
        root.findViewById(R.id.hdr10_toggle_a).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 16));
        root.findViewById(R.id.hdr10_toggle_b).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 17));
        root.findViewById(R.id.hdr10_on).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 18));
        root.findViewById(R.id.histogram_prev).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 19));
        root.findViewById(R.id.hdr10_off).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 20));
        root.findViewById(R.id.option_on).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 21));
        root.findViewById(R.id.option_off).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 22));
        root.findViewById(R.id.stabilizer_on).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 23));
        root.findViewById(R.id.stabilizer_off).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 24));
        root.findViewById(R.id.datetime_dir_a).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 25));
        root.findViewById(R.id.datetime_dir_b).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 26));
        root.findViewById(R.id.focus_lock_on).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 27));
        root.findViewById(R.id.focus_unlock).setOnClickListener(new unnamed.ButtonActionListener(this, (byte) 28));

        root.findViewById(R.id.resolution_up_both).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 0));
        root.findViewById(R.id.resolution_down_both).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 1));
        root.findViewById(R.id.resolution_up).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 2));
        root.findViewById(R.id.resolution_down).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 3));
        root.findViewById(R.id.proportion_next).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 4));
        root.findViewById(R.id.proportion_prev).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 5));
        root.findViewById(R.id.raw_buffer_next).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 6));
        root.findViewById(R.id.histogram_cycle).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 7));
        root.findViewById(R.id.desqueeze_next).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 8));
        root.findViewById(R.id.desqueeze_prev).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 9));
        root.findViewById(R.id.scale_up).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 10));
        root.findViewById(R.id.scale_down).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 11));
        root.findViewById(R.id.desqueeze_toggle_a).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 12));
        root.findViewById(R.id.desqueeze_toggle_b).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 13));
        root.findViewById(R.id.raw_off).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 14));
        root.findViewById(R.id.raw_on).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 15));
        root.findViewById(R.id.exposure_mode_button).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 16));
        root.findViewById(R.id.ev_minus).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 17));
        root.findViewById(R.id.raw_buffer_prev).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 18));
        root.findViewById(R.id.ev_plus).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 19));
        root.findViewById(R.id.reset_settings).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 23));
        root.findViewById(R.id.clipping_button).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 24));
        root.findViewById(R.id.saturation_button).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 25));
        root.findViewById(R.id.preset_open).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 26));
        root.findViewById(R.id.preset_resume).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 27));
        root.findViewById(R.id.preset_describe).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 28));

        // The LUT target's curve and gamut and the source's gamut, one option button each (tags "<group>_<value>").
        ViewGroup lutTo = root.findViewById(R.id.lut_preset_to);
        ViewGroup lutToGamut = root.findViewById(R.id.lut_preset_to_gamut);
        ViewGroup lutFromGamut = root.findViewById(R.id.lut_preset_from_gamut);
        for (int i = 0; i < 3; i++) {
            addOptionButton(lutTo, "lut_preset_to_" + i, new unnamed.OptionClickListener(settings, i, (byte) 0));
            addOptionButton(lutToGamut, "lut_preset_to_gamut_" + i, new unnamed.OptionClickListener(settings, i, (byte) 2));
            addOptionButton(lutFromGamut, "lut_preset_from_gamut_" + i, new unnamed.OptionClickListener(settings, i, (byte) 3));
        }
        root.findViewById(R.id.dnd_on).setOnClickListener(new unnamed.OptionClickListener(settings, 1, (byte) 5));
        root.findViewById(R.id.dnd_off).setOnClickListener(new unnamed.OptionClickListener(settings, -1, (byte) 5));
        // The audio sources, one option button each (tags "audio_source_<source>", the listener's default kind).
        audioScroll = root.findViewById(R.id.audio_scroll);
        audioAnchor = root.findViewById(R.id.audio_anchor);
        audioGroup = root.findViewById(R.id.audio_group);
        indexLabel = root.findViewById(R.id.audio_source_label);
        isoLabel = root.findViewById(R.id.iso_label);
        isoMinus = root.findViewById(R.id.iso_minus);
        isoPicker = root.findViewById(R.id.iso_picker);
        isoPlus = root.findViewById(R.id.iso_plus);
        shutterLabel = root.findViewById(R.id.shutter_label);
        shutterMinus = root.findViewById(R.id.shutter_minus);
        shutterPicker = root.findViewById(R.id.shutter_picker);
        shutterPlus = root.findViewById(R.id.shutter_plus);
        wbLabel = root.findViewById(R.id.wb_label);
        wbPicker = root.findViewById(R.id.wb_picker);
        evPicker = root.findViewById(R.id.ev_picker);
        for (int i = 0; i < audioGroup.getChildCount(); i++) {
            String tag = (String) audioGroup.getChildAt(i).getTag();
            audioGroup.getChildAt(i).setOnClickListener(new unnamed.OptionClickListener(settings, Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1)), (byte) 6));
        }

        int[] wbLists = {R.id.wb_list_0, R.id.wb_list_1, R.id.wb_list_2};
        int[] wbGamuts = {R.id.wb_gamut_0, R.id.wb_gamut_1, R.id.wb_gamut_2};
        for (int i = 0; i < wbLists.length; i++) {
            root.findViewById(wbLists[i]).setOnClickListener(new unnamed.WbOptionClickListener(adapterHolder, i, (byte) 0));
            root.findViewById(wbGamuts[i]).setOnClickListener(new unnamed.WbOptionClickListener(adapterHolder, i, (byte) 1));
        }
        root.findViewById(R.id.seek_pad).setOnTouchListener(new unnamed.SeekTouchListener(settings));
    }

    private void addOptionButton(ViewGroup group, String tag, View.OnClickListener listener) {
        android.widget.Button option = new android.widget.Button(group.getContext());
        option.setTag(tag);
        option.setText(tag.substring(tag.lastIndexOf('_') + 1));
        option.setOnClickListener(listener);
        group.addView(option);
    }

    /** The file list's thumbnails, by path or folder key. */
    public unnamed.ThumbnailCache thumbnailCache = new unnamed.ThumbnailCache();

    /** A duration in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
    public String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Ends a touch focus: the next touch starts its own scan. */
    public void resetTouchState() {
        touchPending = false;
        focusLocked = false;
    }

    /** The horizontal wheels that a reset (WheelChangeTask) turns back, the labels of the brightness and opacity wheels and the focus seek bar. */
    public WheelViewHorizontal microWheel;
    public WheelViewHorizontal monitorWheel;
    public WheelViewHorizontal brightnessWheel;
    public WheelViewHorizontal opacityWheel;
    public TextView brightnessLabel;
    public TextView opacityLabel;
    public android.widget.SeekBar focusSeekBar;

    /** Shows the screen at uiBrightness and the overlay over the preview at uiOpacity, both in percent. */
    public void applyUiBrightness() {
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = uiBrightness / 100f;
        activity.getWindow().setAttributes(params);
        if (overlayView != null) {
            overlayView.setAlpha(uiOpacity / 100f);
        }
    }

    /** The mechanical zoom control left previousState: its controls show the new zoomSpeedState. */
    public void onMechaZoomChanged(int previousState) {
        if (previousState != zoomSpeedState) {
            updateZoomControls();
        }
    }

    /** The mechanical focus control left previousState: its controls show the new focusSpeedState. */
    public void onMechaFocusChanged(int previousState) {
        if (previousState != focusSpeedState) {
            updateFocusControls();
        }
    }

    /**
     * Hands the wheels their listeners: the filter wheel turns through a WheelListener, and a turn of
     * the focus wheel holds the lens at the distance it shows (in zoom mode: zooms to the ratio it shows), in the repeating request.
     */
    public void attachWheelListeners() {
        WheelView filterWheel = rootView.findViewById(R.id.wheel_filter);
        filterWheel.gestureListener.listener = new unnamed.WheelListener(this);
        focusWheel.setOnSeekBarChangeListener(new core.WheelListener() {
            public void onStartTrackingTouch() { }
            public void onProgressChanged() {
                if (!core.AppState.wheelMode.equals(1)) {
                    core.AppState.focusDiopters = unnamed.DisplayUtils.computeFocusDiopters(core.AppState.focusValue, core.AppState.useAlternateFocusRange ? core.AppState.alternateFocusRange : core.AppState.focusRange, core.AppState.focusBase, core.AppState.wheelMax, unnamed.DisplayUtils.toCurve(core.AppState.focusCurve));
                    focusDistance = core.AppState.focusDiopters;
                    manualFocus = true;
                    focusController.applyFocus();
                } else {
                    commitValue();
                }
            }
            public void onStopTrackingTouch() { }
        });
        MCISOWheelView isoWheel = rootView.findViewById(R.id.iso_wheel);
        isoWheel.setOnSeekBarChangeListener(new core.ChangeNotifier() {
            public void onStartTrackingTouch() { }
            public void onProgressChanged() {
                sensitivity = core.AppState.currentIso;
                java.util.ArrayList<String> keys = new java.util.ArrayList<>();
                keys.add(CaptureRequest.SENSOR_SENSITIVITY.getName());
                applyCaptureKeys(keys, true);
            }
            public void onStopTrackingTouch() { }
        });
    }

    /** Sony devices whose stabilization keys are cleared from the preview request (see sonyVersion). */
    public boolean sonyMode;

    /** The panels and buttons that the view update tasks show, hide and select. */
    public View fpsPanel;
    public View zoomBar;
    public View zoomBarLabel;
    public View shutterPanel;
    public View proxyView;
    public View proxyViewAlt;
    public View modeLeft;
    public View modeRight;
    public View hdrPanel;
    public View hdrButton;
    public View isoButton;
    public View evButton;
    public View wbButton;
    public View afButton;
    public View isoRow;
    public View shutterRow;
    public View evRow;
    public View focusPanel;
    public View focusButton;
    public View kelvinPanel;
    public View kelvinButton;
    public View tintPanel;
    public View tintButton;
    public View zoomPanelAlt;
    public View exposurePanel;
    public View exposureButton;
    public unnamed.LevelController levelController = new unnamed.LevelController();

    public void logError(Exception e) {
        logError(e, new Pair[0]);
    }

    /** Sets the key on the request (no key sets nothing); reason names the caller in the log. */
    public <T> void applyRequest(CaptureRequest.Builder builder, CaptureRequest.Key<T> key, T value, String reason) {
        if (builder != null && key != null) {
            builder.set(key, value);
            logDebug(reason + ": " + key.getName() + "=" + value);
        }
    }

    /**
     * Sets the screen's controls to their listeners, each with the action code whose case serves
     * that control: the record button, the five view-panel buttons, the info and option toggles,
     * the double-tap targets of the settings, the preview's touch handling, and the buttons of the
     * file list, photo, camera switch, flash, Bluetooth panel and settings export and import.
     */
    public void bindControls() {
        recordButton = rootView.findViewById(R.id.record_button);
        evLabel = rootView.findViewById(R.id.btn_ev_value);
        overlayController = overlayHelper = primaryRange = rootView.findViewById(R.id.draw_interface);
        curveOverlay = zoomOverlay = rangeView = overlayController;
        secondaryRange = rootView.findViewById(R.id.legend_view);
        filterBadge = rootView.findViewById(R.id.lut_view);
        modeLabel = rootView.findViewById(R.id.mode_label);
        brightnessRecoverControl = rootView.findViewById(R.id.brightness_recover_control);
        shadowsRecoverControl = rootView.findViewById(R.id.shadows_recover_control);
        recordButton.setOnClickListener(new unnamed.ActionClickListener(this, (byte) 4));
        int[] viewPanelButtons = {R.id.btnColor, R.id.btnWB, R.id.btnISO, R.id.btnView, R.id.btnEV};
        byte[] viewPanelCodes = {19, 20, 21, 22, 24};
        for (int i = 0; i < viewPanelButtons.length; i++) {
            rootView.findViewById(viewPanelButtons[i]).setOnClickListener(new unnamed.ActionClickListener3(this, viewPanelCodes[i]));
        }
        unnamed.CheckedChangeHandler screenToggles = new unnamed.CheckedChangeHandler(this, (byte) 0);
        for (int id : unnamed.DialogNegativeListener.INFO_TOGGLES) {
            ((android.widget.CompoundButton) rootView.findViewById(id)).setOnCheckedChangeListener(screenToggles);
        }
        ((android.widget.CompoundButton) rootView.findViewById(R.id.dialog_option_switch)).setOnCheckedChangeListener(screenToggles);
        ((android.widget.CompoundButton) rootView.findViewById(R.id.toggle_gpu_delog)).setOnCheckedChangeListener(screenToggles);
        unnamed.CheckedChangeHandler lutToggles = new unnamed.CheckedChangeHandler(settings, (byte) 1);
        ((android.widget.CompoundButton) rootView.findViewById(R.id.lut_preset_brightness_recover)).setOnCheckedChangeListener(lutToggles);
        ((android.widget.CompoundButton) rootView.findViewById(R.id.lut_preset_shadows_recover)).setOnCheckedChangeListener(lutToggles);
        for (int id : new int[]{R.id.option_selector, R.id.info_reset, R.id.menu_api_legacy, R.id.text_api_legacy, R.id.preset_fit_mode, R.id.btn_ev_value}) {
            View target = rootView.findViewById(id);
            target.setOnTouchListener(new unnamed.SettingsTouchListener(settings, target));
        }
        previewView.setOnTouchListener(new unnamed.TouchGestureListener(this, previewView));
        rootView.findViewById(R.id.files_button).setOnClickListener(new unnamed.ButtonClickListener(this, (byte) 22));
        bindFileStorage();
        rootView.findViewById(R.id.photo_button).setOnClickListener(new unnamed.ActionClickListener(this, (byte) 25));
        rootView.findViewById(R.id.switch_camera_button).setOnClickListener(new unnamed.ActionClickListener(this, (byte) 24));
        flashButton = rootView.findViewById(R.id.flash_button);
        flashButton.setOnClickListener(new unnamed.ActionClickListener2(this, (byte) 11));
        // The Bluetooth button opens its panel; the panel's list lies in the root layout and the button asks the manager for connected remotes.
        rootLayout = (ViewGroup) rootView;
        bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothPanel = rootView.findViewById(R.id.bluetooth_panel);
        bluetoothButton = rootView.findViewById(R.id.bluetooth_button);
        bluetoothButton.setOnClickListener(new unnamed.ActionClickListener2(this, (byte) 22));
        rootView.findViewById(R.id.export_settings_button).setOnClickListener(new unnamed.ActionClickListener2(this, (byte) 15));
        rootView.findViewById(R.id.import_settings_button).setOnClickListener(new unnamed.ActionClickListener2(this, (byte) 16));
        exposureText = rootView.findViewById(R.id.exposure_text);
        shutterText = rootView.findViewById(R.id.shutter_text);
        wbWarningView = rootView.findViewById(R.id.wb_warning_view);
        hintIcon = rootView.findViewById(R.id.hint_icon);
        lensListLayout = rootView.findViewById(R.id.lens_list_layout);
        bindSettingsControls();
        bindViewPanels();
        bindPurchaseControls();
        bindPrivacyPrompt();
        bindRemote();
        bindMonitorControls();
        bindCurveEditor();
        bindFileSelection();
        bindScreenViews();
        bindScreenSteps();
        bindLensPanel();
    }

    /**
     * The lens button opens and closes the lens list (ActionClickListener2 3), whose panel is the list's own layout;
     * the lenses it lists are the cameras the system lists, each a String array whose element 0 is the camera id.
     */
    public void bindLensPanel() {
        lensButton = rootView.findViewById(R.id.lens_button);
        lensPanel = lensListLayout;
        ArrayList<String[]> lenses = new ArrayList<>();
        try {
            for (String id : settings.cameraManager.getCameraIdList()) {
                lenses.add(new String[]{id});
            }
        } catch (CameraAccessException e) {
            reportError(e);
        }
        settings.lensList = lenses;
        lensButton.setOnClickListener(new unnamed.ActionClickListener2(this, (byte) 3));
    }

    /**
     * The info bar and its line (ShowTask 11 shows the bar, ShowTask 0 the line; the line is also the status view it
     * hides) and the settings panel that ShowTask 6 hides.
     */
    public void bindScreenViews() {
        infoBar = rootView.findViewById(R.id.info_bar);
        messageText = statusView = rootView.findViewById(R.id.info_line);
        settingsPanel = rootView.findViewById(R.id.settings_panel);
    }

    /**
     * The AE lock button and the frame rate's label: the button locks exposure (MainFragmentAction 6) or releases it
     * (resetAeLock, which un-selects it); the label names the frame rate setting (MainFragmentAction 7).
     */
    public void bindScreenSteps() {
        aeLockButton = rootView.findViewById(R.id.ae_lock_button);
        fpsLabel = rootView.findViewById(R.id.fps_label);
        aeLockButton.setOnClickListener(v -> {
            if (aeLocked) {
                resetAeLock();
            } else {
                aeLockButton.setSelected(true);
                new unnamed.MainFragmentAction(this, (byte) 6).run();
            }
        });
        new unnamed.MainFragmentAction(this, (byte) 7).run();
    }

    /**
     * The file list's delete button for the files chosen in the select mode: the question is the one a
     * row's delete asks (ConfirmDialogClickListener); yes runs each chosen file's delete action
     * (DialogClickListener 1) and ends the select mode.
     */
    public void bindFileSelection() {
        rootView.findViewById(R.id.file_delete_selected).setOnClickListener(v -> {
            unnamed.DialogBuilder builder = new unnamed.DialogBuilder(hostActivity);
            builder.setTitle(R.string.delete);
            builder.setMessage(R.string.delete_selected_message);
            builder.setPositiveButton(R.string.delete, new unnamed.DialogClickListener(settings, new ArrayList<>(settings.selectedUris), (byte) 1));
            builder.setNegativeButton(R.string.no, new unnamed.DialogCancelTask(settings, (byte) 1));
            unnamed.AlertParams params = (unnamed.AlertParams) builder.p;
            params.cancelListener = new unnamed.DialogCancelListener2(settings, (byte) 1);
            params.themeResId = android.R.drawable.ic_dialog_alert;
            builder.show();
        });
    }

    /**
     * The Bluetooth panel's scan button (the paired devices and those the LE scan finds are listed in the panel), the Remote
     * button as the toggle whose icon a connected remote sets, and the right bar and busy indicator that learned keys mark.
     */
    public void bindRemote() {
        toggleButton = bluetoothButton;
        rightBar = rootView.findViewById(R.id.right_bar);
        busyIndicator = rootView.findViewById(R.id.busy_indicator);
        rootView.findViewById(R.id.bluetooth_scan_button).setOnClickListener(new unnamed.ActionClickListener3(this, (byte) 25));
    }

    /**
     * The histogram view in its waveform types (3, 4) is the waveform; it takes the saved histogram type. The preset list's button shows
     * the preset panel (a card's tap hides it again); the LUT's source
     * pickers take the camera's profile and gamut, and the LUT button asks where the .cube file goes.
     */
    public void bindMonitorControls() {
        waveformView = histogramView;
        settings.restoreHistogramType();
        rootView.findViewById(R.id.preset_panel_button).setOnClickListener(v -> {
            presetPanel.setVisibility(View.VISIBLE);
            presetPanelShown = true;
        });
        rootView.findViewById(R.id.lut_from_current).setOnClickListener(new unnamed.PresetClickListener(settings, (byte) 0));
        rootView.findViewById(R.id.lut_from_current_gamut).setOnClickListener(new unnamed.PresetClickListener(settings, (byte) 1));
        rootView.findViewById(R.id.lut_export_button).setOnClickListener(v -> uiUpdater.exportCubeFile(false));
        curveExtraView = rootView.findViewById(R.id.curve_extra_view);
        wheelControl = rootView.findViewById(R.id.wheel_control);
    }

    /** The curve editor's panels, rows and seek bars, which a loaded preset's curve mode shows and sizes (updateLayoutForMode), and the tone and GPU preset summaries. */
    public void bindCurveEditor() {
        curveControlsBackground = rootView.findViewById(R.id.curve_controls_background);
        curveControlsContainer = rootView.findViewById(R.id.curve_controls_container);
        gradingPanel = rootView.findViewById(R.id.grading_panel);
        offsetPanel = rootView.findViewById(R.id.offset_panel);
        rangePanel = rootView.findViewById(R.id.range_panel);
        curveModeRow = rootView.findViewById(R.id.curve_mode_row);
        progressSeekBar = rootView.findViewById(R.id.progress_seek_bar);
        pivotRow = rootView.findViewById(R.id.pivot_row);
        pivotSeekBar = rootView.findViewById(R.id.pivot_seek_bar);
        contrastRow = rootView.findViewById(R.id.contrast_row);
        contrastSeekBar = rootView.findViewById(R.id.contrast_seek_bar);
        saturationRow = rootView.findViewById(R.id.saturation_row);
        saturationSeekBar = rootView.findViewById(R.id.saturation_seek_bar);
        curveShapeRow = rootView.findViewById(R.id.curve_shape_row);
        offsetRedRow = rootView.findViewById(R.id.offset_red_row);
        offsetRedSeekBar = rootView.findViewById(R.id.offset_red_seek_bar);
        offsetGreenRow = rootView.findViewById(R.id.offset_green_row);
        offsetGreenSeekBar = rootView.findViewById(R.id.offset_green_seek_bar);
        offsetBlueRow = rootView.findViewById(R.id.offset_blue_row);
        offsetBlueSeekBar = rootView.findViewById(R.id.offset_blue_seek_bar);
        exposureRow = rootView.findViewById(R.id.curve_exposure_row);
        exposureSeekBar = rootView.findViewById(R.id.curve_exposure_seek_bar);
        sharpnessRow = rootView.findViewById(R.id.sharpness_row);
        sharpnessSeekBar = rootView.findViewById(R.id.sharpness_seek_bar);
        gainRedRow = rootView.findViewById(R.id.gain_red_row);
        gainRedSeekBar = rootView.findViewById(R.id.gain_red_seek_bar);
        gainGreenRow = rootView.findViewById(R.id.gain_green_row);
        gainGreenSeekBar = rootView.findViewById(R.id.gain_green_seek_bar);
        gainBlueRow = rootView.findViewById(R.id.gain_blue_row);
        gainBlueSeekBar = rootView.findViewById(R.id.gain_blue_seek_bar);
        zoomRow = rootView.findViewById(R.id.zoom_row);
        zoomSeekBar = rootView.findViewById(R.id.zoom_seek_bar);
        manualRedRow = rootView.findViewById(R.id.manual_red_row);
        manualRedSeekBar = rootView.findViewById(R.id.manual_red_seek_bar);
        manualGreenRow = rootView.findViewById(R.id.manual_green_row);
        manualGreenSeekBar = rootView.findViewById(R.id.manual_green_seek_bar);
        manualBlueRow = rootView.findViewById(R.id.manual_blue_row);
        manualBlueSeekBar = rootView.findViewById(R.id.manual_blue_seek_bar);
        curveResetButton = rootView.findViewById(R.id.curve_reset_button);
        advancedCurveView = rootView.findViewById(R.id.advanced_curve_view);
        primaryLabel = rootView.findViewById(R.id.preset_summary_label);
        secondaryLabel = rootView.findViewById(R.id.gpu_preset_summary_label);
    }

    /** The panel shown while the camera permission is missing: ask again (or the app's settings after refusals), exit. */
    public View permissionOverlay;

    /**
     * The privacy prompt, shown until its answer is stored (accept stores it, exit ends the app), and the
     * missing-permission panel's buttons.
     */
    public void bindPrivacyPrompt() {
        privacyOverlay = rootView.findViewById(R.id.privacy_overlay);
        privacyCheck = rootView.findViewById(R.id.privacy_check);
        rootView.findViewById(R.id.privacy_accept).setOnClickListener(new unnamed.MainClickListener(this, (byte) 1));
        rootView.findViewById(R.id.privacy_exit).setOnClickListener(new unnamed.MainClickListener(this, (byte) 0));
        privacyOverlay.setVisibility(privacyAccepted ? View.GONE : View.VISIBLE);
        permissionOverlay = rootView.findViewById(R.id.permission_overlay);
        // Any kind past 28 is ActionClickListener2's default: the missing permissions asked again.
        rootView.findViewById(R.id.permission_ask_again).setOnClickListener(new unnamed.ActionClickListener2(this, (byte) 29));
        rootView.findViewById(R.id.permission_exit).setOnClickListener(new unnamed.MainClickListener(this, (byte) 2));
    }

    /**
     * The view buttons' panels (colour, white balance, ISO wheel, view, EV) and the preset wheels in
     * them with their labels and lists, each wheel turning through the preset updater's wheel
     * listener; the AF and MF labels pick the focus mode.
     */
    public void bindViewPanels() {
        colorPanel = rootView.findViewById(R.id.color_panel);
        kelvinPanel = rootView.findViewById(R.id.wb_panel);
        isoRow = rootView.findViewById(R.id.iso_wheel);
        evRow = rootView.findViewById(R.id.ev_panel);
        imageList = rootView.findViewById(R.id.image_preset_list);
        fpsList = rootView.findViewById(R.id.gpu_preset_list);
        nrList = rootView.findViewById(R.id.nr_preset_list);
        fpsText = rootView.findViewById(R.id.gpu_preset_text);
        presetText = rootView.findViewById(R.id.preset_wheel_text);
        presetModifiedView = rootView.findViewById(R.id.preset_modified_view);
        imageBlueLabel = rootView.findViewById(R.id.image_preset_blue_label);
        imageContrastLabel = rootView.findViewById(R.id.image_preset_contrast_label);
        imageDesaturateLabel = rootView.findViewById(R.id.image_preset_desaturate_label);
        imageGreenLabel = rootView.findViewById(R.id.image_preset_green_label);
        imageHighlightsLabel = rootView.findViewById(R.id.image_preset_highlights_label);
        imageRedLabel = rootView.findViewById(R.id.image_preset_red_label);
        imageSaturationLabel = rootView.findViewById(R.id.image_preset_saturation_label);
        imageShadowsLabel = rootView.findViewById(R.id.image_preset_shadows_label);
        imageVibranceLabel = rootView.findViewById(R.id.image_preset_vibrance_label);
        gpuBlackLabel = rootView.findViewById(R.id.gpu_preset_black_label);
        gpuBlueLabel = rootView.findViewById(R.id.gpu_preset_blue_label);
        gpuBrightnessLabel = rootView.findViewById(R.id.gpu_preset_brightness_label);
        gpuCenterLabel = rootView.findViewById(R.id.gpu_preset_center_label);
        gpuContrastLabel = rootView.findViewById(R.id.gpu_preset_contrast_label);
        gpuGammaLabel = rootView.findViewById(R.id.gpu_preset_gamma_label);
        gpuGreenLabel = rootView.findViewById(R.id.gpu_preset_green_label);
        gpuHeightLabel = rootView.findViewById(R.id.gpu_preset_height_label);
        gpuHighlightsLabel = rootView.findViewById(R.id.gpu_preset_highlights_label);
        gpuMiddlesLabel = rootView.findViewById(R.id.gpu_preset_middles_label);
        gpuRedLabel = rootView.findViewById(R.id.gpu_preset_red_label);
        gpuShadowsLabel = rootView.findViewById(R.id.gpu_preset_shadows_label);
        nrRadiusLabel = rootView.findViewById(R.id.nr_preset_nr_radius_label);
        nrStrengthLabel = rootView.findViewById(R.id.nr_preset_nr_strength_label);
        sharpenRadiusLabel = rootView.findViewById(R.id.nr_preset_sharpen_radius_label);
        sharpenStrengthLabel = rootView.findViewById(R.id.nr_preset_sharpen_strength_label);
        blackValueLabel = rootView.findViewById(R.id.preset_black_label);
        presetBlueLabel = rootView.findViewById(R.id.preset_blue_label);
        presetBrightnessLabel = rootView.findViewById(R.id.preset_brightness_label);
        presetCenterLabel = rootView.findViewById(R.id.preset_center_label);
        presetContrastLabel = rootView.findViewById(R.id.preset_contrast_label);
        presetGammaLabel = rootView.findViewById(R.id.preset_gamma_label);
        presetGreenLabel = rootView.findViewById(R.id.preset_green_label);
        presetHeightLabel = rootView.findViewById(R.id.preset_height_label);
        presetHighlightsLabel = rootView.findViewById(R.id.preset_highlights_label);
        presetLevelLabel = rootView.findViewById(R.id.preset_level_label);
        presetMiddlesLabel = rootView.findViewById(R.id.preset_middles_label);
        presetRedLabel = rootView.findViewById(R.id.preset_red_label);
        presetShadowsLabel = rootView.findViewById(R.id.preset_shadows_label);
        presetStopsLabel = rootView.findViewById(R.id.preset_stops_label);
        presetWidthLabel = rootView.findViewById(R.id.preset_width_label);
        dotDensityLabel = rootView.findViewById(R.id.dot_density_label);
        unnamed.WheelChangeListener wheels = (unnamed.WheelChangeListener) presetUpdater.store;
        for (ViewGroup list : new ViewGroup[]{imageList, fpsList, nrList, rootView.findViewById(R.id.preset_wheel_list)}) {
            ViewGroup rows = (ViewGroup) list.getChildAt(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i) instanceof WheelViewHorizontal) {
                    ((WheelViewHorizontal) rows.getChildAt(i)).listener = wheels;
                }
            }
        }
        ViewGroup wbButtons = rootView.findViewById(R.id.wb_mode_list);
        for (int i = 0; i < wbButtons.getChildCount(); i++) {
            View button = wbButtons.getChildAt(i);
            button.setOnClickListener(v -> selectWbMode(Integer.valueOf((String) v.getTag())));
        }
        rootView.findViewById(R.id.focus_auto).setOnClickListener(v -> setFocusMode("touch"));
        rootView.findViewById(R.id.focus_manual).setOnClickListener(v -> setFocusMode("manual"));
    }

    /** The white-balance choice is the camera's AWB mode (stored per camera); the preview request gets it (a mode the camera lacks gives AUTO). */
    public void selectWbMode(int mode) {
        savedWbMode = awbMode = mode;
        settingsStore.saveWbPresets();
        uiUpdater.applyAwbMode();
        updatePreview();
    }

    /**
     * The focus mode: "touch" focuses at a tap on the preview, "manual" holds the lens where the
     * focus wheel (shown in it: focusWheelMode 1) puts it; leaving manual gives the focus back to the camera.
     */
    public void setFocusMode(String mode) {
        focusMode = mode;
        core.AppState.focusMode = mode;
        boolean manual = mode.equals("manual");
        if (!manual) {
            manualFocus = false;
        }
        focusWheelMode = manual ? 1 : 0;
        if (manual) {
            focusWheel.showWheel();
        } else {
            focusWheel.hideWheel();
        }
        settings.refreshFocusViews();
        updateFocusControls();
        focusController.applyFocus();
    }

    /**
     * The purchase surfaces: the pro button opens the purchase window (SwitchTask 15), the RAW button
     * offers it again after a decline; the donate button asks the store for the donations' prices, which
     * the status views show, and a tap on a price buys that donation.
     */
    public void bindPurchaseControls() {
        proButton = rootView.findViewById(R.id.pro_button);
        proButton.setOnClickListener(v -> new unnamed.SwitchTask(this, mainActivity, "proButton").run());
        rootView.findViewById(R.id.offer_button).setOnClickListener(new unnamed.ActionClickListener2(this, (byte) 4));
        final unnamed.DonationManager donations = new unnamed.DonationManager();
        storeHelper = donations;
        rootView.findViewById(R.id.donate_button).setOnClickListener(v -> donations.queryPrices(activity, new unnamed.PermissionResultHandler(settings, (byte) 0)));
        for (int i = 0; i < statusViews.length; i++) {
            statusViews[i].setOnClickListener(new unnamed.ClickAction(this, unnamed.DonationManager.donationProductIds[i], (byte) 0));
        }
    }

    /** After a configuration change the next frame refreshes the layout and asks for a preview frame. */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        android.view.Choreographer.getInstance().postFrameCallback(new unnamed.ConfigChangeOwner(this));
    }

    /** Watches displays while the screen is resumed: an added one may take the output, a removed one drops the presentation. */
    public final unnamed.DisplayRemovalListener displayListener = new unnamed.DisplayRemovalListener(this);

    /**
     * The photo reader, built once like the preview task's still reader but for the camera's JPEG:
     * the still image handler saves each image that a shot's request delivers to it.
     */
    public Surface photoSurface() {
        if (captureReader == null) {
            captureReader = ImageReader.newInstance(PREVIEW_SIZE.getWidth(), PREVIEW_SIZE.getHeight(), android.graphics.ImageFormat.JPEG, 4);
            captureReader.setOnImageAvailableListener(new unnamed.ImageAvailableHandler(this, (byte) 0), backgroundHandler);
        }
        return captureReader.getSurface();
    }

    /** The recording UI: the timers at both edges in their panel, the second timer, the blinking overlay; recordView is the record button. */
    public void bindRecordViews() {
        recordPanel = rootView.findViewById(R.id.record_panel);
        leftRecordButton = rootView.findViewById(R.id.left_record_time);
        rightRecordButton = rootView.findViewById(R.id.right_record_time);
        secondaryRecordButton = rootView.findViewById(R.id.secondary_record_time);
        recordingOverlay = rootView.findViewById(R.id.recording_overlay);
        recordView = recordButton;
    }
}
