package unnamed;

import android.content.Context;
import android.widget.ScrollView;

/** Прокрутка вариантов листа конвертации. */
public final class FillScrollView extends ScrollView {

    public FillScrollView(Context context) {
        super(context);
    }
}
