// Stands in for AppCompat's alert-dialog fallback list adapter (renamed into unnamed): an ArrayAdapter.
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class SimpleListAdapter extends ArrayAdapter<CharSequence> {
    public SimpleListAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items != null ? items : new CharSequence[0]);
    }
}
