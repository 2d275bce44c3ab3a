/*
 * Runs the camera screen that MainActivity starts and exercises settings export and import and the
 * Bluetooth remote through the screen's click listeners. pick clicks a document action, answers
 * the picker it opens with a URI and lets the loopers settle. The content resolver shadow supplies
 * the streams behind that URI. The import checks cover a round trip, a file naming another app,
 * and a file from another device that needs a confirming dialog. The remote test scans, connects,
 * learns a long press from GATT notifications and then sees it acted on.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ActionClickListener2;
import unnamed.ActionClickListener3;
import unnamed.GattCallbackHandler;
import unnamed.PresetClickListener;
import unnamed.Prefs;

/** Presets, settings export and import, LUT export and the Bluetooth remote, on the screen MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class PresetJobsTest {

    /**
     * Kept from start so that the cleanup can take down the same activity the test used.
     */
    private ActivityController<MainActivity> screenHost;

    private MainActivity start() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        MainActivity activity = screenHost.get();
        return activity;
    }

    /** The screen closes its camera and image reader as Android would take it down. */
    @After
    public void closeScreen() {
        // Pause, stop and destroy in Android's order, so the screen's teardown closes its camera
        // and reader.
        screenHost.pause().stop().destroy();
    }

    /** Clicks the button's listener and answers the document picker it opens with the uri. */
    private static Intent pick(MainActivity activity, int mode, Uri uri) {
        // The listener is clicked with a null view; the byte mode chooses which document action it
        // starts.
        new ActionClickListener2(activity.cameraFragment, (byte) mode).onClick(null);
        // get removes the request from the queue, so each pick answers the one its own click just
        // made.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        StartApp.settle(activity);
        return asked.intent;
    }

    @Test
    public void exportedSettingsImportAgainAsTheyWereAndAnotherAppsFileIsRefused() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = Prefs.getPrefs(activity);
        // One value of each preference type, including a long beyond int range (1L << 40 =
        // 1099511627776), so the round trip must keep each type.
        prefs.edit().putInt("fps", 25).putFloat("gamma", 0.45F).putLong("since", 1L << 40)
                .putBoolean("grid", true).putString("camera", "0").commit();
        // The white balance presets live in a separate preferences store; their entry checks that
        // the export carries them too.
        SharedPreferences wb = activity.cameraFragment.presetStore;
        wb.edit().putString("wb_preset_100", "100|Tungsten|3200|0").commit();
        // The snapshot is copied, so later edits cannot change the expected map.
        Map<String, ?> saved = new HashMap<>(prefs.getAll());
        Uri file = Uri.parse("content://test/settings.json");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Anything the app writes to this URI lands in the written buffer.
        shadowOf(activity.getContentResolver()).registerOutputStream(file, written);

        // Mode 15 starts ACTION_CREATE_DOCUMENT with a .json title and writes the export.
        Intent asked = pick(activity, 15, file);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.getAction());
        assertTrue(asked.getStringExtra(Intent.EXTRA_TITLE).endsWith(".json"));
        assertTrue(written.size() > 0);

        // One key is changed, one removed and one added, and the presets are cleared. An exact
        // match with the snapshot therefore needs the import to restore and to drop keys.
        prefs.edit().putInt("fps", 60).remove("grid").putString("lut", "x").commit();
        wb.edit().clear().commit();
        // A stream can be read only once, so a fresh one is registered before every import, here
        // and in the loop below.
        shadowOf(activity.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(written.toByteArray()));
        pick(activity, 16, file);
        assertEquals(saved, prefs.getAll());
        assertEquals("100|Tungsten|3200|0", wb.getString("wb_preset_100", null));

        // A file whose "a" names another app changes nothing.
        prefs.edit().putInt("fps", 60).commit();
        // The replace relies on the export containing "a":"mcpro24fps" exactly. If nothing
        // matched, the import would succeed and fps would become 25, failing the next check.
        String other = written.toString("UTF-8").replace("\"a\":\"mcpro24fps\"", "\"a\":\"otherapp\"");
        shadowOf(activity.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(other.getBytes("UTF-8")));
        pick(activity, 16, file);
        assertEquals(60, prefs.getInt("fps", 0));
        assertEquals(activity.getString(R.string.import_config_wrong_app, "otherapp"),
                activity.cameraFragment.statusText.getText().toString());

        // A file from another device is applied only once the question is answered yes.
        String device = written.toString("UTF-8").replaceAll("\"p\":\"[^\"]*\"", "\"p\":\"other phone\"");
        // The first pass cancels and the second applies. After each pick, fps is still 60 because
        // the dialog is waiting; only apply brings back 25.
        for (int button : new int[]{R.string.cancel_alt, R.string.apply}) {
            shadowOf(activity.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(device.getBytes("UTF-8")));
            pick(activity, 16, file);
            assertEquals(60, prefs.getInt("fps", 0));
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // Only Button views with the label are clicked among the matches in the dialog's
            // window.
            activity.cameraFragment.dialogHolder.getWindow().getDecorView().findViewsWithText(found, activity.getText(button), View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view instanceof android.widget.Button) {
                    view.performClick();
                }
            }
            // Lets the work started by the button finish before the next pass or the final check.
            StartApp.settle(activity);
        }
        assertEquals(25, prefs.getInt("fps", 0));
    }

    @Test
    public void aRemoteFoundByTheScanAndTappedConnectsAndItsLongPressIsLearnedAndRecognised() throws Exception {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;
        CameraSettingsController settings = screen.settings;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // The byte 25 click starts the LE scan, and the test answers through the first callback
        // registered with the scanner.
        new ActionClickListener3(screen, (byte) 25).onClick(null);
        ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // A result with rssi -50, no scan record and timestamp 0.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0L));
        StartApp.settle(activity);
        // The row's tag is built from the address in lower case, with colons turned into
        // underscores.
        screen.rootView.findViewWithTag("bt_device_aa_bb_cc_dd_ee_01").performClick();
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Tapping the row connected to the device; the first GATT's callback is the app's handler.
        GattCallbackHandler remote = (GattCallbackHandler) shadowOf(gatt).getGattCallback();
        settings.stopDeviceScan();
        // Stopping the scan removes the callback from the scanner.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        BluetoothGattCharacteristic key = new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), 0x10, 0);
        View learn = new View(activity);
        // The learn view's tag is the map of view ids the listener is given, with doubleButtonID
        // 11 and longSpinnerID 12.
        Map<String, Object> ids = new HashMap<>();
        ids.put("doubleButtonID", 11);
        ids.put("longSpinnerID", 12);
        learn.setTag(ids);

        // The byte 3 click starts learning and shows the help panel.
        new PresetClickListener(settings, (byte) 3).onClick(learn);
        assertEquals(View.VISIBLE, screen.helpPanel.getVisibility());
        // A "D" then a "U" notification are learned as the down and up codes, each formatted as
        // characteristic UUID, colon, value.
        key.setValue("D");
        remote.onCharacteristicChanged(gatt, key);
        key.setValue("U");
        remote.onCharacteristicChanged(gatt, key);
        StartApp.settle(activity);
        assertEquals("0000fff1-0000-1000-8000-00805f9b34fb:D", settings.longCodeDown);
        assertEquals("0000fff1-0000-1000-8000-00805f9b34fb:U", settings.longCodeUp);

        // The button is unselected first, so the change the remote makes can be seen.
        screen.rightButton.setSelected(false);
        key.setValue("D");
        remote.onCharacteristicChanged(gatt, key);
        StartApp.settle(activity);
        assertTrue(screen.rightButton.isSelected());
        // The up code is unchanged, so this press was recognised, not learned again.
        assertEquals("0000fff1-0000-1000-8000-00805f9b34fb:U", settings.longCodeUp);
    }
}
