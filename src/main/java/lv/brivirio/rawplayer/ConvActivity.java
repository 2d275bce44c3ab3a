/*
 * Conversion screen for the files passed in the launching intent. onCreate gathers a de-duplicated
 * list of URIs with matching names, builds a full-screen FrameLayout that hosts a ConvSheet, and
 * starts a background thread on the first URI. Window insets and layout changes feed updateLayout,
 * which sizes the sheet for the current orientation. The sheet opens only after a folder is picked
 * (onActivityResult) or access is confirmed when focus returns (onWindowFocusChanged). onCreate
 * and onDestroy share a process-wide ConfigHolder whose cleanup task onDestroy schedules and the
 * next onCreate cancels.
 */
package lv.brivirio.rawplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import lv.brivirio.entitlements.EntitlementManager;
import unnamed.ActivityLifecycleTracker;
import unnamed.ApiCompat;
import unnamed.AppRuntimeUtils;
import unnamed.ConfigStore;
import unnamed.BackCallback;
import unnamed.ConfigHolder;
import unnamed.ConvManager;
import unnamed.ConvSheet;
import unnamed.ConvTask;
import unnamed.HistogramInvalidator;
import unnamed.ResultRunnable;
import unnamed.Settings;
import unnamed.LicenseVerifier;
import unnamed.MenuIconDrawable;
import unnamed.MultiTypeHolder;
import unnamed.ScrollIndicatorView;
import unnamed.SettingsStore;
import unnamed.SurfaceConfigHelper;
import unnamed.TaggedClickListener;
import unnamed.TaggedInsetsListener;
import unnamed.TaggedLayoutListener;
import unnamed.TaskRunnable2;
import unnamed.WindowAttributesHelper;

/**
 * Экран конвертации для одного или нескольких файлов ({@code rp_conv_uris}).
 */
