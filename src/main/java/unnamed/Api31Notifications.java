/*
 * Keeps the API 31 builder call in its own class, so callers must check the SDK level before
 * reaching it.
 */
package unnamed;

import android.app.Notification;

/** Вызовы Notification.Builder API 31+. */
public final class Api31Notifications {

    /** Уведомление службы показывается сразу, без отсрочки в 10 с. */
    public static void setForegroundServiceBehavior(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }
}
