/*
 * Reacts to a permission request's result map according to the mode byte given at construction.
 * Mode 0 follows a camera, audio and storage request. It marks the activity as having asked and
 * logs an event. For each group that was in the request but is still not held, it updates a static
 * counter on CameraActivity and saves it under that group's preference key. Any other mode follows
 * a location request: when the GPS permissions are held, it turns on raw or plain location, saves
 * that choice and asks for a location. showPermissionStatus separately fills up to four status
 * views from a description map.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/** Handles the results of permission requests; {@link #mode} tells which request it was. */
public final class PermissionResultHandler implements PermissionCallback
{
    public final CameraSettingsController mActivity;
    /**
     * 0 selects the camera, audio and storage branch; every other value selects the location
     * branch.
     */
    public final byte mode;

    public PermissionResultHandler(CameraSettingsController activity, byte mode)
    {
        super();
        this.mode = mode;
        mActivity = activity;
    }

    public void showPermissionStatus(HashMap permissionDescriptions)
    {
        //if there is nothing to display
        if (mActivity.activity.statusViews == null)
        {
            return;
        }

        //accumulator
        boolean isResolved = true;
        final CameraActivity activity = mActivity.activity;
        // At most four views are filled, matched by index to the first four entries of
        // DonationManager.donationProductIds, which serve as keys into the description map.
        for (int i = 0; i < activity.statusViews.length; ++i)
        {
            if (i >= 4)
            {
                break;
            }
            String permission = DonationManager.donationProductIds[i];
            //is there a text that can be displayed?
            String description = (String)permissionDescriptions.get(permission);
            if (description != null && !description.isEmpty()
                    && activity.statusViews[i] != null)
            {
                activity.statusViews[i].setText(description);
            }
            else
            {
                // A missing or empty text, or a null view, leaves that view untouched.
                isResolved = false;
            }
        }

        //the status line is shown only when every view got its text
        activity.statusContainer.setVisibility(isResolved ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPermissionResult( Object result)
    {
        // Boxed 1 that is assigned to the static location flags below.
        Integer ONE  = 1;

        Object o = result;
        byte b = this.mode;
        // Only the map's keys, the permission names from the request, are read below; the values
        // are never looked at.
        Map map = (Map)o;

        switch (b)
        {
            case 0:
            {
                CameraSettingsController serviceable = this.mActivity;
                final var activity = serviceable.activity;
                boolean granted = false, audio = false, text = false;
                activity.permissionRequested = true;
                activity.logEvent("permission_request");

                // Each key is checked against every group, so one map can set all three flags; for
                // example, keys for the first video permission and one of the two audio ones set
                // granted and audio but not text.
                for (Object o2 : map.entrySet())
                {
                    if (CameraActivity.VIDEO_PERMISSIONS[0].equals(((Object)((Map.Entry)o2).getKey())))
                    {
                        granted = true;
                    }
                    String[] audioPermissions = CameraActivity.AUDIO_PERMISSIONS;
                    // Only the first two entries of AUDIO_PERMISSIONS are compared.
                    for (int j = 0; j < 2; j++)
                    {
                        if (audioPermissions[j].equals(((Map.Entry)o2).getKey()))
                        {
                            audio = true;
                        }
                    }
                    if (CameraActivity.STORAGE_PERMISSIONS[0].equals(((Map.Entry)o2).getKey()))
                    {
                        text = true;
                    }
                }
                // A group is counted when it was in the request and hasPermissions still reports
                // it missing; the new count is passed through MathUtils.add with 1 and saved right
                // away.
                if (granted && !serviceable.hasPermissions(CameraActivity.VIDEO_PERMISSIONS))
                {
                    CameraActivity.nonGrantedVideoCount = MathUtils.add(1, CameraActivity.nonGrantedVideoCount);
                    SettingsStore store = activity.analytics;
                    final String settingsKeyPref = "nongranted_video_request_count";
                    final int intPref = CameraActivity.nonGrantedVideoCount;
                    store.putIntPref(settingsKeyPref, intPref);
                }
                if (audio && !serviceable.hasPermissions(CameraActivity.AUDIO_PERMISSIONS))
                {
                    CameraActivity.nonGrantedAudioCount = MathUtils.add(1, CameraActivity.nonGrantedAudioCount);
                    SettingsStore store = activity.analytics;
                    store.putIntPref(
                            "nongranted_audio_request_count", CameraActivity.nonGrantedAudioCount);
                }
                // Storage is only counted below Android 11, API level R.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && text
                        && !serviceable.hasPermissions(CameraActivity.STORAGE_PERMISSIONS))
                {
                    CameraActivity.nonGrantedStorageCount = MathUtils.add(1, CameraActivity.nonGrantedStorageCount);
                    SettingsStore store = activity.analytics;
                    store.putIntPref(
                            "nongranted_storage_request_count",
                            CameraActivity.nonGrantedStorageCount);
                }
                break;
            }
            default:
            {
                CameraSettingsController settingsHandler = this.mActivity;
                final var activity = settingsHandler.activity;

                // Nothing happens in this branch unless hasPermissions reports the GPS permissions
                // as held.
                if (settingsHandler.hasPermissions(CameraActivity.GPS_PERMISSIONS))
                {
                    //raw location was requested
                    if (settingsHandler.useRawLocation)
                    {
                        // Raw mode sets only gpsLocationRaw and shows the raw status, while the
                        // plain branch sets gpsLocation and calls notifyRawChange instead; each
                        // saves its own flag, and both then request a location.
                        CameraActivity.gpsLocationRaw = ONE;
                        settingsHandler.showRawStatus();
                        SettingsStore store = activity.analytics;
                        final String settingsKeyPref = "use_gps_location_raw";
                        final int intPref = CameraActivity.gpsLocationRaw;
                        store.putIntPref(settingsKeyPref, intPref);
                    }
                    else
                    {
                        CameraActivity.gpsLocation = ONE;
                        settingsHandler.notifyRawChange();
                        SettingsStore store = activity.analytics;
                        final String settingsKeyPref = "use_gps_location";
                        final int intPref = CameraActivity.gpsLocation;
                        store.putIntPref(settingsKeyPref, intPref);
                    }
                    settingsHandler.requestLocation();
                }
                break;
            }
        }
    }
}
