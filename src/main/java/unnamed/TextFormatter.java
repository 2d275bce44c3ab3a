package unnamed;

import android.content.Context;

import java.text.NumberFormat;

import lv.brivirio.rawplayer.R;

/** Тексты хода и итога конвертации для уведомлений и плашек. */
public final class TextFormatter {

    /** Имя записи без папки и расширения архива. */
    public static String describeTag(String tag) {
        return RawExportPipeline.fileBaseName(tag);
    }

    public static String formatName(String tag) {
        return describeTag(tag);
    }

    public static String formatTitle(Context ctx, String name) {
        return ctx.getString(R.string.conv_title) + " \u2068" + name + "\u2069";
    }

    /**
     * Ход задания: процент (если pct ≥ 0) и, при withCounts, «сделано из всего» по counts
     * ({@link ConvManager#getCounts}).
     */
    public static String formatProgress(Context ctx, ExportJob job, int[] counts, int pct, boolean withCounts) {
        StringBuilder sb = new StringBuilder();
        if (job != null && pct >= 0) {
            sb.append(NumberFormat.getPercentInstance(ctx.getResources().getConfiguration().getLocales().get(0))
                .format(pct / 100.0));
        }
        if (withCounts && counts != null && counts[1] > 1) {
            if (sb.length() > 0) sb.append(" \u00b7 ");
            sb.append(ctx.getString(R.string.conv_queue_counts, counts[0], counts[1]));
        }
        return sb.toString();
    }

    public static String formatStatus(Context ctx, ExportJob job, int[] counts, int pct, boolean withCounts) {
        return formatProgress(ctx, job, counts, pct, withCounts);
    }

    /** Итог неудачного задания: отмена или код ошибки. */
    public static String statusText(Context ctx, ExportJob job) {
        return job.state == -6 || job.status == 4 ? ctx.getString(android.R.string.cancel) : "#" + job.state;
    }

    public static String formatSize(int width, int height) {
        return width + "\u00d7" + height;
    }
}
