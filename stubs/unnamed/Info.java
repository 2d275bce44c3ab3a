// Stands in for the measurement library's device and service info: the measurement service's version and the package allow list.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Info {
    public final Context context;

    public Info(Context context) {
        this.context = context;
    }

    /** The installed Play services version, or 0 when it is missing. */
    public long getServiceVersion() {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode() / 1000L;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** Whether the package is in the comma-separated list the flag holds. */
    public boolean checkPackage(String packageName, FlagCache packages) {
        Object list = packages.resolve(null);
        if (list == null) {
            return false;
        }
        for (String name : String.valueOf(list).split(",")) {
            if (name.trim().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
