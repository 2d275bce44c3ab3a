/*
 * Routes a click to one action chosen by the mode byte given at construction, acting on a
 * CameraActivity and its CameraSettingsController. Most modes forward to one method. A few build
 * their result inline: the lens picker list, the Bluetooth panel, the RAW purchase offer, a
 * confirmation dialog, the JSON export and import document pickers, the flash toggle and a
 * permission request. Panel state is kept both in button selection and in controller flags such as
 * lensPanelOpen and bluetoothPanelOpen, so the next click on the same button can tell open from
 * closed. Static CameraActivity fields such as lensId and flashEnabled are read and written
 * directly.
 */
package unnamed;

import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Activity whose views, settings controller and main activity every mode reaches through; it
     * is set once in the constructor.
     */
    public final CameraActivity activity;
    /**
     * Selects the action in onClick: values 0 to 28 have their own cases, and any other value
     * falls to the permission request in the default branch.
     */
    public final byte mode;

    public ActionClickListener2(CameraActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Only modes 5 to 8 read the clicked view, passing its id to selectViewPanel; every other mode
     * ignores it.
     */
    @Override
    public final void onClick(View view) {
        // обработчик кнопок
        switch (mode) {
            case 0:
                activity.setMenuVisible(false);
                break;
            case 1:
                // TRUE shows the settings buttons; mode 2 passes FALSE to hide them.
                activity.cameraSettings.showSettingsButtons(Boolean.TRUE);
                break;
            case 2:
                activity.cameraSettings.showSettingsButtons(Boolean.FALSE);
                break;
            case 3: { // Открыть или закрыть панель выбора камеры
                final CameraSettingsController settings = activity.cameraSettings;
                final CameraActivity owner = settings.activity;
                // Toggling is ignored while recording or while a camera switch or open is in
                // progress, so the lens list is not rebuilt during those operations.
                if (!owner.recordingActive && !settings.switchingCamera && !settings.openingCamera) {
                    // The selected state of lensButton serves as the open flag: selected means the
                    // panel is showing, so this click closes it through applyModeReset with every
                    // flag false.
                    if (owner.lensButton.isSelected()) {
                        settings.applyModeReset(false, false, false, false);
                    } else {
                        // Opening resets modes with the first flag true and reapplies mode
                        // settings, then empties the layout before the rebuild so no buttons from
                        // an earlier opening remain.
                        settings.applyModeReset(true, false, false, false);
                        settings.applyModeSettings();
                        owner.lensListLayout.removeAllViews();
                        // Sizes are given in dp and converted to pixels once before the loop: a 2
                        // dp bottom margin, 3 dp vertical and 6 dp horizontal padding, and a 32 dp
                        // height.
                        final int bottomMargin = AppUtils.dpToPx(2.0F);
                        final int verticalPadding = AppUtils.dpToPx(3.0F);
                        final int horizontalPadding = AppUtils.dpToPx(6.0F);
                        final int buttonHeight = AppUtils.dpToPx(32.0F);
                        // A new list is built so the extra lenses can be appended without changing
                        // settings.lensList; the main lenses come first and the extra lenses
                        // follow.
                        final ArrayList lenses = new ArrayList<>((ArrayList) settings.lensList);
                        lenses.addAll(settings.extraLensList);
                        for (Object item : lenses) {
                            // Each entry is a String array whose element 0 is the lens id compared
                            // with CameraActivity.lensId below.
                            final String[] lens = (String[]) item;
                            final Button button = new Button(owner.lensListLayout.getContext());
                            final String label = settings.getLensLabel(lens, false);
                            button.setBackgroundResource(2131165309);
                            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text size is 14
                            // density-independent pixels.
                            button.setTextSize(1, 14.0F);
                            button.setTextColor(ThemeColors.buttonTextColor);
                            button.setAllCaps(false);
                            button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            // Minimums of 1 pixel let the button size come from its text, padding
                            // and the 32 dp height rather than from a larger style minimum.
                            button.setMinimumHeight(1);
                            button.setMinimumWidth(1);
                            // Выделить текущую камеру
                            if (String.valueOf(CameraActivity.lensId).equals(lens[0])) {
                                button.setSelected(true);
                            } else {
                                button.setSelected(false);
                            }
                            button.setText(label);
                            // SettingsClickListener in mode 4 receives this button's lens array,
                            // so a tap acts on that lens.
                            button.setOnClickListener(new SettingsClickListener(settings, lens, (byte) 4));
                            owner.lensListLayout.addView(button);
                            // Layout params are read after addView because the parent assigns
                            // default params when the button is added; the cast requires
                            // lensListLayout to be a LinearLayout.
                            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, bottomMargin);
                            layoutParams.height = buttonHeight;
                            button.setLayoutParams(layoutParams);
                            button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        }
                        // Panel visibility, the lensButton selection and lensPanelOpen are set
                        // together; the next click reads the selection to decide whether to close.
                        owner.lensPanel.setVisibility(View.VISIBLE);
                        owner.lensButton.setSelected(true);
                        settings.lensPanelOpen = true;
                    }
                }
                break;
            }
            case 4: { // Снять отказ от RAW-предложения и снова показать окно покупки
                final MainActivity mainActivity = activity.mainActivity;
                // Nothing happens when the main activity is missing, finishing or destroyed, so
                // neither the preference nor the dialog touches an activity that is going away.
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    // The declined flag lives in the rawplayer preferences. It is written back to
                    // false only when it was true, and the message shown differs between the two
                    // cases.
                    final boolean declined = mainActivity.getSharedPreferences("rawplayer", 0).getBoolean("offer_declined", false);
                    if (declined) {
                        mainActivity.getSharedPreferences("rawplayer", 0).edit().putBoolean("offer_declined", false).apply();
                    }
                    activity.showMessage(declined ? "RAW-\u043f\u0430\u043a\u0435\u0442: \u00ab\u0411\u043e\u043b\u044c\u0448\u0435 \u043d\u0435 \u043f\u0440\u0435\u0434\u043b\u0430\u0433\u0430\u0442\u044c\u00bb \u0441\u043d\u044f\u0442\u043e"
                            : "RAW-\u043f\u0430\u043a\u0435\u0442");
                    // CameraActivityAction in mode 2 is handed to launchPurchase as the callback
                    // for the purchase flow.
                    final CameraActivityAction callback = new CameraActivityAction(activity, (byte) 2);
                    // isFinishing is checked again right before showing the dialog. The dialog
                    // appears only where LicenseVerifier offers purchases.
                    if (!mainActivity.isFinishing() && LicenseVerifier.checkStatus(mainActivity) == 1) {
                        try {
                            LicenseVerifier.getInstance(mainActivity).launchPurchase(mainActivity, callback);
                        } catch (RuntimeException | LinkageError e) {
                            Log.e("RawPlayer",
                                    "\u043e\u043a\u043d\u043e \u043f\u043e\u043a\u0443\u043f\u043a\u0438: " + e);
                        }
                    }
                }
                break;
            }
            case 5:
                // Modes 5 to 8 all make this same call; selectViewPanel picks the panel from the
                // clicked view id.
                activity.selectViewPanel(view.getId());
                break;
            case 6:
                activity.selectViewPanel(view.getId());
                break;
            case 7:
                activity.selectViewPanel(view.getId());
                break;
            case 8:
                activity.selectViewPanel(view.getId());
                break;
            case 9:
                // Mode 9 turns analysis mode on, and mode 10 turns it off.
                activity.setAnalysisMode(true);
                break;
            case 10:
                activity.setAnalysisMode(false);
                break;
            case 11: { // Переключить вспышку
                final CameraSettingsController settings = activity.cameraSettings;
                final CameraActivity owner = settings.activity;
                // Without flash available the click changes nothing, including the stored
                // preference.
                if (owner.flashAvailable) {
                    // The static flashEnabled is flipped, and the flashButton selection mirrors
                    // the new value.
                    if (CameraActivity.flashEnabled) {
                        CameraActivity.flashEnabled = Boolean.FALSE;
                        owner.flashButton.setSelected(false);
                    } else {
                        CameraActivity.flashEnabled = Boolean.TRUE;
                        owner.flashButton.setSelected(true);
                    }
                    // The change reaches the camera through SettingsTask mode 21 on the background
                    // handler. If the handler is null or post throws, the button and the
                    // preference are still updated.
                    final Handler handler = owner.backgroundHandler;
                    if (handler != null) {
                        try {
                            handler.post(new SettingsTask(settings, (byte) 21));
                        } catch (Exception e) {
                            owner.logException(e, new Pair[0]);
                            e.printStackTrace();
                        }
                    }
                    final SettingsStore settingsStore = owner.settingsStore;
                    // The value is stored per lens: with lensId 1 it is saved under "flash_1", so
                    // each lens keeps its own flash setting.
                    settingsStore.putBooleanPref("flash_" + CameraActivity.lensId, CameraActivity.flashEnabled);
                }
                break;
            }
            case 12:
                // Modes 12 and 13 both refresh the bottom menu.
                activity.updateBottomMenu();
                break;
            case 13:
                activity.updateBottomMenu();
                break;
            case 14: { // Диалог подтверждения
                final CameraSettingsController settings = activity.cameraSettings;
                final DialogBuilder builder = new DialogBuilder(settings.activity.mainActivity);
                builder.setTitle(2131689730);
                builder.setMessage(2131689729);
                // The positive button uses SettingsDialogAction mode 7, while the negative button
                // and cancel both use mode 3, so dismissing the dialog by cancel behaves like
                // pressing the negative button.
                builder.setPositiveButton(2131690456, new SettingsDialogAction(settings, (byte) 7));
                builder.setNegativeButton(2131690189, new SettingsDialogAction(settings, (byte) 3));
                final SettingsDialogAction cancelAction = new SettingsDialogAction(settings, (byte) 3);
                // The cancel listener and the system alert icon are set directly on the builder's
                // params object, not through builder methods.
                final AlertParams params = (AlertParams) builder.p;
                params.cancelListener = cancelAction;
                params.icon = params.context.getDrawable(android.R.drawable.ic_dialog_alert);
                builder.show();
                break;
            }
            case 15: { // Обработчик Нажатия. Для сохранения из самого приложения
                final CameraSettingsController settings = activity.cameraSettings;
                final CameraActivity owner = settings.activity;
                owner.mainActivity.getIntent();
                // Asks the system document picker to create a JSON file whose suggested name is
                // mcpro24fps followed by AppUtils.getTimestamp() and .json.
                final Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/json");
                intent.putExtra("android.intent.extra.TITLE", "mcpro24fps" + AppUtils.getTimestamp() + ".json");
                try {
                    // Request code 1035 identifies the export result. exportPending is set only
                    // after the launch succeeds, so a failed launch leaves it unchanged, logs the
                    // error and shows a toast.
                    owner.launchForResult(1035, intent);
                    settings.exportPending = true;
                } catch (Exception e) {
                    owner.logException(e, new Pair[0]);
                    e.printStackTrace();
                    owner.showToast(2131690203, 0);
                }
                break;
            }
            case 16: { // Обработчик Нажатия. Для загрузки пресета из самого приложения
                final CameraSettingsController settings = activity.cameraSettings;
                final CameraActivity owner = settings.activity;
                owner.mainActivity.getIntent();
                // Opens an existing JSON document whose result arrives under request code 1036;
                // importPending is set only when the launch does not throw.
                final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/json");
                try {
                    owner.launchForResult(1036, intent);
                    settings.importPending = true;
                } catch (Exception e) {
                    owner.logException(e, new Pair[0]);
                    e.printStackTrace();
                    owner.showToast(2131690203, 0);
                }
                break;
            }
            case 17:
                // Modes 17 and 18 both reload the settings.
                activity.cameraSettings.reloadSettings();
                break;
            case 18:
                activity.cameraSettings.reloadSettings();
                break;
            case 19:
                // The refresh runs only while selectedTab equals 1; on any other tab the click
                // does nothing.
                if (CameraActivity.selectedTab.equals(1)) {
                    activity.refreshTab();
                }
                break;
            case 20:
            case 21:
                // Modes 20, 21 and 28 all hide the panels.
                activity.hidePanels();
                break;
            case 22: { // Открыть или закрыть панель Bluetooth
                final CameraSettingsController settings = activity.cameraSettings;
                final CameraActivity owner = settings.activity;
                // This uses the same guard as the lens panel: no toggle while recording, switching
                // or opening the camera.
                if (!owner.recordingActive && !settings.switchingCamera && !settings.openingCamera) {
                    // Closing also stops the device scan and closes the device list, besides
                    // resetting modes.
                    if (owner.bluetoothButton.isSelected()) {
                        settings.applyModeReset(false, false, false, false);
                        settings.stopDeviceScan();
                        settings.closeDeviceList();
                    } else {
                        settings.applyModeReset(true, false, false, false);
                        settings.applyModeSettings();
                        // 7 = BluetoothProfile.GATT
                        if (((BluetoothManager) owner.bluetoothManager).getConnectedDevices(7).size() > 0) {
                            settings.activity.mainActivity.runOnUiThread(new SettingsUiTask(settings, (byte) 15));
                        }
                        // The panel contents are updated only when that view exists inside
                        // rootLayout.
                        if ((RelativeLayout) owner.rootLayout.findViewById(2131230893) != null) {
                            settings.updateBluetoothPanel();
                        }
                        // The open state is recorded in the panel visibility, the bluetoothButton
                        // selection and bluetoothPanelOpen, which the next click reads.
                        owner.bluetoothPanel.setVisibility(View.VISIBLE);
                        owner.bluetoothButton.setSelected(true);
                        settings.bluetoothPanelOpen = true;
                    }
                }
                break;
            }
            case 23:
                // Modes 23 to 27 each pass a fixed store identifier string to selectStore.
                activity.selectStore("google");
                break;
            case 24:
                activity.selectStore("huawei");
                break;
            case 25:
                activity.selectStore("amazon");
                break;
            case 26:
                activity.selectStore("rustore");
                break;
            case 27:
                activity.selectStore("samsung");
                break;
            case 28:
                activity.hidePanels();
                break;
            default: { // Запросить недостающие разрешения или открыть настройки приложения после повторных отказов
                // Any mode not listed above, such as 29, lands here.
                final CameraSettingsController settings = activity.cameraSettings;
                boolean openSettings = false;
                // missing starts empty, and each permission group that is not fully granted is
                // appended whole.
                String[] missing = new String[0];
                final String[] cameraPermissions = CameraActivity.VIDEO_PERMISSIONS;
                if (!settings.hasPermissions(cameraPermissions)) {
                    // A counter above 1 means the group was refused more than once; the system
                    // dialog is then skipped in favour of the app settings screen.
                    if (CameraActivity.nonGrantedVideoCount > 1) {
                        openSettings = true;
                    }
                    missing = AppUtils.concat(missing, cameraPermissions);
                }
                final String[] audioPermissions = CameraActivity.AUDIO_PERMISSIONS;
                if (!settings.hasPermissions(audioPermissions)) {
                    if (CameraActivity.nonGrantedAudioCount > 1) {
                        openSettings = true;
                    }
                    missing = AppUtils.concat(missing, audioPermissions);
                }
                // Storage permissions are checked only below API 30.
                if (Build.VERSION.SDK_INT < 30) {
                    final String[] storagePermissions = CameraActivity.STORAGE_PERMISSIONS;
                    if (!settings.hasPermissions(storagePermissions)) {
                        if (CameraActivity.nonGrantedStorageCount > 1) {
                            openSettings = true;
                        }
                        missing = AppUtils.concat(missing, storagePermissions);
                    }
                }
                // Opening app settings wins over requesting. If the camera counter is 2 and audio
                // is missing with a counter of 0, openSettings is true, so audio is not requested
                // either. When nothing is missing, neither branch runs.
                if (openSettings) {
                    CameraSettingsController.openAppSettings(settings.activity.appContext);
                } else if (missing.length > 0) {
                    // All missing groups are requested in one call using
                    // MainActivity.PERMISSION_REQUEST as the request code.
                    settings.activity.mainActivity.requestPermissions(missing, MainActivity.PERMISSION_REQUEST);
                }
                break;
            }
        }
    }
}
