/*
 * Thin static wrappers around three calls that exist from API 26 on, kept together in one place.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** Вызовы API 26+, вынесенные из вызывающих классов. */
public final class MediaQueryHelper {

    public static ComponentName startForegroundService(Context context, Intent intent) {
        // Returns the started service's component name, as Context does.
        return context.startForegroundService(intent);
    }

    public static OffsetDateTime toUtcOffsetTime(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static String formatIsoDate(LocalDateTime dateTime) {
        // Formats only the date part in ISO form and drops the time of day.
        return DateTimeFormatter.ISO_LOCAL_DATE.format(dateTime);
    }
}
