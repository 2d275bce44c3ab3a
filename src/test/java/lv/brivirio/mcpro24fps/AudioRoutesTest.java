/*
 * Builds the camera screen with audio permissions, sets input 4, lists a wired headset as the only
 * input device, and sends a plug-in broadcast. The screen's receiver then switches audioInput to 0
 * and audioSource to MIC. After the device list is emptied, an unplug broadcast brings audioSource
 * back to CAMCORDER. Because both values are static, @After restores them.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioRoutesTest {

    @After
    public void inputBack() {
        CameraActivity.audioInput = 0;
        CameraActivity.audioSource = MediaRecorder.AudioSource.CAMCORDER;
    }

    @Test
    public void aWiredHeadsetPluggedInWhileOnBluetoothScoTakesTheInputBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        StartApp.addBackCamera(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Set after setup and idle, so that setup cannot overwrite the input before the broadcast
        // arrives.
        CameraActivity.audioInput = 4;
        // The shadow AudioManager now reports a single wired-headset input, which the receiver
        // sees when it handles the plug-in.
        shadowOf(app.getSystemService(AudioManager.class)).setInputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));

        // The resumed screen's receiver (ReceiverHandler kind 1) gets the plug-in broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(0), CameraActivity.audioInput);
        assertEquals(Integer.valueOf(MediaRecorder.AudioSource.MIC), CameraActivity.audioSource);

        // Unplugged, the camcorder microphone is the source again.
        shadowOf(app.getSystemService(AudioManager.class)).setInputDevices(Collections.emptyList());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(MediaRecorder.AudioSource.CAMCORDER), CameraActivity.audioSource);
    }
}
