/*
 * Click handler for a dialog about a named preset, which is stored as its own SharedPreferences
 * file. Flag 0 deletes the preset and any other flag loads it into the live settings. Both paths
 * end by telling the activity that the presets changed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Map;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final byte flag;
    public final String prefName;
    public final PresetTextUpdater owner;

    public DialogClickListener3(final PresetTextUpdater owner, final String prefName, final byte flag) {
        this.flag = flag;
        this.owner = owner;
        this.prefName = prefName;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final byte flag = this.flag;
        final String prefName = this.prefName;
        final PresetTextUpdater owner = this.owner;
        switch (flag) {
            default: {
                final CameraActivity target = (CameraActivity)owner.target;
                target.presetPanel.setVisibility(8);
                // Loading records the preset panel as not shown and resets the camera UI before
                // any values are copied.
                target.presetPanelShown = false;
                target.cameraUi.resetForPreset();
                final SettingsStore settingsStore = target.settingsStore;
                final SharedPreferences sharedPreferences = target.activity.getSharedPreferences(prefName, 0);
                // Copies each Boolean, Float, Integer, Long and String entry into the settings
                // store's preferences and skips any other value type, such as string sets. Nothing
                // is removed, so keys missing from the preset keep their current values.
                if (sharedPreferences != null) {
                    final SharedPreferences.Editor edit = ((SharedPreferences)settingsStore.target).edit();
                    for (final Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                        final Object value = entry.getValue();
                        final String key = entry.getKey();
                        if (value instanceof Boolean) {
                            edit.putBoolean(key, (boolean)value);
                        }
                        else if (value instanceof Float) {
                            edit.putFloat(key, (float)value);
                        }
                        else if (value instanceof Integer) {
                            edit.putInt(key, (int)value);
                        }
                        else if (value instanceof Long) {
                            edit.putLong(key, (long)value);
                        }
                        else if (value instanceof String) {
                            edit.putString(key, (String)value);
                        }
                    }
                    // commit writes synchronously, so the copied values are stored before the
                    // delayed reapply is scheduled.
                    edit.commit();
                }
                // new Handler() binds to the calling thread's looper, so ApplyTask with type 5
                // runs on that thread 500 ms later.
                new Handler().postDelayed((Runnable)new ApplyTask(owner, (byte)5), 500L);
                target.activity.onPresetsChanged();
                break;
            }
            case 0: {
                final CameraActivity target2 = (CameraActivity)owner.target;
                // Deleting first removes the name from the preset list, so the list stops naming
                // the preset even if deleting its file fails below.
                final SharedPreferences.Editor edit2 = target2.presetListPrefs.edit();
                edit2.remove(prefName);
                edit2.commit();
                try {
                    target2.activity.deleteSharedPreferences(prefName);
                }
                catch (Exception ex) {}
                owner.reloadPresetsAsync();
                target2.activity.onPresetsChanged();
            }
        }
    }
}
