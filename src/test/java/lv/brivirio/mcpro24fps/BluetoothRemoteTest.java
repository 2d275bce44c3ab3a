package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BluetoothDeviceEntry;
import unnamed.BluetoothScanCallback;


@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothRemoteTest {

    @Test
    public void scanListsEachRemoteOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        StartApp.addBackCamera(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CameraActivity screen = activity.cameraFragment;

        BluetoothScanCallback callback = new BluetoothScanCallback(screen.settings);
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        callback.onScanResult(1, new ScanResult(remote, null, -50, 0L));
        callback.onScanResult(1, new ScanResult(remote, null, -40, 1L));
        callback.onScanResult(1, new ScanResult(other, null, -60, 2L));

        assertEquals(2, screen.bluetoothDevices.size());
        assertEquals("AA:BB:CC:DD:EE:01", ((BluetoothDeviceEntry) screen.bluetoothDevices.get(0)).address);
        assertEquals(2, screen.bluetoothAddresses.size());
    }
}
