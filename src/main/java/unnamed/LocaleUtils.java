/*
 * Static helpers that move locale lists between Configuration objects, AppLocales and the process
 * default, converting through comma-separated language-tag strings.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleUtils {

    public static void applyLocaleChange(Configuration base, Configuration changed, Configuration target) {
        LocaleList baseLocales = base.getLocales();
        LocaleList changedLocales = changed.getLocales();
        // The target changes only when the locale lists differ, and then both the list and the
        // legacy single locale are copied.
        if (!baseLocales.equals(changedLocales)) {
            target.setLocales(changedLocales);
            target.locale = changed.locale;
        }

    }

    public static AppLocales getLocales(Configuration configuration) {
        String tags = configuration.getLocales().toLanguageTags();
        if (tags != null && !tags.isEmpty()) {
            // Rebuilds each locale from the comma-joined tags, so "en-US,lv" gives two Locale
            // entries. An empty tag string yields AppLocales.EMPTY instead.
            String[] parts = tags.split(",", -1);
            Locale[] locales = new Locale[parts.length];
            for (int i = 0; i < parts.length; i++) {
                locales[i] = Locale.forLanguageTag(parts[i]);
            }
            return new AppLocales(new AppLocalesImpl(new LocaleList(locales)));
        }
        return AppLocales.EMPTY;
    }

    public static void setDefaultLocales(AppLocales locales) {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.impl.localeList.toLanguageTags()));
    }

    public static void setConfigLocales(Configuration configuration, AppLocales locales) {
        configuration.setLocales(LocaleList.forLanguageTags(locales.impl.localeList.toLanguageTags()));
    }
}
