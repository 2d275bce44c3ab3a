/*
 * The static helpers open the main SharedPreferences file, write string pairs into a named file,
 * store the quality value and log exceptions. An instance wraps one SharedPreferences for reads
 * and edits. getPrefs records the context in appContext as a side effect. writeAll depends on
 * that, so getPrefs must have run at least once before writeAll, or writeAll fails on a null
 * context. The byte-kind constructor leaves preferences null, so the read and edit methods only
 * work on instances built from a SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import java.util.Map;

/**
 * The app's preferences: the main file, the sink that keeps reports and the error log. An
 * instance stands for one open preferences file; the kind tells the merged roles apart.
 */
public final class Prefs {
    /** Kept by getPrefs, so the sinks that get no context can still open their files. */
    public static Context appContext;

    public final byte kind;
    public final SharedPreferences preferences;

    public Prefs(byte kind) {
        this.kind = kind;
        this.preferences = null;
    }

    public Prefs(SharedPreferences preferences) {
        this.kind = 0;
        this.preferences = preferences;
    }

    /** The main preferences file, the one the settings screens write. */
    public static SharedPreferences getPrefs(Context context) {
        // During attachBaseContext the application context is not set yet.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        // The file name is the package name plus "_preferences", the same name as Android's
        // default shared preferences file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Writes every pair, key first, as a string into the named file. */
    public static void writeAll(PrefsFile file, Pair[] pairs) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(file.name, Context.MODE_PRIVATE).edit();
        for (Pair pair : pairs) {
            // Each pair's first and second are cast to String, so other types throw
            // ClassCastException. When a key appears twice, the later pair's value wins.
            editor.putString((String) pair.first, (String) pair.second);
        }
        // apply() changes the in-memory values at once and writes to disk in the background,
        // without reporting any failure.
        editor.apply();
    }

    public static void logException(Throwable e) {
        Log.e("Prefs", String.valueOf(e), e);
    }

    public static void setQualityPrefser(Context context, Object quality) {
        // String.valueOf turns a null quality into the text "null" rather than removing the key.
        getPrefs(context).edit().putString("quality", String.valueOf(quality)).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
