/*
 * Applies the saved theme_mode preference in two places. attachBaseContext rewrites the night bits
 * of the base configuration before any resources are loaded. onCreate stores a matching mode in
 * DelegateRegistry and re-applies it to every live registered delegate. It then configures
 * RawPlayerConfig through reflection, turning the premium offer off on devices without raw camera
 * support and installing an error reporter; if either method is missing, it logs the problem
 * instead of failing.
 */
package lv.brivirio.mcpro24fps;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;

import lv.brivirio.rawplayer.RawPlayerConfig;

import unnamed.AbstractTaskBase;
import unnamed.ArraySet;
import unnamed.ArraySetIterator;
import unnamed.DelegateOwner;
import unnamed.DelegateRegistry;
import unnamed.MapToPairsConsumer;
import unnamed.Prefs;
import unnamed.SwitchTask;

public class MainApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // Read from base because the Application's own context is not attached yet at this point;
        // 1 is the fallback when nothing is stored.
        int night = Prefs.getPrefs(base).getInt("theme_mode", 1);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        if(night == 0) {
            // keep the system's night mode
        }
        else if(night == 2) {
            // -49 clears the two UI_MODE_NIGHT_MASK bits (0x30). For theme_mode 2 they become 32
            // (UI_MODE_NIGHT_YES), and any value other than 0 or 2 sets 16 (UI_MODE_NIGHT_NO).
            config.uiMode = config.uiMode & -49 | 32;
        }
        else {
            config.uiMode = config.uiMode & -49 | 16;
        }

        super.attachBaseContext(base.createConfigurationContext(config));
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Maps a stored 0 to -1 and 2 to 2; every other value, including the default 1 or an
        // unknown 5, maps to 1, so the range check below always passes.
        int newMode = Prefs.getPrefs(this).getInt("theme_mode", 1);
        if (newMode == 0) {
            newMode = -1;
        } else if (newMode != 2) {
            newMode = 1;
        } else {
            newMode = 2;
        }

        if ((newMode == -1 || newMode == 0 || newMode == 1 || newMode == 2) && DelegateRegistry.sDefaultNightMode != newMode) {
            DelegateRegistry.sDefaultNightMode = newMode;
            // The walk runs under the lock so the set cannot change during iteration; weak
            // references whose delegate has already been collected return null and are skipped.
            Object lock = DelegateRegistry.sActivityAndServiceLock;
            synchronized (lock) {
                ArraySet delegates = DelegateRegistry.sActivityDelegates;
                ArraySetIterator it = new ArraySetIterator(delegates);
                while (it.hasNext()) {
                    Object ref = it.next();
                    DelegateOwner delegate = (DelegateOwner) ((WeakReference) ref).get();
                    if (delegate != null) {
                        delegate.applyNightMode(true);
                    }
                }
            }
        }

        if (!AbstractTaskBase.isRawCameraSupported(this)) {
            try {
                // getMethod throws if the player library has no such method, and the catch logs it
                // so that startup continues.
                Method method = RawPlayerConfig.class.getMethod("setPremiumOffered", Boolean.TYPE);
                method.invoke(null, Boolean.FALSE);
            } catch (Throwable e) {
                Log.e("RawPackDevice", "продажу модуля не выключить: " + e);
            }
        }

        new SwitchTask((byte) 12);
        MapToPairsConsumer reports = new MapToPairsConsumer();
        try {
            Method forward = RawPlayerConfig.class.getMethod("setErrorReporter", BiConsumer.class);
            forward.invoke(null, reports);
        } catch (Throwable t) {
            Log.w("RawPlayerReports", "плеер без setErrorReporter: " + t);
        }
    }
}
