package unnamed;

import java.util.Locale;

/**
 * Creates the accented and bidirectional pseudo-locales.
 */
public abstract class PseudoLocales {
    /**
     * The locales built below are created and discarded; no reference is kept.
     */
    public static final int UNSET = 0;

    static {
        // "en-XA": accented pseudo-locale
        new Locale("en", "XA");
        // "ar-XB": bi-directional pseudo-locale
        new Locale("ar", "XB");
    }
}