public final class ConvActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    public ConfigStore settings;
    public Settings task;

    /** Входные файлы и их имена (по индексу). */
    public final ArrayList uris = new ArrayList<>();
    public final ArrayList names = new ArrayList<>();

    public ConvTask pendingAction;
    public ConvSheet controller;
    public FrameLayout rootLayout;
    public final int[] padding = new int[4];
    public int lastWidth;

    public int lastHeight;

    public String message;

    /** Закрывается в onDestroy. */
    public ParcelFileDescriptor parcelFd;

    public BackCallback backCallback;

    public boolean filePickerOpen;

    public boolean wasUnfocused;
    public boolean awaitingAccess;

    public final MultiTypeHolder toast = new MultiTypeHolder(this, (byte) 7);

    public JSONObject probeInfo;

    public boolean hasAccess;

    /**
     * Returns null for a null bundle, for JSON that does not parse, or when "ok" is not 1. A
     * missing "json" key falls back to "{}", whose absent "ok" reads as 0 and so also yields null.
     */
    public static JSONObject parseResult(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        try {
            // Builds a new object with a fixed set of fields rather than passing the input
            // through, so extra keys in the input are dropped.
            JSONObject jSONObject = new JSONObject(bundle.getString("json", "{}"));
            if (jSONObject.optInt("ok") != 1) {
                return null;
            }
            String str = jSONObject.optString("audio");
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("fps", jSONObject.optDouble("fps", 0.0d));
            jSONObject2.put("captureFps", jSONObject.optDouble("captureFps", 0.0d));
            jSONObject2.put("speedChanged", jSONObject.optInt("speedChanged"));
            jSONObject2.put("audioStretch", jSONObject.optDouble("audioStretch", 0.0d));
            // Maps the audio name to a code: "WAV" gives 1, "M4A" 2, "OTHER" 3, "PCM" 4, and
            // anything else, including a missing value, gives 0.
            jSONObject2.put("audioKind", "WAV".equals(str) ? 1 : "M4A".equals(str) ? 2 : "OTHER".equals(str) ? 3 : "PCM".equals(str) ? 4 : 0);
            // The code is 3 only when audioFloat is exactly 1 and is 1 otherwise. For example,
            // audio "M4A" with audioFloat 1 yields audioKind 2 and audioFormat 3.
            jSONObject2.put("audioFormat", jSONObject.optInt("audioFloat") == 1 ? 3 : 1);
            jSONObject2.put("audioBits", jSONObject.optInt("audioBits"));
            jSONObject2.put("audioRate", jSONObject.optInt("audioRate"));
            jSONObject2.put("audioChannels", jSONObject.optInt("audioChannels"));
            jSONObject2.put("width", jSONObject.optInt("width"));
            jSONObject2.put("height", jSONObject.optInt("height"));
            return jSONObject2;
        } catch (Exception unused) {
            return null;
        }
    }

    public static String menuDescription(Context context) {
        return context.getString(2131690490);
    }

    public static Drawable menuIcon(Context context, boolean z) {
        return new MenuIconDrawable(context, z);
    }

    public static String menuLabel(Context context) {
        return context.getString(2131690565);
    }

    /**
     * Returns 2 when rights are already held, 1 when the offer should be shown, and 0 when the
     * item is hidden. It returns 0 if any precondition fails, if the user declined, or if a
     * RuntimeException or LinkageError is thrown.
     */
    public static int menuState(Context context) {
        SettingsStore store;
        try {
            if (context != null && LicenseVerifier.isActive(context) && RawVideoExport.supported && RawPlayerConfig.premiumOffered && (store = LicenseVerifier.getStore(context)) != null) {
                // Checked before the billing lookups, so a user who already has rights gets 2
                // without touching EntitlementManager.
                if (RawVideoExport.checkRights(context)) {
                    return 2;
                }
                EntitlementManager entitlementManager = (EntitlementManager) store.target;
                entitlementManager.checkBillingReady();
                Objects.requireNonNull(entitlementManager.billing);
                // The "offer_declined" flag in the private "rawplayer" preferences outranks a
                // ready billing object.
                if (context.getSharedPreferences("rawplayer", 0).getBoolean("offer_declined", false)) {
                    return 0;
                }
                return 1;
            }
        } catch (RuntimeException | LinkageError e) {
            Log.e("ConvActivity", "пункт меню: " + e);
        }
        return 0;
    }


    @Override
    public final void attachBaseContext(Context context) {
        // Settings are loaded before super.attachBaseContext because theme and language below
        // depend on them.
        settings = ConfigStore.load(context);
        super.attachBaseContext(context);
        Configuration configuration = new Configuration();
        int theme = settings.themeMode;
        // Theme 0 keeps the system mode. Theme 2 forces the night bit (32), and any other non-zero
        // value forces the not-night bit (16).
        if (theme != 0) {
            configuration.uiMode = (theme == 2 ? 32 : 16);
        }
        // Pins the font scale at 1.0 so the system font size does not change this screen's layout.
        configuration.fontScale = 1.0f;
        // An empty language leaves the system locale. Otherwise the locale also sets layout
        // direction, although onCreate later forces the root layout to left-to-right.
        if (!settings.language.isEmpty()) {
            Locale locale = new Locale(this.settings.language);
            configuration.setLocales(new LocaleList(locale));
            configuration.setLayoutDirection(locale);
        }
        // Must run here, before any resources are fetched, because an override configuration can
        // no longer be applied once resources have been created.
        applyOverrideConfiguration(configuration);
    }

    /**
     * Called from onCreate and again on every focus gain, since system bars can come back while
     * the window is unfocused.
     */
    public final void hideSystemUi() {
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30 the legacy visibility flags are used, with a different flag set
            // depending on whether the navigation bar is hidden.
            getWindow().getDecorView().setSystemUiVisibility(this.settings.hideNavigationBar ? 5894 : 1796);
            return;
        }
        // From API 30 the window is laid out edge to edge and bars are controlled through
        // WindowInsetsController. If the controller is null, the bars are left as they are.
        ApiCompat.setDecorFitsSystemWindowsOff(getWindow());
        WindowInsetsController windowInsetsController = getWindow().getInsetsController();
        if (windowInsetsController == null) {
            return;
        }
        if (settings.hideNavigationBar) {
            windowInsetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        } else {
            windowInsetsController.hide(WindowInsets.Type.statusBars());
            windowInsetsController.show(WindowInsets.Type.navigationBars());
        }
        ApiCompat.setSystemBarsBehaviorSwipe(windowInsetsController);
    }

    /**
     * With z false, the call is skipped when the root size equals the last applied size. Zero
     * sizes before the first layout are always skipped.
     */
    public final void updateLayout(boolean z) {
        int width = rootLayout.getWidth();
        int height = rootLayout.getHeight();
        // onConfigurationChanged passes true so rotation recomputes even if the pixel size happens
        // to match.
        if (width <= 0 || height <= 0 || (!z && width == lastWidth && height == lastHeight)) {
            return;
        }
        lastWidth = width;
        lastHeight = height;
        // Padding is symmetric: entries 0 and 2 share their maximum on both horizontal sides, and
        // entries 1 and 3 on both vertical sides. For example, {0, 80, 0, 130} gives 0
        // horizontally and 130 at top and bottom.
        int iMax = Math.max(padding[0], padding[2]);
        int iMax2 = Math.max(padding[1], padding[3]);
        rootLayout.setPadding(iMax, iMax2, iMax, iMax2);
        int i5 = width - (iMax * 2);
        int i6 = height - (iMax2 * 2);
        // Anything other than portrait (1) is handled as landscape.
        boolean z2 = getResources().getConfiguration().orientation != 1;
        ConvSheet convSheet = controller;
        ScrollIndicatorView scrollIndicatorView = convSheet.scroller;
        int iDp = convSheet.dp(6.0f);
        // In landscape the width is half the inner width, clamped between dp(300) and dp(400). In
        // portrait it is the inner width minus dp(32), capped at dp(400). Either result is then
        // capped again at the inner width minus the dp(6) margins.
        int iMin = z2 ? Math.min(convSheet.dp(400.0f), Math.max(convSheet.dp(300.0f), Math.round(i5 * 0.5f)))
                : Math.min(convSheet.dp(400.0f), i5 - (convSheet.dp(16.0f) * 2));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.min(iMin, i5 - (iDp * 2)), -2, 17);
        layoutParams.setMargins(iDp, iDp, iDp, iDp);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        // Landscape sets 0. Portrait uses 62% of the inner height minus dp(110), but no less than
        // dp(160). For example, an inner height of 1720 gives 1066 minus dp(110).
        scrollIndicatorView.maxHeight = z2 ? 0 : Math.max(convSheet.dp(160.0f), Math.round(i6 * 0.62f) - convSheet.dp(110.0f));
        convSheet.root.setLayoutParams(layoutParams);
        scrollIndicatorView.setLayoutParams(layoutParams2);
        // Posted so that it runs after the new layout params have been applied.
        rootLayout.post(new TaskRunnable2(this.rootLayout, (byte) 4));
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish with (0, 0) so the screen closes without a transition
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 107 — результат системного выбора папки
        if (i != 107) {
            return;
        }
        filePickerOpen = false;
        // -1 is RESULT_OK. A cancelled picker or missing data only clears filePickerOpen.
        if (i2 == -1 && intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            try {
                // Flag 3 requests both read and write access to the tree so that it survives
                // restarts. If this fails, a toast is shown and the tree is not passed to the
                // sheet.
                getContentResolver().takePersistableUriPermission(data, 3);
            } catch (SecurityException e) {
                Log.w("ConvActivity", "право на папку не сохранено: " + e);
                String string = getString(2131690611);
                toast.showToast(2500L, string);
                return;
            }
            data.toString();
            controller.onTreeSelected(data);
            // The sheet is opened here only if it is not already showing and access was confirmed.
            if (this.controller.sheetShown || !this.hasAccess) {
                return;
            }
            controller.show();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open sheet first and finishes the activity only when no sheet is shown.
        // From API 33 the registered BackCallback handles this instead.
        ConvSheet convSheet = controller;
        if (convSheet != null && convSheet.sheetShown) {
            convSheet.hide();
        } else {
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // rootLayout is null if onCreate finished early for lack of input.
        if (rootLayout != null) {
            updateLayout(true);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This value is not used by the remaining code of the method.
        float f = getResources().getDisplayMetrics().density;
        Intent intent = getIntent();
        // The folder name is set globally from the intent before anything else reads it.
        RawPlayerConfig.setFolderName(intent.getStringExtra("dir_name"));
        ArrayList<Uri> parcelableArrayListExtra = intent.getParcelableArrayListExtra("rp_conv_uris");
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("rp_conv_names");
        // A single URI in the intent data is used only when no "rp_conv_uris" list was given.
        if (parcelableArrayListExtra == null && intent.getData() != null) {
            parcelableArrayListExtra = new ArrayList<>();
            parcelableArrayListExtra.add(intent.getData());
        }
        ArrayList arrayList = names;
        ArrayList arrayList2 = uris;
        if (parcelableArrayListExtra != null) {
            // Null and duplicate URIs are skipped. A name is added only when its URI is added,
            // taken from the same source index, so both lists stay aligned. For example, URIs [a,
            // b, a] with names [x, y, z] give [a, b] and [x, y].
            for (int i = 0; i < parcelableArrayListExtra.size(); i++) {
                if (parcelableArrayListExtra.get(i) != null && !arrayList2.contains(parcelableArrayListExtra.get(i))) {
                    arrayList2.add(parcelableArrayListExtra.get(i));
                    // A missing or shorter names list yields null names.
                    arrayList.add((stringArrayListExtra == null || i >= stringArrayListExtra.size()) ? null : stringArrayListExtra.get(i));
                }
            }
        }
        // With no usable URI, the activity finishes before building any view, so rootLayout and
        // controller stay null.
        if (arrayList2.isEmpty()) {
            Log.w("ConvActivity", "нет архива");
            finish();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        rootLayout = frameLayout;
        // 0 forces left-to-right regardless of locale.
        frameLayout.setLayoutDirection(0);
        rootLayout.setOnClickListener(new TaggedClickListener(this, (byte) 0));
        rootLayout.setBackgroundColor(getColor(2131034305));
        rootLayout.setOnApplyWindowInsetsListener(new TaggedInsetsListener(this, (byte) 0));
        rootLayout.addOnLayoutChangeListener(new TaggedLayoutListener(this, (byte) 0));
        ConvSheet convSheet = new ConvSheet(this, toast, rootLayout);
        controller = convSheet;
        Drawable derivedTheme = getDrawable(2131165611);
        if (derivedTheme instanceof GradientDrawable) {
            GradientDrawable mutate = (GradientDrawable) derivedTheme.mutate();
            // ORing with 0xFF000000 forces full opacity, so a translucent color resource still
            // paints a solid background.
            mutate.setColor(getColor(2131034315) | (-16777216));
            convSheet.root.setBackground(mutate);
        }
        setContentView(rootLayout);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Passes cutout mode 3 on API 30 and later, and 1 on older versions.
        WindowAttributesHelper.setCutoutMode(attributes, Build.VERSION.SDK_INT >= 30 ? 3 : 1);
        // Brightness setting 2 gives -1, which follows the system brightness. Any other value
        // forces full brightness.
        attributes.screenBrightness = settings.brightness == 2 ? -1.0f : 1.0f;
        getWindow().setAttributes(attributes);
        // Must come after setContentView so that the decor view exists.
        hideSystemUi();
        if (Build.VERSION.SDK_INT >= 33) {
            BackCallback callback = new BackCallback(this, (byte) 1);
            backCallback = callback;
            SurfaceConfigHelper.register(getOnBackInvokedDispatcher(), callback);
        }
        // Cleanup starts only on a fresh launch, not when the activity is recreated from saved
        // state.
        if (bundle == null) {
            ConvManager.startCleanup(this);
        }
        // A static flag ensures the lifecycle tracker is registered once per process, no matter
        // how many times this screen opens.
        if (!AppRuntimeUtils.lifecycleCallbacksRegistered) {
            AppRuntimeUtils.lifecycleCallbacksRegistered = true;
            getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker((byte) 1));
        }
        ConfigHolder configHolder = (ConfigHolder) AppRuntimeUtils.state;
        // The holder is created once and kept in a static, so it is shared across instances of
        // this activity.
        if (configHolder == null) {
            configHolder = new ConfigHolder(ConvManager.get(this), getApplicationContext());
            AppRuntimeUtils.state = configHolder;
        }
        // Cancels the cleanup that the previous instance's onDestroy posted with a 5000 ms delay,
        // so reopening within that window keeps the state.
        configHolder.handler.removeCallbacks(configHolder.cleanup);
        arrayList2.size();
        String str = (String) arrayList.get(0);
        Objects.toString(arrayList2.get(0));
        Uri uri = (Uri) arrayList2.get(0);
        Context applicationContext = getApplicationContext();
        // Only the first URI is handed to the background thread, together with the application
        // context rather than the activity.
        new Thread(new ResultRunnable(this, uri, applicationContext, (byte) 0), "rp-conv-fm").start();
    }

    @Override
    public final void onDestroy() {
        if (Build.VERSION.SDK_INT >= 33 && backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
        }
        // The field is cleared before closing, so a second call finds null. Exceptions thrown by
        // close are ignored.
        ParcelFileDescriptor parcelFileDescriptor = parcelFd;
        parcelFd = null;
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (Exception unused) {
            }
        }
        // The cleanup runs 5000 ms after destroy unless the next onCreate removes it first.
        // Removing it before posting keeps at most one pending copy.
        ConfigHolder configHolderD = (ConfigHolder) AppRuntimeUtils.state;
        if (configHolderD != null) {
            Handler handler = configHolderD.handler;
            HistogramInvalidator taskRunnable2 = configHolderD.cleanup;
            handler.removeCallbacks(taskRunnable2);
            handler.postDelayed(taskRunnable2, 5000L);
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // 108 — запрос разрешения на уведомления
        if (i == 108) {
            // An empty results array means the request was interrupted, so the "asked" flag is
            // saved only when a result exists, whatever was granted.
            if (iArr.length > 0) {
                int result = iArr[0];
            }
            if (iArr.length > 0) {
                int channelId = ConvService.channelId;
                getApplicationContext().getSharedPreferences("rp_settings", 0).edit()
                        .putBoolean("rp_conv_notif_asked", true).apply();
            }
            // The action is cleared before it runs, so it runs at most once even if this callback
            // fires again.
            ConvTask convTask = pendingAction;
            pendingAction = null;
            if (convTask != null) {
                convTask.run();
            }
            // If the sheet did not open, nothing remains on screen, so the activity closes.
            if (!controller.sheetShown) {
                finish();
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            hideSystemUi();
        }
        // After the user is sent elsewhere to grant access, losing focus sets wasUnfocused. Only a
        // later regain of focus rechecks rights, so the first focus event does not trigger the
        // check.
        if (awaitingAccess) {
            if (!z) {
                wasUnfocused = true;
            } else if (wasUnfocused && !controller.sheetShown && !isFinishing()) {
                boolean zCheckRights = RawVideoExport.checkRights(this);
                hasAccess = zCheckRights;
                if (zCheckRights) {
                    awaitingAccess = false;
                    controller.show();
                } else {
                    // A recheck that still finds no rights closes the screen instead of waiting
                    // again.
                    finish();
                }
            }
        }
    }
}
