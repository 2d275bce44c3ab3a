// Stands in for Play services' Wrappers: one package-manager wrapper around the application context.
package unnamed;

import android.content.Context;

public final class PackageWrappers {
    public static MultiTypeHolder wrapper;

    /** The wrapper's value is the application context; it is made once. */
    public static synchronized MultiTypeHolder of(Context context) {
        if (wrapper == null) {
            Context app = context.getApplicationContext();
            wrapper = new MultiTypeHolder(app != null ? app : context, (byte) 20);
        }
        return wrapper;
    }
}
