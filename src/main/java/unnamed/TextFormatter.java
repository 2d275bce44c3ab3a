package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

import lv.brivirio.rawplayer.R;

/** Тексты хода и итога конвертации и виды листа, плашки и наложения конвертации. */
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

    public static int dp(Context ctx, float value) {
        return Math.round(value * ctx.getResources().getDisplayMetrics().density);
    }

    /** Текст размером sizeDp в dp (масштаб шрифта пользователя не увеличивает лист). */
    public static TextView createTextView(Context ctx, int sizeDp) {
        TextView view = new TextView(ctx);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        return view;
    }

    public static TextView createLabel(Context ctx, float sizeDp) {
        TextView view = new TextView(ctx);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        return view;
    }

    /** Вариант группы: выбранный выделяется фоном chip_colorblind. */
    public static TextView createChip(Context ctx, CharSequence label) {
        TextView chip = createTextView(ctx, 13);
        chip.setText(label);
        chip.setGravity(Gravity.CENTER);
        chip.setMinHeight(dp(ctx, 32));
        chip.setPadding(dp(ctx, 12), dp(ctx, 6), dp(ctx, 12), dp(ctx, 6));
        chip.setBackgroundResource(R.drawable.chip_daltonic);
        chip.setClickable(true);
        chip.setFocusable(true);
        return chip;
    }

    public static TextView createActionButton(Context ctx, String text) {
        TextView button = createTextView(ctx, 14);
        button.setText(text);
        button.setAllCaps(true);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(ctx, 12), dp(ctx, 8), dp(ctx, 12), dp(ctx, 8));
        button.setBackgroundResource(R.drawable.bg_overlay_button);
        button.setClickable(true);
        button.setFocusable(true);
        return button;
    }

    /** Фон листа — непрозрачный цвет sheet_surface со скруглением и тенью. */
    public static void styleRoot(LinearLayout root) {
        Context ctx = root.getContext();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ctx.getColor(R.color.sheet_surface) | 0xFF000000);
        bg.setCornerRadius(dp(ctx, 12));
        root.setBackground(bg);
        root.setElevation(dp(ctx, 8));
    }

    public static void styleBanner(LinearLayout banner) {
        banner.setElevation(dp(banner.getContext(), 6));
    }

    /** Наложение хода перекрывает экран и не пропускает нажатия. */
    public static void prepareOverlay(FrameLayout overlay) {
        overlay.setBackgroundColor(overlay.getContext().getColor(R.color.overlay_background));
        overlay.setClickable(true);
        overlay.setFocusable(true);
    }

    /** The plate role: the plate's context and dialog. */
    public Context context;
    public android.app.Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Redraws the plate. */
    public void update() {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().invalidate();
        }
    }
}
