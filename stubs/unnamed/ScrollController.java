// Stands in for the text view whose text-metrics parameters the compat helper reads.
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class ScrollController extends TextView {
    public ScrollController(Context context) {
        super(context);
    }
}
