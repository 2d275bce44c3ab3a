/*
 * Click handler that switches the file list between three file types stored in the shared static
 * CameraActivity.fileListFileType. Kind 0 selects type 0, kind 1 selects type 1, and any other
 * kind selects type 2. Only when the type actually changes does it clear the controller's active2
 * flag, reset the preview with the stored arguments and save the new type to settings.
 */
package unnamed;

import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class FileTypeClickListener implements View.OnClickListener {
    public final boolean forceRefresh;
    public final CameraSettingsController host;
    /**
     * mediaType and forceRefresh are only passed through to resetPreviewState; kind alone picks
     * the target type.
     */
    public final String mediaType;
    public final byte kind;

    public FileTypeClickListener(CameraSettingsController cameraSettingsController, String str, boolean z, byte b) {
        this.kind = b;
        this.host = cameraSettingsController;
        this.mediaType = str;
        this.forceRefresh = z;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CameraSettingsController cameraSettingsController2 = this.host;
                String str = this.mediaType;
                boolean z = this.forceRefresh;
                // The old type is captured before the static field is overwritten, so clicking the
                // type already active does nothing else. Example: with the current type 2 and kind
                // 0, i is 2 and the field becomes 0; since 2 differs from 0, the reset and save
                // run.
                int i = CameraActivity.fileListFileType;
                CameraActivity.fileListFileType = 0;
                if (i != 0) {
                    cameraSettingsController2.active2 = false;
                    cameraSettingsController2.resetPreviewState(str, z);
                    // The static field already holds the new value here, so resetPreviewState sees
                    // it and the saved "filelist_filetype" matches. getClass() throws at once if
                    // the store is null.
                    SettingsStore f = cameraSettingsController2.activity.settingsStore;
                    f.getClass();
                    f.putIntPref("filelist_filetype", CameraActivity.fileListFileType);
                    return;
                }
                return;
            case 1:
                CameraSettingsController cameraSettingsController3 = this.host;
                String str2 = this.mediaType;
                boolean z2 = this.forceRefresh;
                int i2 = CameraActivity.fileListFileType;
                CameraActivity.fileListFileType = 1;
                if (i2 != 1) {
                    cameraSettingsController3.active2 = false;
                    cameraSettingsController3.resetPreviewState(str2, z2);
                    SettingsStore f2 = cameraSettingsController3.activity.settingsStore;
                    f2.getClass();
                    f2.putIntPref("filelist_filetype", CameraActivity.fileListFileType);
                    return;
                }
                return;
            default:
                CameraSettingsController cameraSettingsController4 = this.host;
                String str3 = this.mediaType;
                boolean z3 = this.forceRefresh;
                int i3 = CameraActivity.fileListFileType;
                CameraActivity.fileListFileType = 2;
                if (i3 != 2) {
                    cameraSettingsController4.active2 = false;
                    cameraSettingsController4.resetPreviewState(str3, z3);
                    SettingsStore f3 = cameraSettingsController4.activity.settingsStore;
                    f3.getClass();
                    f3.putIntPref("filelist_filetype", CameraActivity.fileListFileType);
                    return;
                }
                return;
        }
    }
}
