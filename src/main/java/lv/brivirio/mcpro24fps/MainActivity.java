/*
 * Hosts the camera screen fragment and acts as its bridge to the window. onCreate attaches a
 * single CameraActivity under the tag "camera" and opens the white-balance preset store.
 * Permission answers, document-picker results and conversion-notification intents all arrive here
 * and are passed on to that fragment. The fragment calls back into refreshActivity,
 * notifyUserInteraction, onDialogCancelled and the preset hooks. The public fields and statics are
 * shared state that other classes read and write directly on this host.
 */
package lv.brivirio.mcpro24fps;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher: the window that hosts the camera screen (CameraActivity, held as a fragment), asks
 * for the permissions it needs and hands their results to it. The screen reaches this host
 * through its mainActivity, hostActivity and activity fields.
 */
public class MainActivity extends Activity {
    /**
     * Request code used by requestMissingPermissions; onRequestPermissionsResult ignores answers
     * that carry any other code.
     */
    public static final int PERMISSION_REQUEST = 1;
    // The white-balance preset members that PresetSaveClickListener reaches on its host target.
    public SharedPreferences wbPresetPrefs;
    public ArrayList customWbPresets = new ArrayList();
    public ArrayList wbPresetIds = new ArrayList();
    public List defaultWbPresets = new ArrayList();
    public Object wbPresetView;
    public unnamed.CameraUiUpdater2 uiUpdater;
    public Object cameraSession;

    public CameraActivity cameraFragment;
    /**
     * Uptime in milliseconds of the last preview touch, set by notifyUserInteraction.
     */
    public long lastInteraction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the screen does not time out while
        // the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_screen);
        FragmentManager fragments = getFragmentManager();
        // After a recreation the framework restores the fragment itself, so it is looked up by tag
        // first; adding one unconditionally would stack a second camera screen.
        cameraFragment = (CameraActivity) fragments.findFragmentByTag("camera");
        wbPresetPrefs = getSharedPreferences("wb_presets", MODE_PRIVATE);
        if (cameraFragment == null) {
            cameraFragment = new CameraActivity();
            // commitNow attaches the fragment synchronously, so it exists before onCreate returns
            // and before onPostCreate routes an intent to it.
            fragments.beginTransaction().add(R.id.camera_container, cameraFragment, "camera").commitNow();
        }
    }

    /** Asks for the camera and audio permissions that are not granted yet; true when none is missing. */
    public boolean requestMissingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String[] group : new String[][]{CameraActivity.VIDEO_PERMISSIONS, CameraActivity.AUDIO_PERMISSIONS}) {
            for (String permission : group) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // When nothing is missing, no dialog is shown and the caller may go on at once; a false
        // return means the answer comes later through onRequestPermissionsResult.
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || cameraFragment == null) {
            return;
        }
        HashMap<String, Boolean> results = new HashMap<>();
        // The loop stops at the shorter array; an interrupted request delivers empty arrays, and
        // the fragment then gets an empty map.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        cameraFragment.onPermissionsResult(results);
    }

    /** Called by the screen after its state and layout changed: lays the window out again. */
    public void refreshActivity() {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            // requestLayout asks for a new measure and layout pass and invalidate asks for a
            // redraw; both are needed because a change may alter sizes or only pixels.
            content.requestLayout();
            content.invalidate();
        }
    }

    /** A touch on the preview counts as user interaction for the screen timeout. */
    public void notifyUserInteraction() {
        // The uptime clock excludes deep sleep, so this value is only comparable with other
        // uptimeMillis readings.
        lastInteraction = SystemClock.uptimeMillis();
        onUserInteraction();
    }

    /** A cancelled dialog gives the window back to the camera screen in full screen. */
    public void onDialogCancelled() {
        // Hides the status and navigation bars again; IMMERSIVE_STICKY lets a swipe show them only
        // briefly instead of leaving them up.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Presets were added or removed: the screen reloads its preset panels. */
    public void onPresetsChanged() {
        if (cameraFragment != null) {
            cameraFragment.refreshPresetPanels();
        }
    }

    /** The id in field 0 of a "id|name|..." preset record, -1 when it is not a number. */
    public static int parsePresetId(String preset) {
        try {
            // The -1 limit keeps empty trailing fields, and trim allows spaces around the id:
            // "12|Day|..." gives 12, " 7 |x" gives 7, "a|b" or "|b" gives -1, and a string without
            // '|' is parsed whole.
            return Integer.parseInt(preset.split("\\|", -1)[0].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void updateWbControls() {
        if (cameraFragment != null) {
            cameraFragment.updateWbPresetControls();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A cold start from a notification carries the request in the launch intent; onNewIntent
        // covers a window that is already running.
        openFileManagerTab(getIntent());
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent instead of the one the activity
        // started with.
        setIntent(intent);
        openFileManagerTab(intent);
    }

    /**
     * A conversion notification opens the file list on its tab ("video" or "raw") with the
     * finished files marked: the request waits in pendingShare until the camera screen shows it.
     */
    public void openFileManagerTab(android.content.Intent intent) {
        String tab = intent != null ? intent.getStringExtra("rp_fm_tab") : null;
        if (tab == null) {
            return;
        }
        // A "raw" tab builds the collector with 2, and any other tab builds it with 0.
        unnamed.UriCollector request = new unnamed.UriCollector(tab.equals("raw") ? 2 : 0);
        String uri = intent.getStringExtra("rp_fm_uri");
        // The single uri/name pair is added first; a missing URI extra gives a null Uri, and the
        // name is kept.
        request.addUnique(uri != null ? android.net.Uri.parse(uri) : null, intent.getStringExtra("rp_fm_name"));
        ArrayList<String> names = intent.getStringArrayListExtra("rp_fm_names");
        ArrayList<String> uris = intent.getStringArrayListExtra("rp_fm_uris");
        if (names != null && uris != null) {
            for (int i = 0; i < names.size() && i < uris.size(); i++) {
                // The two lists are paired by index up to the shorter one; an empty URI entry is
                // added as a null Uri with its name.
                request.addUnique(uris.get(i).isEmpty() ? null : android.net.Uri.parse(uris.get(i)), names.get(i));
            }
        }
        // The request waits in a static that the camera screen reads when it opens the list; a
        // later notification replaces it before then.
        CameraSettingsController.pendingShare = request;
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
        runOnUiThread(new unnamed.ShowTask(cameraFragment.settings, (byte) 23));
    }

    // ---- members reached by the users, not yet given their own code above
    public static Float imagePresetField10;
    public static Float imagePresetField11;
    public static Float imagePresetField13;
    public static Float imagePresetField2;
    public static Float imagePresetField3;
    public static Float imagePresetField4;
    public static Float imagePresetField5;
    public static Float imagePresetField6;
    public static Float imagePresetField7;
    public static Float imagePresetField8;
    public static Float imagePresetField9;
    public static int selectedGpuPresetId;
    public static int selectedGpuPresetSource;
    public static int selectedImagePresetId;
    public static int selectedImagePresetSource;
    public static int selectedNrPresetId;
    public static int selectedNrPresetSource;
    public static int selectedPresetId;
    public static int selectedPresetSource;
    public static int selectedWbPresetId;
    public static Boolean wbPresetFlag = false;

    /** The screen starts its document pickers on this window: their answers go back to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the window that started the picker, so they are forwarded for the fragment
        // to match its own request codes.
        cameraFragment.onActivityResult(requestCode, resultCode, data);
    }
}
