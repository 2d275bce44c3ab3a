// Stands in for androidx.core's ResourcesCompat.FontCallback: told when a font has been loaded.
package unnamed;

import android.graphics.Typeface;

public abstract class FontLoader {
    public abstract void onLoaded(Typeface typeface);
}
