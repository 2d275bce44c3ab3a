/*
 * Builds and posts the conversion notifications and wraps a few newer framework setters.
 * createChannels registers a low-importance progress channel and a default-importance result
 * channel, both silent. showResultNotification builds a success or failure notice for a finished
 * ExportJob, adding open and share actions on success and a content intent from buildContentIntent
 * that reopens the app with extras naming a tab and an item. buildProgressNotification shows the
 * current job, queue counts and cancel actions. Text comes from a context localized to the stored
 * language, and request codes come from the job id's low 16 bits.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lv.brivirio.rawplayer.ConvService;
import lv.brivirio.rawplayer.R;

public abstract class NotificationHelper {

    public static Notification.Builder newBuilder(Context ctx, String channel) {
        return new Notification.Builder(ctx, channel);
    }

    /**
     * Creating a channel with an id that already exists updates that channel instead of adding
     * another, so this can run before every result notice.
     */
    public static void createChannels(Context ctx) {
        Context l = localizedContext(ctx);
        NotificationManager nm = l.getSystemService(NotificationManager.class);
        if (nm == null) return;
        NotificationCompatFactory.prepareChannel();
        // This channel shows no badge and makes no sound, vibration or light.
        NotificationChannel progress = new NotificationChannel("rp_conv",
                l.getString(R.string.conv_channel_progress), NotificationManager.IMPORTANCE_LOW);
        progress.setShowBadge(false);
        progress.setSound(null, null);
        progress.enableVibration(false);
        progress.enableLights(false);
        nm.createNotificationChannel(progress);
        NotificationCompatFactory.prepareChannel();
        NotificationChannel result = new NotificationChannel("rp_conv_result",
                l.getString(R.string.conv_channel_results), NotificationManager.IMPORTANCE_DEFAULT);
        result.setSound(null, null);
        result.enableVibration(false);
        result.enableLights(false);
        // Result notices show their full content on the lock screen.
        result.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(result);
    }

    /**
     * An empty language setting keeps the device locale. Otherwise the resources configuration is
     * copied, its locale list is replaced with that single language, and its layout direction is
     * set from it, so a right-to-left language also flips the layout.
     */
    public static Context localizedContext(Context ctx) {
        String lang = ConfigStore.load(ctx).language;
        if (lang.isEmpty()) return ctx;
        Configuration cfg = new Configuration(ctx.getResources().getConfiguration());
        Locale loc = new Locale(lang);
        cfg.setLocales(new LocaleList(loc));
        cfg.setLayoutDirection(loc);
        return ctx.createConfigurationContext(cfg);
    }

    @SuppressWarnings("deprecation")
    public static float verticalScrollFactor(ViewConfiguration cfg) {
        return cfg.getScaledVerticalScrollFactor();
    }

    public static float horizontalScrollFactor(ViewConfiguration cfg) {
        return cfg.getScaledHorizontalScrollFactor();
    }

    public static void setIconTintMode(MenuItem item, PorterDuff.Mode mode) {
        item.setIconTintMode(mode);
    }

    public static void showResultNotification(Context ctx, ExportJob job, Uri outputUri) {
        Context l = localizedContext(ctx);
        NotificationManager nm = l.getSystemService(NotificationManager.class);
        if (nm == null) return;
        // Gets the original ctx, which createChannels localizes itself, so the channel names
        // follow the chosen language too.
        createChannels(ctx);
        Notification.Builder b = NotificationCompatFactory.resultBuilder(l)
                .setSmallIcon(R.drawable.ic_notification).setAutoCancel(true).setOnlyAlertOnce(true)
                .setShowWhen(true).setLocalOnly(true).setCategory(Notification.CATEGORY_STATUS);
        // Status 2 takes the success branch; every other status is reported as a failure.
        if (job.status == 2) {
            // Uses the job tag when there is no output path.
            String name = job.outputPath != null ? job.outputPath : job.tag;
            String size = buildSizeText(l, job);
            b.setContentTitle(l.getString(R.string.conv_result_ok, name)).setContentText(size)
                    .setStyle(new Notification.BigTextStyle().bigText(size));
            // Adds open and share actions only when there is an output URI and hasAudio is false.
            if (outputUri != null && !job.hasAudio) {
                String mime = job.title != null ? job.title : "video/*";
                // Each job gets a block of four request codes: base for open, base+1 for share and
                // base+2 for the content intent. For example, jobId 0x12345 masks to 0x2345 =
                // 9029, giving base 36116. Jobs whose ids have the same low 16 bits share a block.
                int rc = (job.jobId & 0xFFFF) << 2;
                Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(outputUri, mime)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                b.addAction(new Notification.Action.Builder(Icon.createWithResource(l, R.drawable.ic_notification),
                        l.getString(R.string.conv_action_open),
                        PendingIntent.getActivity(l, rc, view,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
                Intent send = new Intent(Intent.ACTION_SEND).setType(mime)
                        .putExtra(Intent.EXTRA_STREAM, outputUri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The clip data carries the URI so the read grant reaches the app picked in the
                // chooser.
                send.setClipData(ClipData.newRawUri(name, outputUri));
                // The chooser needs NEW_TASK because it starts from a notification rather than
                // from an activity.
                Intent share = Intent.createChooser(send, l.getString(R.string.conv_action_share))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                b.addAction(new Notification.Action.Builder(Icon.createWithResource(l, R.drawable.ic_notification),
                        l.getString(R.string.conv_action_share),
                        PendingIntent.getActivity(l, rc + 1, share,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
            }
        } else {
            String desc = TextFormatter.statusText(l, job);
            // Debuggable builds append the job state and source path to the failure text.
            if ((l.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && job.sourcePath != null)
                desc += " (" + job.state + ": " + job.sourcePath + ")";
            b.setContentTitle(l.getString(R.string.conv_result_fail, job.tag)).setContentText(desc)
                    .setStyle(new Notification.BigTextStyle().bigText(desc));
        }
        PendingIntent pi = buildContentIntent(l, job);
        if (pi != null) b.setContentIntent(pi);
        try {
            // The id is a fixed base plus the masked job id, so a later notice for the same job
            // replaces the earlier one. A runtime failure from notify is only logged, and the
            // caller goes on.
            nm.notify(1920008192 + (job.jobId & 0xFFFF), b.build());
        } catch (RuntimeException e) {
            Log.w("ConvJobs", "итог не показан: " + e);
        }
    }

    /**
     * Returns null when the package has no launch intent. When the job produced a video, the
     * extras name the video tab, the output path and inputUri; otherwise they name the raw tab,
     * the tag and the config URI.
     */
    public static PendingIntent buildContentIntent(Context ctx, ExportJob job) {
        PackageManager pm = ctx.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(ctx.getPackageName());
        if (launch == null) return null;
        // With SINGLE_TOP and CLEAR_TOP, a running instance of the launch activity is reused and
        // receives these extras as a new intent.
        launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A job counts as a video only if it succeeded, has no audio, was not cancelled and has an
        // output path.
        boolean toVideo = job.status == 2 && !job.hasAudio
                && !job.cancelled && job.outputPath != null;
        launch.putExtra("rp_fm_tab", toVideo ? "video" : "raw");
        launch.putExtra("rp_fm_name", toVideo ? job.outputPath : job.tag);
        Uri uri = toVideo ? job.inputUri : job.config.uri;
        if (uri != null) launch.putExtra("rp_fm_uri", uri.toString());
        // For a queue of more than one job, it adds parallel lists of names and URIs for the same
        // tab.
        List<ExportJob> snapshot = job.pending;
        if (snapshot != null && snapshot.size() > 1) {
            ArrayList<String> aNames = new ArrayList<>();
            ArrayList<String> aUris = new ArrayList<>();
            ArrayList<ExportJob> all;
            // The list is copied under its own lock so that concurrent queue changes cannot
            // disturb the loop.
            synchronized (snapshot) { all = new ArrayList<>(snapshot); }
            for (ExportJob j : all)
            {
                    // Lists only jobs with status 2 or 3 that map to the same tab as this job; for
                    // a video result, for example, raw-tab entries are skipped.
                    if (j.status != 2 && j.status != 3) continue;
                    boolean tv = j.status == 2 && !j.hasAudio && !j.cancelled && j.outputPath != null;
                    if (tv != toVideo) continue;
                    Uri u = tv ? j.inputUri : j.config.uri;
                    aNames.add(tv ? j.outputPath : j.tag);
                    // An empty string keeps the names and URIs lists index-aligned when a URI is
                    // missing.
                    aUris.add(u != null ? u.toString() : "");

            }
            // When only one entry matches, the lists are left out, because the single extras
            // already cover it.
            if (aNames.size() > 1) {
                launch.putStringArrayListExtra("rp_fm_names", aNames);
                launch.putStringArrayListExtra("rp_fm_uris", aUris);
            }
        }
        // Uses base+2 of this job's block, which keeps it apart from the open and share actions.
        return PendingIntent.getActivity(ctx, ((job.jobId & 0xFFFF) << 2) + 2, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Joins mimeType and a formatted deadline with a middle dot, for example "video/mp4 · 12 MB".
     * Either part is left out when it is missing, and a negative deadline drops the size part.
     */
    public static String buildSizeText(Context ctx, ExportJob job) {
        StringBuilder sb = new StringBuilder();
        // U+2068 and U+2069 isolate the inserted text so its direction does not disturb the
        // surrounding string in right-to-left layouts.
        if (job.mimeType != null) sb.append("\u2068").append(job.mimeType).append("\u2069");
        if (job.deadline >= 0) {
            if (sb.length() > 0) sb.append(" \u00b7 ");
            sb.append(formatFileSize(ctx, job.deadline));
        }
        return sb.toString();
    }

    public static String formatFileSize(Context ctx, long bytes) {
        // Negative byte counts are clamped to zero before formatting.
        return "\u2068" + Formatter.formatShortFileSize(ctx, Math.max(0, bytes)) + "\u2069";
    }

    public static Notification buildProgressNotification(ConvManager manager, Context ctx) {
        Context l = localizedContext(ctx);
        ExportJob cur = manager.getCurrent();
        // The subtext uses c[0] and c[1], shown only when c[1] > 1. The cancel-all action appears
        // only when c[1] exceeds c[0].
        int[] c = manager.getCounts();
        Notification.Builder b = NotificationCompatFactory.progressBuilder(l)
                .setSmallIcon(R.drawable.ic_notification).setOngoing(true).setOnlyAlertOnce(true)
                .setShowWhen(false).setCategory(Notification.CATEGORY_PROGRESS).setLocalOnly(true);
        // Foreground-service behavior is set only on API 31 and later.
        if (Build.VERSION.SDK_INT >= 31) Api31Notifications.setForegroundServiceBehavior(b);
        String tag = cur != null ? cur.tag : "";
        // The value is -1 when there is no current job.
        int pct = cur != null ? cur.getProgressPercent() : -1;
        b.setContentTitle(TextFormatter.formatTitle(l, TextFormatter.describeTag(tag)));
        b.setContentText(TextFormatter.formatProgress(l, cur, c, pct, false));
        if (c[1] > 1)
            b.setSubText(l.getString(R.string.conv_queue_counts, c[0], c[1]));
        if (cur != null && cur.totalBytes > 0) {
            // Progress uses a 0–1000 scale, so 250 of 1000 bytes gives 250. Multiplying in long
            // before dividing keeps precision, and min caps the value when bytesDone goes past
            // totalBytes.
            b.setProgress(1000, (int) Math.min(1000L, cur.bytesDone * 1000L / cur.totalBytes), false);
        } else {
            // Shows an indeterminate bar when there is no job or its total size is unknown.
            b.setProgress(0, 0, true);
        }
        if (cur != null) {
            // Request codes 1 and 2 are fixed, so each rebuild's FLAG_UPDATE_CURRENT replaces the
            // earlier intent's extras, such as the job id.
            PendingIntent stopCur = PendingIntent.getService(l, 1,
                    new Intent(l, ConvService.class).setAction("lv.brivirio.rawplayer.action.CONV_CANCEL")
                            .putExtra("rp_job", cur.jobId),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            b.addAction(new Notification.Action.Builder(Icon.createWithResource(l, R.drawable.ic_stop),
                    l.getString(R.string.conv_notif_cancel), stopCur).build());
            if (c[1] > c[0]) {
                PendingIntent stopAll = PendingIntent.getService(l, 2,
                        new Intent(l, ConvService.class)
                                .setAction("lv.brivirio.rawplayer.action.CONV_CANCEL_ALL"),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                b.addAction(new Notification.Action.Builder(Icon.createWithResource(l, R.drawable.ic_stop),
                        l.getString(R.string.conv_notif_cancel_all), stopAll).build());
            }
        }
        return b.build();
    }

    public static void setGroupAlertBehavior(Notification.Builder b) {
        b.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void setTimeoutAfter(Notification.Builder b) {
        b.setTimeoutAfter(0L);
    }

    public static void setShortcutId(Notification.Builder b) {
        b.setShortcutId(null);
    }

    public static void setBadgeIconType(Notification.Builder b) {
        b.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setSettingsText(Notification.Builder b) {
        b.setSettingsText(null);
    }

    @SuppressWarnings("deprecation")
    public static void setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaKind) {
        item.setAlphabeticShortcut(alphaChar, alphaKind);
    }

    public static void setIconTintList(MenuItem item, ColorStateList tint) {
        item.setIconTintList(tint);
    }

    public static void setNumericShortcut(MenuItem item, char numericChar, int numericKind) {
        item.setNumericShortcut(numericChar, numericKind);
    }

    public static void setTooltipText(MenuItem item, CharSequence tooltipText) {
        item.setTooltipText(tooltipText);
    }

    public static void setContentDescription(MenuItem item, CharSequence contentDescription) {
        item.setContentDescription(contentDescription);
    }

    public static Intent registerExportedReceiver(Context ctx, BroadcastReceiver r, IntentFilter f, String p) {
        // An exported receiver accepts broadcasts from other apps, limited to senders holding
        // permission p. A null scheduler delivers them on the main thread.
        return ctx.registerReceiver(r, f, p, null, Context.RECEIVER_EXPORTED);
    }

    public static Intent registerReceiver(Context ctx, BroadcastReceiver r, IntentFilter f, String p) {
        // Flags 0 sets neither the exported nor the not-exported flag.
        return ctx.registerReceiver(r, f, p, null, 0);
    }

    public static Icon bitmapIcon(Bitmap b) {
        return Icon.createWithAdaptiveBitmap(b);
    }

}
