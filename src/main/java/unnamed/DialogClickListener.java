/*
 * Dialog button handler whose kind picks one of three actions. Kind 0 saves the current camera
 * settings as a new named preset. Kind 1 runs the callback registered for each selected Uri. Any
 * other kind applies the typed text to the camera settings controller. Every path ends by asking
 * the activity host to refresh.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object owner;
    public final Object extra;

    public DialogClickListener(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.owner = obj;
        this.extra = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                PresetTextUpdater presetTextUpdater = (PresetTextUpdater) this.owner;
                EditText editText = (EditText) this.extra;
                presetTextUpdater.getClass();
                String presetName = editText.getText().toString();
                CameraActivity cameraActivity = (CameraActivity) presetTextUpdater.target;
                // The key comes from the current millisecond and serves both as the list entry key
                // and as the name of the preset's own preferences file.
                String presetKey = "main_preset_" + System.currentTimeMillis();
                // The stored entry is "<key>|<name>"; the separator is stripped from the name.
                String presetEntry = MathUtils.concatAll(presetKey, "|", presetName.replace("|", ""));
                SharedPreferences.Editor edit = cameraActivity.presetListPrefs.edit();
                edit.putString(presetKey, presetEntry);
                // commit() writes synchronously, so the list entry is stored before the settings
                // snapshot and the reload below.
                edit.commit();
                SharedPreferences sharedPreferences = cameraActivity.host.getSharedPreferences(presetKey, 0);
                // The full settings are written into the per-preset preferences file named by the
                // key.
                cameraActivity.settings.saveTo(sharedPreferences);
                presetTextUpdater.reloadPresetsAsync();
                cameraActivity.host.refreshActivity();
                return;
            case 1:
                CameraSettingsController cameraSettingsController = (CameraSettingsController) this.owner;
                ArrayList arrayList = (ArrayList) this.extra;
                int size = arrayList.size();
                int index = 0;
                // Uris with no registered callback are skipped, and an exception from one callback
                // is swallowed so the rest still run.
                while (index < size) {
                    Object item = arrayList.get(index);
                    index++;
                    Runnable runnable = (Runnable) cameraSettingsController.callbacksByUri.get((Uri) item);
                    if (runnable != null) {
                        try {
                            runnable.run();
                        } catch (Exception unused) {
                        }
                    }
                }
                // The overlay reset and refresh run once, after all callbacks.
                cameraSettingsController.resetPreviewOverlay();
                cameraSettingsController.activity.host.refreshActivity();
                return;
            default:
                CameraSettingsController cameraSettingsController2 = (CameraSettingsController) this.owner;
                EditText editText2 = (EditText) this.extra;
                cameraSettingsController2.getClass();
                // The second argument to applyText is always true on this path.
                cameraSettingsController2.applyText(editText2.getText().toString(), true);
                cameraSettingsController2.activity.host.refreshActivity();
                return;
        }
    }
}
