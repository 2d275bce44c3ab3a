/*
 * Builds a Bundle for saving by copying the Bundle held in c and then walking an entry map reached
 * through d, which the constructor builds from the given owner.
 */
package unnamed;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public final class is0 implements ms0 {
    public boolean b;
    public Bundle c;
    public final e3 a;
    public final qx0 d;

    public is0(e3 registry, h51 owner) {
        this.a = registry;
        pk0 initializer = new pk0(owner, (byte) 2);
        d = new qx0(initializer);
    }

    /** Copies the restored state into a new bundle; it is returned only when there are no entries. */
    @Override
    public final Bundle a() {
        Bundle savedState = new Bundle();
        Bundle restoredState = this.c;
        // A null c leaves the new bundle empty.
        if (restoredState != null) {
            savedState.putAll(restoredState);
        }
        // The map is read through d on each call; an empty map clears b.
        Iterator iterator = ((js0) d.a()).c.entrySet().iterator();
        if (!iterator.hasNext()) {
            b = false;
            return savedState;
        }
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String) entry.getKey();
        h6.f();
        return null;
    }
}
