/*
 * Handles Bluetooth LE GATT events for one device used as a remote control for the camera
 * controller. After connection it discovers services and enables notifications on every
 * characteristic outside three excluded UUIDs, writing the client-config descriptors one at a time
 * from a queue, then records the device as connected. Each notification becomes a "uuid:value"
 * code, which either completes a key-learning step in one of the controller's edit flows or, once
 * learned, triggers a UI task or mapped function. On disconnect it hides the device view, drops
 * the gatt from the connected list and closes it.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class GattCallbackHandler extends BluetoothGattCallback {
    public final BluetoothDevice device;
    public final CameraSettingsController mainActivity;
    /**
     * The standard Bluetooth Client Characteristic Configuration descriptor; writing it tells the
     * peripheral to send notifications or indications.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Descriptors waiting to be written, with the one in flight at the head; GATT allows only one
     * outstanding write, so they are sent in sequence.
     */
    private final ArrayList<BluetoothGattDescriptor> pendingDescriptors = new ArrayList<>();

    public GattCallbackHandler(CameraSettingsController mainActivity, BluetoothDevice device) {
        this.mainActivity = mainActivity;
        this.device = device;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        CameraSettingsController neuralLayer = this.mainActivity;
        CameraActivity mainActivity = neuralLayer.activity;
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 0) {
            String str = new String(value, StandardCharsets.UTF_8);
            String uuid = characteristic.getUuid().toString();
            // The code is the characteristic UUID, a colon and the UTF-8 value, so value "1" on
            // characteristic U gives "U:1".
            StringBuilder sb = new StringBuilder(uuid.length() + 1 + str.length());
            sb.append(uuid);
            sb.append(":");
            sb.append(str);
            String sb2 = sb.toString();
            int mapping = -1;
            try {
                // A code with no mapping returns null, and unboxing it throws, which leaves
                // mapping at -1; any value above -1 means the code is already assigned to a
                // function.
                mapping = (Integer) mainActivity.buttonIdMap.get(sb2);
            } catch (Exception e) {
                // no mapping for this value; keep -1
            }
            // Learning works in pairs. The first unmapped code is stored as the down code and the
            // flag moves to the up step. The next unmapped code that differs from it is stored as
            // the up code. For example, with isFpsChanged set, code X becomes longCodeDown, and a
            // later Y that is not X becomes longCodeUp. Only the first flag that is set in this
            // chain is handled.
            if (neuralLayer.overlayVisible2) {
                if (!sb2.equals(neuralLayer.doubleCodeDown) && mapping <= -1) {
                    neuralLayer.doubleCodeUp = sb2;
                    neuralLayer.overlayVisible2 = false;
                }
            } else if (neuralLayer.updatePending) {
                if (mapping <= -1) {
                    neuralLayer.doubleCodeDown = sb2;
                    neuralLayer.updatePending = false;
                    neuralLayer.overlayVisible2 = true;
                }
            } else if (neuralLayer.isFpsApplied) {
                if (!sb2.equals(neuralLayer.longCodeDown) && mapping <= -1) {
                    neuralLayer.longCodeUp = sb2;
                    neuralLayer.isFpsApplied = false;
                }
            } else if (neuralLayer.isFpsChanged) {
                if (mapping <= -1) {
                    neuralLayer.longCodeDown = sb2;
                    neuralLayer.isFpsChanged = false;
                    neuralLayer.isFpsApplied = true;
                }
            } else if (neuralLayer.isHdrApplied) {
                if (!sb2.equals(neuralLayer.lastDebayer) && mapping <= -1) {
                    neuralLayer.lastRawFormat = sb2;
                    neuralLayer.isHdrApplied = false;
                } else {
                    // In the HDR pair, a repeat of the down code or an already mapped code sets
                    // uiLocked instead of being stored.
                    neuralLayer.uiLocked = true;
                }
            } else if (neuralLayer.isHdrChanging && mapping <= -1) {
                neuralLayer.lastDebayer = sb2;
                neuralLayer.isHdrChanging = false;
                neuralLayer.isHdrApplied = true;
            }
            // This dispatch runs on the same code after any learning step. While an edit mode is
            // active, its learned codes start UI tasks; GATT callbacks do not arrive on the UI
            // thread, so every action is posted to it.
            if (neuralLayer.shortEditActive) {
                if (sb2.equals(neuralLayer.lastDebayer)) {
                    mainActivity.hostActivity.runOnUiThread(new DelayedUiTask(neuralLayer, (byte) 24));
                } else if (sb2.equalsIgnoreCase(neuralLayer.lastRawFormat)) {
                    mainActivity.hostActivity.runOnUiThread(new DelayedUiTask(neuralLayer, (byte) 27));
                }
            } else if (neuralLayer.initialized) {
                if (sb2.equalsIgnoreCase(neuralLayer.longCodeDown)) {
                    mainActivity.hostActivity.runOnUiThread(new UiUpdateTask(neuralLayer, (byte) 16));
                } else if (sb2.equalsIgnoreCase(neuralLayer.longCodeUp)) {
                    mainActivity.hostActivity.runOnUiThread(new UiUpdateTask(neuralLayer, (byte) 15));
                }
            } else if (neuralLayer.finishing) {
                if (sb2.equalsIgnoreCase(neuralLayer.doubleCodeDown)) {
                    mainActivity.hostActivity.runOnUiThread(new UiUpdateTask(neuralLayer, (byte) 17));
                } else if (sb2.equalsIgnoreCase(neuralLayer.doubleCodeUp)) {
                    mainActivity.hostActivity.runOnUiThread(new DelayedUiTask(neuralLayer, (byte) 26));
                }
            } else if (mapping > 0) {
                // Outside the key edits a learned key runs the function it was given.
                final int function = mapping;
                // A mapping of 0 is skipped by the learning steps yet runs nothing here; the value
                // is copied to a final local so the lambda can capture it.
                mainActivity.hostActivity.runOnUiThread(() -> neuralLayer.runRemoteFunction(function));
            }
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        CameraSettingsController neuralLayer = this.mainActivity;
        ArrayList list = neuralLayer.frameList;
        CameraActivity mainActivity = neuralLayer.activity;
        // 0 is STATE_DISCONNECTED. The device's view tag is built from its address with spaces
        // removed, colons turned into underscores and letters lower-cased, so "AA:BB" gives
        // "bt_device_aa_bb".
        if (newState == 0) {
            neuralLayer.setViewVisibility(mainActivity.rootView.findViewWithTag("bt_device_".concat(gatt.getDevice().getAddress().replace(" ", "").replace(":", "_").toLowerCase())), false);
            // The gatt is in frameList only after onServicesDiscovered finished, so its presence
            // means an established link dropped; otherwise the connection never completed and
            // onConnectionFailed runs.
            if (list.contains(gatt)) {
                mainActivity.showStatusMessage(0, mainActivity.context.getString(2131689713));
            } else {
                mainActivity.showStatusMessage(0, mainActivity.context.getString(2131689712));
                neuralLayer.onConnectionFailed();
            }
            // The gatt is removed from the list and the status refreshed before close releases the
            // client.
            list.remove(gatt);
            neuralLayer.updateStatusOnUi();
            gatt.close();
            neuralLayer.refreshUiAsync();
            return;
        }
        // 2 is STATE_CONNECTED. If discovery cannot start, the device is disconnected, and that
        // disconnect comes back here later as state 0.
        if (newState == 2 && !gatt.discoverServices()) {
            neuralLayer.setViewVisibility(mainActivity.rootView.findViewWithTag("bt_device_".concat(gatt.getDevice().getAddress().replace(" ", "").replace(":", "_").toLowerCase())), false);
            gatt.disconnect();
            neuralLayer.refreshUiAsync();
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        CameraSettingsController neuralLayer = this.mainActivity;
        CameraActivity mainActivity = neuralLayer.activity;
        List<BluetoothGattService> services = gatt.getServices();
        // A device that exposes no services is treated as a failed connection.
        if (services == null || services.size() == 0) {
            neuralLayer.setViewVisibility(mainActivity.rootView.findViewWithTag("bt_device_".concat(gatt.getDevice().getAddress().replace(" ", "").replace(":", "_").toLowerCase())), false);
            gatt.disconnect();
            neuralLayer.refreshUiAsync();
            return;
        }
        // Clears descriptors left over from an earlier discovery on this handler.
        pendingDescriptors.clear();
        // Subscribe to every characteristic except the excluded UUIDs
        for (BluetoothGattService bluetoothGattService : services) {
            String uuid = bluetoothGattService.getUuid().toString();
            if (!"00002a37-0000-1000-8000-00805f9b34fb".equals(uuid) && !"86c86302-fc10-1399-df43-fceb24618252".equals(uuid) && !"705d627b-53e7-eda2-2649-5ecbd0bbfb85".equals(uuid)) {
                new ArrayList();
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
                    String characteristicUuid = bluetoothGattCharacteristic.getUuid().toString();
                    if (!"00002a37-0000-1000-8000-00805f9b34fb".equals(characteristicUuid) && !"86c86302-fc10-1399-df43-fceb24618252".equals(characteristicUuid) && !"705d627b-53e7-eda2-2649-5ecbd0bbfb85".equals(characteristicUuid)) {
                        // The local notification switch alone is not enough; the queued descriptor
                        // write is what enables sending on the peripheral.
                        gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                        queueNotificationDescriptor(bluetoothGattCharacteristic);
                    }
                }
            }
        }
        // Writes start only after everything is queued, and onDescriptorWrite continues the chain
        // one descriptor at a time.
        writeNextDescriptor(gatt);
        // Entering frameList marks the link as established, which onConnectionStateChange checks
        // on disconnect.
        neuralLayer.frameList.add(gatt);
        mainActivity.showStatusMessage(0, mainActivity.context.getString(2131689711));
        mainActivity.hostActivity.runOnUiThread(new CameraUiTask(neuralLayer, (byte) 15));
        neuralLayer.updateStatusOnUi();
        // The address is kept in a static field and saved in settings under "bt_device".
        CameraSettingsController.connectedDeviceAddress = this.device.getAddress();
        String str = CameraSettingsController.connectedDeviceAddress;
        mainActivity.settings.putString("bt_device", str);
        neuralLayer.refreshUiAsync();
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The finished descriptor leaves the queue whatever the write status, and the next one is
        // started.
        pendingDescriptors.remove(descriptor);
        writeNextDescriptor(gatt);
    }

    private void queueNotificationDescriptor(BluetoothGattCharacteristic characteristic) {
        // Characteristics without this descriptor are not queued. Notify is preferred over
        // indicate, and a characteristic with neither property is not queued.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor == null) {
            return;
        }
        int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else {
            return;
        }
        pendingDescriptors.add(descriptor);
    }

    /**
     * A true result means a write is in flight and onDescriptorWrite will resume the chain. A
     * refused write drops the head and tries the next, so one bad descriptor does not stall the
     * queue.
     */
    private void writeNextDescriptor(BluetoothGatt gatt) {
        while (!pendingDescriptors.isEmpty()) {
            if (gatt.writeDescriptor(pendingDescriptors.get(0))) {
                return;
            }
            pendingDescriptors.remove(0);
        }
    }
}
