/*
 * Runnable with three modes chosen by kind. Kind 0 sets a view's selected state from reset and
 * skips a null view; kind 1 does the same for a button. Any other kind rebuilds a settings
 * controller's storage buttons: one per volume, marking those that match
 * CameraActivity.storageDir. It then posts the list to the UI thread and, when reset is true,
 * resets the preview for the storage directory.
 */
package unnamed;

import android.os.Build;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class StorageListUpdater implements Runnable {
    public final byte kind;
    public final boolean reset;
    public final Object param;

    public StorageListUpdater(Object obj, boolean z, byte b) {
        this.kind = b;
        this.param = obj;
        this.reset = z;
    }

    /**
     * Always kind 1, so run sets the button's selected state to z.
     */
    public StorageListUpdater(boolean z, Button button) {
        this.kind = (byte) 1;
        this.reset = z;
        this.param = button;
    }

    public final void run() {
        byte b = this.kind;
        boolean z = this.reset;
        Object obj = this.param;
        switch (b) {
            case 1:
                Button button = (Button) obj;
                if (z) {
                    button.setSelected(true);
                    return;
                } else {
                    button.setSelected(false);
                    return;
                }
            default:
                CameraSettingsController cameraSettingsController = (CameraSettingsController) obj;
                CameraActivity cameraActivity = cameraSettingsController.activity;
                // The map must hold lists under "primary" and "secondary", and under "thirty" on
                // SDK 26 and later; an absent list makes its loop throw NullPointerException.
                HashMap storageVolumes = cameraActivity.getStorageVolumes();
                ArrayList arrayList = new ArrayList();
                int i = 0;
                // z3 records whether any button was marked selected; z5 records whether a selected
                // non-primary button is tagged "tree".
                boolean z3 = false;
                for (StorageVolume storageVolume : (ArrayList<StorageVolume>) storageVolumes.get("primary")) {
                    String uuid = storageVolume.getUuid();
                    if (uuid == null) {
                        uuid = "";
                    }
                    // With no storage directory set, every primary volume is marked, and a null
                    // uuid is compared as the empty string. Example: storageDir "abcd-1234"
                    // matches uuid "ABCD-1234" because the comparison ignores case.
                    boolean z4 = CameraActivity.storageDir == null || CameraActivity.storageDir.equalsIgnoreCase(uuid.toLowerCase());
                    if (z4) {
                        z3 = true;
                    }
                    // i always equals the list size, so add(i, ...) appends and keeps the order
                    // primary, secondary, then "thirty".
                    arrayList.add(i, cameraSettingsController.createStorageButton("primary", storageVolume, z4));
                    i++;
                }
                boolean z5 = false;
                for (StorageVolume storageVolume2 : (ArrayList<StorageVolume>) storageVolumes.get("secondary")) {
                    boolean equalsIgnoreCase = storageVolume2.getUuid().equalsIgnoreCase(CameraActivity.storageDir);
                    if (equalsIgnoreCase) {
                        z3 = true;
                    }
                    View storageButton = cameraSettingsController.createStorageButton("secondary", storageVolume2, equalsIgnoreCase);
                    String str = (String) storageButton.getTag();
                    // The "tree" tag counts only on a selected button, so z5 describes the current
                    // directory's volume.
                    if (str != null && equalsIgnoreCase && str.equalsIgnoreCase("tree")) {
                        z5 = true;
                    }
                    arrayList.add(i, storageButton);
                    i++;
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    for (StorageVolume storageVolume3 : (ArrayList<StorageVolume>) storageVolumes.get("thirty")) {
                        boolean equalsIgnoreCase2 = storageVolume3.getUuid().equalsIgnoreCase(CameraActivity.storageDir);
                        if (equalsIgnoreCase2) {
                            z3 = true;
                        }
                        View storageButton2 = cameraSettingsController.createStorageButton("thirty", storageVolume3, equalsIgnoreCase2);
                        String str2 = (String) storageButton2.getTag();
                        if (str2 != null && equalsIgnoreCase2 && str2.equalsIgnoreCase("tree")) {
                            z5 = true;
                        }
                        arrayList.add(i, storageButton2);
                        i++;
                    }
                }
                // When nothing matched, the first button is selected instead; this needs at least
                // one volume and a Button at index 0.
                if (!z3) {
                    ((Button) arrayList.get(0)).setSelected(true);
                }
                try {
                    // The list is built on the calling thread, and only the view update is posted
                    // to the UI thread. An exception from posting is swallowed, and the reset
                    // below still runs.
                    cameraActivity.uiActivity.runOnUiThread(new VolumeListUpdater(cameraSettingsController, arrayList, (byte) 0));
                } catch (Exception unused) {
                }
                if (z) {
                    // z5 tells resetPreviewState whether the selected location was tagged "tree".
                    cameraSettingsController.resetPreviewState(CameraActivity.storageDir, z5);
                    return;
                }
                return;
            case 0:
                View view = (View) obj;
                if (view != null) {
                    view.setSelected(z);
                    return;
                }
                return;
        }
    }
}
