// Stands in for AppCompat's text classifier helper: holds the text view whose text classifier it serves.
package unnamed;

import android.widget.TextView;

public final class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
