/*
 * Exercises screen actions of MainActivity launched with camera and audio permissions: recording
 * against open panels, camera restart from the camera list, exposure stepping, saved toggles, the
 * storage-permission flow, location updates and cancelling thumbnail loading. Listeners are built
 * directly with their action codes and invoked with null or placeholder views. Results are then
 * read from the screen's fields and from the preferences returned by Prefs.getPrefs and
 * ConfigStore.load. StartApp.settle drains the main and camera loopers wherever the action posts
 * work. closeScreen destroys the activity after each test.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ButtonActionListener;
import unnamed.ButtonClickListener;
import unnamed.ClickAction;
import unnamed.ConfigStore;
import unnamed.DialogPositiveListener;
import unnamed.PermissionResultHandler;
import unnamed.Prefs;
import unnamed.ShowTask;
import unnamed.UriCollector;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewsTest {
    private ActivityController<MainActivity> screenHost;

    /** The screen from MainActivity with the back camera open and its preview running. */
    private MainActivity start() {
        // Audio permissions are granted as well as the camera, because starting a recording is one
        // of the tested actions.
        screenHost = StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        MainActivity activity = screenHost.get();
        return activity;
    }

    @After
    public void closeScreen() {
        screenHost.pause().stop().destroy();
    }

    @Test
    public void startingARecordingClosesTheFileListButKeepsTheBluetoothPanel() {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;
        // RAW mode is switched on before the file list is opened, so the record press below starts
        // a RAW recording.
        activity.findViewById(R.id.raw_on).performClick();
        activity.findViewById(R.id.files_button).performClick();
        // The Bluetooth panel is made visible by hand so the test can show that the recording
        // leaves it open.
        activity.findViewById(R.id.bluetooth_panel_content).setVisibility(View.VISIBLE);
        StartApp.settle(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filelist).getVisibility());

        // The RAW press starts the recording on the camera thread (ActionRunnable 5).
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertTrue(screen.isRecording);
        // The recording must close the file list but leave the Bluetooth panel visible.
        assertEquals(View.GONE, activity.findViewById(R.id.filelist).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bluetooth_panel_content).getVisibility());
    }

    @Test
    public void theCameraButtonOfTheListedCameraRestartsItWhenItIsNotOpen() {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;
        // The camera is closed and selectedCameraId cleared, so the click must both reopen camera
        // 0 and select it.
        screen.closeCamera();
        StartApp.settle(activity);
        CameraActivity.selectedCameraId = null;

        // The string array supplies the camera id "0" for action code 9.
        new ClickAction(screen.settings, new String[]{"0"}, (byte) 9).onClick(null);
        StartApp.settle(activity);
        assertEquals("0", CameraActivity.selectedCameraId);
        // The choice must also be saved under the "camera" preference.
        assertEquals("0", Prefs.getPrefs(activity).getString("camera", null));
    }

    @Test
    public void theExposureButtonsStepTheCompensationAndStopAtTheCamerasLimits() {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;
        // Code 19 steps the compensation up and code 17 steps it down.
        ButtonClickListener up = new ButtonClickListener(screen, (byte) 19);
        ButtonClickListener down = new ButtonClickListener(screen, (byte) 17);
        CameraActivity.exposureIndex = 0;

        up.onClick(null);
        up.onClick(null);
        // Two steps up from 0 reach 2, and one step down brings it back to 1.
        assertEquals(2, CameraActivity.exposureIndex);
        down.onClick(null);
        assertEquals(1, CameraActivity.exposureIndex);
        // The camera offers -12..12.
        for (int i = 0; i < 20; i++) {
            up.onClick(null);
        }
        // 1 + 20 steps would reach 21, but the index must stop at the camera's upper limit of 12.
        assertEquals(12, CameraActivity.exposureIndex);
        StartApp.settle(activity);
        // With the camera's 1/6 EV step, index 12 reads as 12 × 1/6 = +2.0.
        assertEquals("+2.0", ((TextView) activity.findViewById(R.id.btn_ev_value)).getText().toString());
    }

    @Test
    public void theTogglesFlipTheirSettingsAndSaveThem() {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;

        // Code 16 flips removehdr10; the default argument differs between the two reads (0, then
        // 1), so each assert shows a value was actually written.
        new ButtonActionListener(screen, (byte) 16).onClick(null);
        assertEquals(1, Prefs.getPrefs(activity).getInt("removehdr10", 0));
        new ButtonActionListener(screen, (byte) 16).onClick(null);
        assertEquals(0, Prefs.getPrefs(activity).getInt("removehdr10", 1));

        // Code 12 turns desqueeze on and saves it, and code 13 turns it off.
        new ButtonClickListener(screen, (byte) 12).onClick(null);
        assertEquals(1, CameraActivity.desqueezeOn);
        assertEquals(1, Prefs.getPrefs(activity).getInt("desqueeze", 0));
        new ButtonClickListener(screen, (byte) 13).onClick(null);
        assertEquals(0, CameraActivity.desqueezeOn);

        // The export folder of the day is read by the exports from the "settings" preferences.
        assertFalse(ConfigStore.load(activity).addDatetimeDir);
        // Codes 25 and 26 turn addDatetimeDir on and off; ConfigStore.load is called again each
        // time, so the saved value is what gets checked.
        new ButtonActionListener(screen, (byte) 25).onClick(null);
        assertTrue(ConfigStore.load(activity).addDatetimeDir);
        new ButtonActionListener(screen, (byte) 26).onClick(null);
        assertFalse(ConfigStore.load(activity).addDatetimeDir);
    }

    @Test
    public void choosingAStorageWithoutAccessAsksForItAndAfterTwoRefusalsOpensTheAppSettings() {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;
        View entry = new View(activity);
        // The refusal count is static; it starts at 0 so the first choice asks for the permission.
        CameraActivity.nonGrantedStorageCount = 0;

        // Choosing the "primary" storage without access must request WRITE_EXTERNAL_STORAGE.
        new DialogPositiveListener(screen.settings, false, "primary", "", entry).onClick(null, 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // After two refusals the same choice must open the app's details settings instead of
        // asking again.
        CameraActivity.nonGrantedStorageCount = 2;
        // Cleared so getNextStartedActivity returns the activity this click starts.
        shadowOf(activity).clearNextStartedActivities();
        new DialogPositiveListener(screen.settings, false, "primary", "", entry).onClick(null, 0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void aGrantedLocationPermissionKeepsTheNewestFixAndFollowsTheProviders() {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;
        // Location permissions are granted only now, so the earlier launch had no location access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location first = new Location(LocationManager.GPS_PROVIDER);
        first.setLatitude(56.95);
        first.setLongitude(24.1);
        // Time 1000 makes this fix older than the second one below.
        first.setTime(1000L);
        shadowOf(locations).simulateLocation(first);

        // An empty result map is passed; the handler with code 1 must still turn GPS location on
        // and take the newest known fix.
        new PermissionResultHandler(screen.settings, (byte) 1).onPermissionResult(new HashMap<>());
        assertEquals(1, Prefs.getPrefs(activity).getInt("use_gps_location", 0));
        assertEquals(56.95, screen.lastLocation.getLatitude(), 1e-9);

        // A provider turned off and on again makes the screen read the newest fix.
        Location second = new Location(LocationManager.NETWORK_PROVIDER);
        // Only the latitude is set, and time 2000 makes this fix the newer one.
        second.setLatitude(57.0);
        second.setTime(2000L);
        shadowOf(locations).simulateLocation(second);
        // Turning the network provider off and on must make the screen read the newest fix again.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        StartApp.settle(activity);
        assertEquals(57.0, screen.lastLocation.getLatitude(), 1e-9);
    }

    @Test
    public void aPendingFileTypeStopsTheThumbnailLoadingOfTheListItReplaces() {
        MainActivity activity = start();
        CameraActivity screen = activity.cameraFragment;
        // A stream with id 0 stands as the thumbnail loading in progress; the pending share uses
        // 1.
        UriCollector loading = new UriCollector(0);
        screen.settings.thumbnailStream = loading;
        CameraSettingsController.pendingShare = new UriCollector(1);

        // Task code 23 must close the running thumbnail stream and switch the list file type to 1.
        new ShowTask(screen.settings, (byte) 23).run();
        assertTrue(loading.closed);
        assertEquals(1, CameraActivity.fileListFileType);
        // Runs work posted by the task, so nothing is left queued when the activity is destroyed.
        StartApp.settle(activity);
    }
}
