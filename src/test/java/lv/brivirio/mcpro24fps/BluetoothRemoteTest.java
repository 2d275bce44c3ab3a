/*
 * Drives the Bluetooth LE remote end to end through Robolectric's Bluetooth shadows. connect pairs
 * a named LE device, adds a second scan result, launches the app, opens the panel, scans and taps
 * the remote's row. It then gives the opened GATT a service whose notify characteristic stands for
 * the keys and reports the connection. send injects a key notification, addRow creates a named key
 * row through the dialog, and slot reads the saved configuration. The cases cover learning and
 * running a key, an unknown key with a dropped link, and learning around a status change and a
 * cancel.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Bluetooth LE remote from the start: the panel's scan lists the remote, a tap connects it, its keys are learned and run their functions. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothRemoteTest {
    /**
     * Learned codes are stored as this UUID, a colon and the notified value, so a "D" notification
     * becomes KEY + ":D".
     */
    private static final String KEY = "0000fff1-0000-1000-8000-00805f9b34fb";

    private ActivityController<MainActivity> host;
    private MainActivity activity;
    private CameraActivity screen;
    private BluetoothDevice remote;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic key;

    @After
    public void closeScreen() {
        host.pause().stop().destroy();
    }

    /**
     * Every click is followed by settle, so work the click posts has run before the next step or
     * assertion.
     */
    private void press(int id) {
        activity.findViewById(id).performClick();
        StartApp.settle(activity);
    }

    /** A paired LE remote and a scan that sees one more device; the Remote button, Scan, then a tap on the remote's row connects it. */
    private ViewGroup connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        remote = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(remote).setName("Remote");
        shadowOf(remote).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(adapter).setBondedDevices(Collections.singleton(remote));
        // The scanner returns one extra device at RSSI -60 with no record, so its row can only
        // show its address.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), null, -60, 0L));
        host = StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        activity = host.get();
        screen = activity.cameraFragment;

        press(R.id.bluetooth_button);
        press(R.id.bluetooth_scan_button);
        ViewGroup list = activity.findViewById(R.id.bluetooth_panel_content);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The bonded remote is listed first under its name and the scanned device second under its
        // address.
        assertEquals(2, list.getChildCount());
        assertEquals("Remote", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("AA:BB:CC:DD:EE:02", ((TextView) list.getChildAt(1)).getText().toString());

        // The row tag is "bt_device_" plus the lowercased address with colons replaced by
        // underscores: AA:BB:CC:DD:EE:01 gives bt_device_aa_bb_cc_dd_ee_01.
        list.findViewWithTag("bt_device_aa_bb_cc_dd_ee_01").performClick();
        // The tap opened exactly one GATT on the remote, and the service is added to that GATT.
        gatt = shadowOf(remote).getBluetoothGatts().get(0);
        BluetoothGattService keys = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        key = new BluetoothGattCharacteristic(UUID.fromString(KEY), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The remote sends its notifications once its client configuration descriptor is written.
        key.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        keys.addCharacteristic(key);
        shadowOf(gatt).addDiscoverableService(keys);
        shadowOf(gatt).notifyConnection(remote.getAddress());
        StartApp.settle(activity);
        return list;
    }

    /** The remote notifies its key characteristic with the value. */
    private void send(String value) {
        key.setValue(value);
        // The callback is called directly, as a real notification from the remote would be, and
        // settle then runs what the screen posts in response.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, key);
        StartApp.settle(activity);
    }

    /** Opens the keys panel and adds a row named in the dialog; the row comes back. */
    private ViewGroup addRow(String name) {
        press(R.id.remote_buttons_toggle);
        press(R.id.remote_add_row);
        // The dialog is the app's own AlertDialog class: child 0 of its custom panel is the name
        // field, and buttonListeners[0] is the positive button.
        unnamed.AlertDialog dialog = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.controller.customPanel.getChildAt(0)).setText(name);
        dialog.controller.buttonListeners[0].onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        StartApp.settle(activity);
        // The new row is the last child of settingsContainer.
        return (ViewGroup) screen.settingsContainer.getChildAt(screen.settingsContainer.getChildCount() - 1);
    }

    private JSONObject slot(String name) {
        // buttonConfigs is read as a JSONArray whose first element maps slot names such as
        // shortButton, longButton and doubleButton to their codes and functions.
        return ((org.json.JSONArray) screen.settings.buttonConfigs).optJSONObject(0).optJSONObject(name);
    }

    @Test
    public void aKeyLearnedFromTheConnectedRemoteRunsTheFunctionItWasGiven() throws Exception {
        connect();
        assertEquals("AA:BB:CC:DD:EE:01", CameraSettingsController.connectedDeviceAddress);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(1, screen.settings.frameList.size());

        // The row's short button learns the key's press and release; Save keeps them and shows the function list.
        ViewGroup row = addRow("Rec");
        // Child 1 of the row learns the short press; these steps use child 3 for the long press, 5
        // for the double press and 2 for the function spinner.
        row.getChildAt(1).performClick();
        send("D");
        send("U");
        press(R.id.key_commit);
        assertEquals(KEY + ":D", slot("shortButton").getString("codeDown"));
        assertEquals(KEY + ":U", slot("shortButton").getString("codeUp"));
        Spinner functions = (Spinner) row.getChildAt(2);
        assertEquals(View.VISIBLE, functions.getVisibility());
        assertTrue(row.getChildAt(3).isEnabled());
        functions.setSelection(1);
        StartApp.settle(activity);
        // Choosing spinner position 1 stores function 11 for the press and 12 for the release.
        assertEquals(11, slot("shortButton").getInt("funcDown"));
        assertEquals(12, slot("shortButton").getInt("funcUp"));

        // The press records as the record button does; the release runs nothing, the next press stops.
        assertFalse(screen.isRecording);
        // The learned press code now maps to a function, so it starts recording; the second press
        // stops it.
        send("D");
        assertTrue(screen.isRecording);
        send("U");
        assertTrue(screen.isRecording);
        send("D");
        assertFalse(screen.isRecording);
    }

    @Test
    public void anUnknownKeyRunsNothingAndADroppedLinkHidesTheRemotesRow() {
        ViewGroup list = connect();
        send("X");
        assertFalse(screen.isRecording);
        // Because no mapping exists for KEY + ":X", the notification is ignored.
        assertNull(screen.buttonIdMap.get(KEY + ":X"));

        shadowOf(gatt).notifyDisconnection(remote.getAddress());
        StartApp.settle(activity);
        // When the link drops, the remote's row is hidden but stays in the list, and the GATT is
        // closed.
        assertEquals(View.GONE, list.findViewWithTag("bt_device_aa_bb_cc_dd_ee_01").getVisibility());
        assertTrue(screen.settings.frameList.isEmpty());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void learningKeepsItsCodesApartFromTheStatusLineAndACancelledLearnLeavesNoStep() throws Exception {
        connect();
        ViewGroup row = addRow("Keys");

        // A size change while a double press is learned changes the status line, not the learned codes.
        row.getChildAt(5).performClick();
        send("A");
        press(R.id.resolution_up);
        send("B");
        press(R.id.key_commit);
        assertEquals(KEY + ":A", slot("doubleButton").getString("codeDown"));
        assertEquals(KEY + ":B", slot("doubleButton").getString("codeUp"));
        Size size = CameraActivity.videoSize;
        // The label is the static videoSize formatted as width, "x", height.
        assertEquals(size.getWidth() + "x" + size.getHeight(), screen.settings.resolutionLabel);

        // A long-press learn cancelled after the press: learning it again takes press then release in order.
        row.getChildAt(3).performClick();
        send("P");
        // Cancelling after only the press has been learned must not leave that press counted, so
        // the next learn records P as the press and R as the release.
        press(R.id.key_cancel);
        row.getChildAt(3).performClick();
        send("P");
        send("R");
        press(R.id.key_commit);
        assertEquals(KEY + ":P", slot("longButton").getString("codeDown"));
        assertEquals(KEY + ":R", slot("longButton").getString("codeUp"));
    }
}
