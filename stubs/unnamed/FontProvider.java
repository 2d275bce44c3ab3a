// Stands in for EmojiCompat's font request loader as the default config hands it out: a font request runs the load on the loader's executor.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

public final class FontProvider extends EmojiLoader {
    public FontProvider(Context context, String authority, String query) {
        super(context, authority, query);
    }

    /** Keeps the callback and runs the load (HistogramInvalidator 14) on the executor. */
    public void requestFont(FontCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
        executor.execute(new HistogramInvalidator(this, (byte) 14));
    }

    /** The emoji font config of the system's emoji font provider, or null when the device has none. */
    public static FontResult lookup(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Only the authority is kept; androidx's DefaultEmojiCompatConfig also puts the
                // provider's package name and signing certificates into its FontRequest.
                return new FontResult(0, null, new FontProvider(context, provider.authority, "emojicompat-emoji-font"));
            }
        }
        return null;
    }
}
