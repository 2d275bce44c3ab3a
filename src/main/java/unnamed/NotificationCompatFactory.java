/*
 * Builders for conversion notifications, each created through NotificationHelper.newBuilder with
 * its own fixed channel id.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

/** Построители уведомлений конвертации по каналам rp_conv и rp_conv_result. */
public final class NotificationCompatFactory {

    /** Каналы есть с Android 8; на более новых ничего готовить не нужно. */
    public static void prepareChannel() {
    }

    public static Notification.Builder progressBuilder(Context ctx) {
        // Progress and result use separate channels, so the system lets each be configured on its
        // own.
        return NotificationHelper.newBuilder(ctx, "rp_conv");
    }

    public static Notification.Builder resultBuilder(Context ctx) {
        return NotificationHelper.newBuilder(ctx, "rp_conv_result");
    }
}
