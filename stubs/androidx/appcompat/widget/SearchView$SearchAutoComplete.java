// Stands in for AppCompat's SearchView.SearchAutoComplete: the query field, with p set while the keyboard is still to be shown.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class SearchView$SearchAutoComplete extends AutoCompleteTextView {
    public boolean p;

    public SearchView$SearchAutoComplete(Context context) {
        super(context);
    }
}
