// Stands in for androidx.core's ShortcutManagerCompat shortcut update.
package unnamed;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.ArrayList;

/**
 * Unlike ShortcutManagerCompat.updateShortcuts, which returns whether the update was done, this
 * returns nothing and drops the boolean that ShortcutManager gives.
 */
public final class ShortcutUtils {
    public static void updateShortcuts(ShortcutManager manager, ArrayList<ShortcutInfo> shortcuts) {
        manager.updateShortcuts(shortcuts);
    }
}
