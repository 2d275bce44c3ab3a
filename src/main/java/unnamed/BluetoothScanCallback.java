/*
 * Receives Bluetooth LE scan results and adds each device not seen before, by name and address, to
 * the camera activity's device list. It calls the controller's populateBluetoothDevices each time
 * the list grows.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class BluetoothScanCallback extends ScanCallback {
    public final CameraSettingsController host;

    public BluetoothScanCallback(CameraSettingsController cameraSettingsController) {
        this.host = cameraSettingsController;
    }

    public final void onBatchScanResults(List list) {
    }

    public final void onScanResult(int i, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        String address = device.getAddress();
        // BluetoothDevice.getName() may return null for a device without a name; the entry takes
        // it as it is.
        BluetoothDeviceEntry entry = new BluetoothDeviceEntry(name, address);
        CameraSettingsController host = this.host;
        CameraActivity activity = host.activity;
        // each device address is listed only once
        if (!activity.bluetoothAddresses.contains(address)) {
            activity.bluetoothDevices.add(entry);
            activity.bluetoothAddresses.add(address);
            // Repeat results for a known address skip this block, so the refresh runs only when a
            // device is added.
            host.populateBluetoothDevices();
        }
    }

    public final void onScanFailed(int i) {
    }
}
