package unnamed;

import android.graphics.Color;

/** Text colours of the views the screens build in code: light text on their dark rows and buttons. */
public final class ThemeColors {
    public static int textColor = Color.WHITE;
    public static int buttonTextColor = Color.WHITE;
}
