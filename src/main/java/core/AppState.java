package core;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

import java.util.concurrent.Executors;

import unnamed.ExecutorHolder;

/**
 * The camera screen's shared state that its wheels and overlays read and write: the current
 * camera, the zoom and focus wheel positions with their limits and curves, the ISO and its range,
 * the input locks and the executors the views post their notices to.
 */
public final class AppState {
    public static String logTag = "mcpro24fps";

    public static ExecutorHolder executor = new ExecutorHolder(Executors.newSingleThreadExecutor());
    public static ExecutorHolder backgroundExecutor = new ExecutorHolder(Executors.newSingleThreadExecutor());

    public static String cameraId = "0";
    public static CameraCharacteristics cameraInfo;

    public static boolean locked = false;
    public static boolean touchDisabled = false;
    public static Integer inputMode = 0;
    public static Integer wheelMode = 0;

    public static int currentIso = 100;
    public static Range<Integer> isoRange = new Range<>(50, 3200);

    public static Long wheelMax = 1000L;
    public static float wheelSweepDegrees = 90.0F;

    public static Long zoomValue = 0L;
    public static long zoomMinLimit = -1L;
    public static long zoomMaxLimit = -1L;
    public static Float maxZoom = 1.0F;
    public static Float minZoom = 1.0F;
    public static Float zoomScale = 1.0F;
    public static Integer zoomCurve = 100;
    public static boolean zoomRatioMode = true;
    public static boolean zoomRatioOverride = false;
    public static Rect cropRegion = new Rect();

    public static String focusMode = "auto";
    public static Long focusValue = 0L;
    public static long focusMinLimit = -1L;
    public static long focusMaxLimit = -1L;
    public static Integer focusCurve = 100;
    public static float focusDiopters = 0.0F;
    public static float focusRange = 10.0F;
    public static float alternateFocusRange = 10.0F;
    public static boolean useAlternateFocusRange = false;
    public static float focusBase = 0.0F;

    public static int kelvinsSampleStep = 0;
    public static int evSampleStep = 0;
    public static float[] redWeights = new float[256];
    public static float[] greenWeights = new float[256];
    public static float[] blueWeights = new float[256];
}
