package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public final class UriCollector {
    public final Integer key;
    public volatile boolean closed;
    public boolean[] visited;
    public int count;
    public android.view.View.OnLayoutChangeListener pending;
    public final ArrayList names = new ArrayList();
    public final ArrayList uris = new ArrayList();
    public final ArrayList extras = new ArrayList();

    public UriCollector(Integer key) {
        this.key = key;
    }

    /**
     * Adds a name and uri pair unless either one already appears; a null field never counts as a
     * match.
     */
    public final void addUnique(Uri uri, String name) {
        // Only reject if both are absent
        if (name == null && uri == null) {
            return;
        }

        // Scan all existing entries
        int i = 0;
        int size = names.size();
        while (i < size) {
            // Entries are compared at the same index in both lists, so names and uris must always
            // grow together.
            if (name != null && name.equals(names.get(i)) || uri != null && uri.equals(uris.get(i))) {
                // At least one field matches, so this is a duplicate.
                return;
            }

            i++;
        }

        // No conflict found. Accept and add.
        names.add(name);
        uris.add(uri);
    }
}
