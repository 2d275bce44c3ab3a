/*
 * Static wrapper that marks a notification action as not needing the user to authenticate; the
 * builder method it calls exists from API level 31.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationActionHelper {
    public static void disableAuthenticationRequired(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }
}
