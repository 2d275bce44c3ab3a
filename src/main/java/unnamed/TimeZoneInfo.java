/*
 * Records the device's current UTC offset in minutes and a lowercase language-country tag. load
 * fills both fields, and each getter calls the inherited expect check before returning its field.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

public final class TimeZoneInfo extends InitializedComponent {
    public long offsetMinutes;
    public String localeTag;

    public TimeZoneInfo(AppSettings appSettings) {
        super(appSettings, 0);
    }

    @Override
    public final boolean load() {
        Calendar calendar = Calendar.getInstance();
        // ZONE_OFFSET (15) plus DST_OFFSET (16), in minutes
        this.offsetMinutes = (calendar.get(16) + calendar.get(15)) / 60000L;
        Locale locale = Locale.getDefault();
        // Lowercasing with English rules keeps the result independent of the device locale's own
        // case mapping.
        String lowerCase = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String lowerCase2 = locale.getCountry().toLowerCase(Locale.ENGLISH);
        int length = String.valueOf(lowerCase).length();
        int length2 = String.valueOf(lowerCase2).length();
        // The builder is sized for the language, one hyphen and the country, and
        // ViewUtils.appendThree joins those three parts into the tag.
        StringBuilder sb = new StringBuilder(length + 1 + length2);
        this.localeTag = ViewUtils.appendThree(sb, lowerCase, "-", lowerCase2);
        return false;
    }

    public final long getOffsetMinutes() {
        expect();
        return this.offsetMinutes;
    }

    public final String getLocaleTag() {
        expect();
        return this.localeTag;
    }
}
