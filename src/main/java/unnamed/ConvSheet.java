/*
 * Builds a conversion options panel inside the charts overlay and keeps it in step with saved
 * Settings and with results from background threads. show() loads Settings and reveals the panel.
 * It then either reuses the capabilities already fetched for the same file or clears them, bumps
 * probeGen and starts a probe thread on a duplicated descriptor. rebuildOptions() empties
 * optionsContainer and adds every section again from s, probing, resolveContext, streamCaps,
 * audioRates, treeName, treeGranted and destHint, so any change to these fields shows only after
 * another rebuild. hide() and onTreeSelected() update the same shared state, and nothing is drawn
 * until s has been loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lv.brivirio.rawplayer.RawPlayerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

// Лист параметров конвертации RAW-видео: вид вывода (видео или CDNG), кодек,
// размер, тайминг, битрейт, демозаика, контейнер, аудио, метаданные и папка
// назначения. Возможности кодеков и сведения о папках собираются в фоновых
// потоках; блок параметров перестраивается целиком при каждом изменении.
public final class ConvSheet {

    // Пресеты битрейта видео в Мбит/с.
    public static final int[] videoBitratesMbps = { 20, 35, 50, 80, 100, 150, 200 };
    /**
     * Used in place of videoBitratesMbps when the resolved codec is "apv".
     */
    public static final int[] apvBitratesMbps = { 100, 150, 200, 300, 400, 600 };

    // Пресеты битрейта аудио (кбит/с).
    public static final int[] audioBitratesKbps = { 96, 128, 160, 192, 256, 320 };

    /**
     * Indexed by position in Settings.CODECS, not by codecIds; slot 0 is empty and never read,
     * because both lookups require an index above 0 and otherwise show the raw codec id.
     */
    public static final String[] codecLabels = { "", "HEVC", "AVC", "AV1", "APV" };
    public static final String[] codecIds = { "hevc", "avc", "av1", "apv" };
    public static final String[] limitedCodecIds = { "hevc", "av1", "apv" };

    /**
     * Loaded in show() or onTreeSelected(); while it is null, rebuildOptions() returns without
     * drawing anything.
     */
    public Settings s;
    /**
     * Makes hide() act only once per show and decides whether onTreeSelected() rebuilds the list
     * at once.
     */
    public boolean sheetShown;
    // Файл, для которого получены возможности кодеков.
    public Uri probedUri;
    // Номер запроса: результаты фоновых потоков применяются только от актуального.
    public int probeGen;
    /**
     * Set in show() just before the probe thread starts; while it is true, the codec, size and
     * bitrate sections give way to a hint and the start button stays disabled for video output.
     */
    public boolean probing;
    /**
     * Cleared when a new probe starts; when it is present, the frame rate comes from its fpsNum
     * and fpsDen instead of the host's stream info.
     */
    public JSONObject streamCaps;
    /**
     * Must be non-null for the codec, size and bitrate sections to appear, and, together with a
     * matching probedUri, lets show() skip a new probe.
     */
    public JSONObject resolveContext;
    /**
     * Path shown for video output to a non-tree destination; until it is set, rebuildOptions()
     * shows DCIM/ followed by the configured folder name.
     */
    public String destHint;
    /**
     * Display name of the chosen tree folder; while it is null, the destination chip and path use
     * the generic tree label.
     */
    public String treeName;
    /**
     * The tree folder is offered as a destination only while this is true.
     */
    public boolean treeGranted;

    // Доступные частоты дискретизации аудио.
    public int[] audioRates = new int[0];

    public final Activity activity;
    public final SheetHost host;
    public final float density;
    public final LinearLayout root;
    public final TextView summaryView;
    public final ScrollIndicatorView scroller;
    public final LinearLayout optionsContainer;
    public final TextView confirmButton;

    /**
     * Builds the whole view tree once: header with close button, file summary, scrolling options
     * container and start button. The root starts hidden and is added to chartsOverlay, so show()
     * and hide() only toggle its visibility.
     */
    public ConvSheet(Activity activity, SheetHost host, FrameLayout chartsOverlay) {
        this.activity = activity;
        this.host = host;
        density = activity.getResources().getDisplayMetrics().density;

        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.chip_daltonic);
        TextFormatter.styleRoot(root);
        root.setPaddingRelative(dp(12), dp(6), dp(6), dp(8));
        root.setClickable(true); // не пропускать нажатия сквозь лист
        root.setId(R.id.conv_sheet);

        // Заголовок и крестик.
        LinearLayout head = new LinearLayout(activity);
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = TextFormatter.createTextView(activity, 14);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setAllCaps(true);
        titleView.setText(R.string.conv_title);
        // A weight of 1 with zero width lets the title take up the free space and pushes the close
        // button to the end of the row.
        head.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        IconButton close = new IconButton(activity, 40, R.drawable.fg_circle_btn);
        close.setIcon(R.drawable.ic_close);
        close.setContentDescription(activity.getString(R.string.dialog_close));
        close.setId(R.id.conv_close);
        // The close and start buttons share ConvertClickListener and are told apart only by the
        // byte argument: 0 here, 1 for the start button.
        close.setOnClickListener(new ConvertClickListener(this, (byte) 0));
        head.addView(close);
        root.addView(head);

        // Под заголовком — подпись файла, если хост её даёт.
        summaryView = TextFormatter.createTextView(activity, 12);
        summaryView.setTextColor(activity.getColor(R.color.text_secondary));
        summaryView.setPaddingRelative(0, 0, dp(12), dp(4));
        summaryView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // Stays hidden until show() receives a non-null title from the host.
        summaryView.setVisibility(View.GONE);
        root.addView(summaryView);

        scroller = new ScrollIndicatorView(activity);
        // With fill-viewport off, the options keep their natural height instead of stretching to
        // fill the scroller.
        scroller.setFillViewport(false);
        optionsContainer = new LinearLayout(activity);
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        optionsContainer.setPaddingRelative(0, 0, dp(12), 0);
        scroller.addView(optionsContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroller, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        confirmButton = TextFormatter.createTextView(activity, 14);
        confirmButton.setText(R.string.conv_start);
        confirmButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setMinHeight(dp(40));
        confirmButton.setPadding(dp(16), dp(8), dp(16), dp(8));
        confirmButton.setBackgroundResource(R.drawable.chip_colorblind);
        confirmButton.setClickable(true);
        confirmButton.setFocusable(true);
        confirmButton.setId(R.id.conv_start);
        confirmButton.setOnClickListener(new ConvertClickListener(this, (byte) 1));
        LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmLp.topMargin = dp(6);
        confirmLp.setMarginEnd(dp(6));
        root.addView(confirmButton, confirmLp);

        // Hidden until show() is called.
        root.setVisibility(View.GONE);
        chartsOverlay.addView(root);
    }

    // Сведения о папках назначения: { папка видео, имя папки-дерева, "1" при праве записи в дерево }.
    public static String[] describeDestinations(Context context, Settings settings) {
        String videoFolder;
        try {
            videoFolder = ExportTarget.resolveExportTarget(context, ConfigStore.load(context).storage).getDisplayName();
        } catch (RuntimeException e) {
            Log.w("ConvSheet", "папка видео: " + e);
            videoFolder = null;
        }
        String treeName = null;
        String writable = null;
        Uri tree;
        if (settings != null && (tree = settings.treeUri) != null) {
            // Checked apart from the name lookup, so a tree without write permission still gets a
            // name.
            if (ExportTarget.hasWritePermission(context, tree)) {
                writable = "1";
            }
            try {
                Uri docUri = DocumentsContract.buildDocumentUriUsingTree(tree,
                        DocumentsContract.getTreeDocumentId(tree));
                treeName = RawExportPipeline.queryDisplayName(context.getContentResolver(), docUri);
                // When the provider gives no display name, the tail of the tree document id after
                // its last ':' is used instead, for example "primary:DCIM/Raw" gives "DCIM/Raw".
                // An id with no colon is kept whole, since lastIndexOf returns -1 and the
                // substring then starts at 0.
                if (treeName == null || treeName.isEmpty()) {
                    String treeDocumentId = DocumentsContract.getTreeDocumentId(tree);
                    treeName = treeDocumentId.substring(treeDocumentId.lastIndexOf(':') + 1);
                }
            } catch (RuntimeException e) {
                // Any runtime failure in building or querying the document URI falls back to the
                // URI's last path segment; String.valueOf turns a null segment into the text
                // "null".
                treeName = String.valueOf(tree.getLastPathSegment());
            }
        }
        return new String[] { videoFolder, treeName, writable };
    }

    /**
     * Adds one chip per label and marks the chip at selected; a selected value outside the range,
     * such as -1 from a failed lookup, leaves no chip marked. The row is then added under a title
     * through addSection().
     */
    public final void addChoiceGroup(int titleRes, CharSequence[] labels, int selected, ChoiceListener listener) {
        int spacing = dp(4);
        ChipRow row = new ChipRow(activity);
        row.spacing = spacing;
        for (int i = 0; i < labels.length; i++) {
            TextView chip = TextFormatter.createChip(activity, labels[i]);
            chip.setSelected(i == selected);
            // Each chip's listener carries its own index i, so the handler learns which chip was
            // tapped.
            chip.setOnClickListener(new ChoiceClickListener(listener, i, (byte) 2));
            row.addView(chip);
        }
        addSection(row, titleRes);
    }

    /**
     * Returns early when the panel is already hidden, so the host is told only when the panel
     * actually goes from shown to hidden.
     */
    public final void hide() {
        if (!sheetShown) return;
        sheetShown = false;
        root.setVisibility(View.GONE);
        host.setSheetShown(false);
    }

    // Частота в Гц — строкой в кГц без лишних нулей.
    public final String formatKhz(int hz) {
        if (hz % 1000 == 0) {
            return Integer.toString(hz / 1000);
        }
        return String.format(activity.getResources().getConfiguration().getLocales().get(0), "%.3f",
                hz / 1000.0).replaceAll("0+$", "");
    }

    /**
     * Converts bits per second to Mbps and prints a whole value without decimals, for example
     * 50_000_000 gives "50". Other values get one locale-formatted decimal, for example 12_500_000
     * gives "12.5". The result is then passed into a string resource.
     */
    public final String formatBitrate(long bps) {
        double mbps = bps / 1e6;
        double fraction = Math.abs(mbps - Math.round(mbps));
        return activity.getString(2131690588,
                fraction < 1e-6 ? Long.toString(Math.round(mbps))
                        : String.format(activity.getResources().getConfiguration().getLocales().get(0), "%.1f",
                                mbps));
    }

    /**
     * Secondary-colour note placed straight into optionsContainer without a section title, unless
     * a caller wraps it with addSection().
     */
    public final TextView createHintView(String text) {
        TextView view = TextFormatter.createTextView(activity, 12);
        view.setText(text);
        view.setTextColor(activity.getColor(R.color.text_secondary));
        view.setPadding(0, dp(4), 0, dp(2));
        return view;
    }

    // Сохранить выбранную папку-дерево и обновить сведения о ней в фоне.
    public final void onTreeSelected(Uri uri) {
        if (s == null) s = Settings.load(activity);
        s.treeUri = uri;
        s.dest = "tree";
        // Persisted before the background task starts; s2 is the same Settings object, not a copy.
        s.save(activity);
        // The name is cleared and access is assumed to be granted, so the list shows the generic
        // tree label until DeferredTask reports the real name.
        treeName = null;
        treeGranted = true;
        // probeGen is read but not incremented, so a capability probe that is already running
        // still counts as current.
        int gen = probeGen;
        Context appCtx = activity.getApplicationContext();
        Settings s2 = s;
        new Thread(new DeferredTask(this, appCtx, s2, gen),
                "rp-conv-where").start();
        // An immediate rebuild shows the tree entry selected; a hidden panel picks up the change
        // on its next show().
        if (sheetShown) rebuildOptions();
    }

    /**
     * Rounds to the nearest pixel, for example 12 dp at density 2.75 gives 33 px.
     */
    public final int dp(float value) {
        return Math.round(value * density);
    }

    //  Сборка блока настроек. ---------------------------------------------------

    public final void rebuildOptions() {
        if (s == null) return;
        optionsContainer.removeAllViews();

        // Only the exact kind "cdng" selects the second chip and skips every video section; any
        // other value, null included, counts as video.
        boolean fromCdng = "cdng".equals(s.kind);
        addChoiceGroup(R.string.conv_kind, new String[] {
                activity.getString(R.string.conv_kind_each),
                activity.getString(R.string.conv_kind_single) }, fromCdng ? 1 : 0,
                new SettingChoiceHandler(this, (byte) 4));

        if (!fromCdng) {
            // Секция экспорта видео.
            VideoFormatSelection st = new VideoFormatSelection(this);
            List<String> availableSizes = st.availableSizes;
            addChoiceGroup(2131690583, new String[] {
                    activity.getString(2131690594),
                    activity.getString(2131690595),
                    activity.getString(2131690596) }, st.codecIndex,
                    new SettingChoiceHandler(this, (byte) 5));

            // Кодек и размер — только когда возможности кодеков уже получены.
            if (!probing && resolveContext != null) {
                List<String> viewIds = new ArrayList<>();
                List<String> viewLabels = new ArrayList<>();
                viewIds.add("auto");
                // When a codec has been resolved, the auto chip names it, for example showing HEVC
                // in its label.
                String autoMapped = st.resolvedCodec;
                String autoLabel;
                if (autoMapped != null) {
                    int autoIndex = Settings.indexOf(autoMapped, Settings.CODECS);
                    autoLabel = activity.getString(R.string.conv_codec_auto_d,
                            autoIndex > 0 ? codecLabels[autoIndex] : autoMapped);
                } else {
                    autoLabel = activity.getString(R.string.conv_codec_auto);
                }
                viewLabels.add(autoLabel);
                for (String codec : st.menuCodecs) {
                    viewIds.add(codec);
                    int codecIndex = Settings.indexOf(codec, Settings.CODECS);
                    viewLabels.add(codecIndex > 0 ? codecLabels[codecIndex] : codec);
                }
                // A requested codec that is not in viewIds gives -1, so no chip is marked.
                addChoiceGroup(R.string.conv_codec, viewLabels.toArray(new String[0]),
                        viewIds.indexOf(st.requestedCodec),
                        new ListChoiceHandler(this, viewIds, (byte) 2));

                // Размер: подпись с разрешением, если оно известно.
                if (!availableSizes.isEmpty()) {
                    int sizeCount = availableSizes.size();
                    CharSequence[] sizeLabels = new CharSequence[sizeCount];
                    for (int i = 0; i < sizeCount; i++) {
                        String size = availableSizes.get(i);
                        JSONArray dims = st.sizeDims.optJSONArray(availableSizes.get(i));
                        CharSequence label;
                        // Only the size ids "4k" and "1080" get fixed labels; every other id gets
                        // one shared label from a resource.
                        if ("4k".equals(size)) {
                            label = "2160p";
                        } else if ("1080".equals(size)) {
                            label = "1080p";
                        } else {
                            label = activity.getString(2131690602);
                        }
                        // When the width is known, the dimensions go first. An RTL mark keeps that
                        // text at the start in right-to-left layouts, and an en space separates it
                        // from the faded label.
                        if (dims != null && dims.optInt(0) > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            if (activity.getResources().getConfiguration().getLayoutDirection()
                                    == View.LAYOUT_DIRECTION_RTL) {
                                builder.append('\u200f');
                            }
                            builder.append(TextFormatter.formatSize(dims.optInt(0), dims.optInt(1)))
                                    .append('\u2002');
                            int start = builder.length();
                            builder.append(label);
                            int color = activity.getColor(2131034317);
                            // Keeps the RGB of the resource colour and sets alpha to 0x99, about
                            // 60% opacity.
                            builder.setSpan(new ForegroundColorSpan(color & 0xffffff | 0x99000000), start,
                                    builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            label = builder;
                        }
                        sizeLabels[i] = label;
                    }
                    addChoiceGroup(2131690584, sizeLabels, availableSizes.indexOf(st.resolvedSize),
                            new SizeChoiceHandler(this, st, (byte) 2));
                    JSONObject spec = st.resolvedChoice;
                    // When the resolved choice is cropped, a hint shows its output dimensions
                    // under the size chips.
                    if (spec != null && spec.has("crop")) {
                        JSONArray out = st.resolvedChoice.optJSONArray("out");
                        if (out != null) {
                            optionsContainer.addView(createHintView(activity.getString(2131690534,
                                    TextFormatter.formatSize(out.optInt(0), out.optInt(1)))));
                        }
                    }
                }
            } else {
                // The codec section is replaced by a single hint: one text while probing, another
                // when the probe finished without a resolve context.
                addSection(createHintView(activity.getString(probing
                        ? R.string.conv_probing : R.string.conv_unknown_size)),
                        R.string.conv_codec);
            }

            // Частота кадров: из сведений о потоке, иначе из данных файла.
            double fps;
            if (streamCaps != null) {
                // Divides numerator by denominator, with the denominator held to at least 1 so a 0
                // or missing value cannot divide by zero, for example 30000/1001 gives about
                // 29.97.
                fps = (double) streamCaps.optInt("fpsNum", 0) / Math.max(1, streamCaps.optInt("fpsDen", 1));
            } else {
                fps = host.getStreamInfo().optDouble("fps", 0.0);
            }
            // Values within 0.005 of a whole number print as integers; others use three decimals
            // with trailing zeros removed, so 29.97003 becomes "29.970" and then "29.97". With no
            // positive rate, the section is left out.
            if (fps > 0.0) {
                String fpsText = activity.getString(2131690564,
                        Math.abs(fps - Math.round(fps)) < 0.005 ? Long.toString(Math.round(fps))
                                : String.format(activity.getResources().getConfiguration().getLocales().get(0),
                                        "%.3f", fps).replaceAll("0+$", ""));
                TextView fpsView = TextFormatter.createTextView(activity, 13);
                fpsView.setText(fpsText);
                fpsView.setPadding(0, dp(4), 0, dp(2));
                addSection(fpsView, 2131690580);
            }

            // Тайминг.
            addChoiceGroup(R.string.conv_timing, new String[] {
                    activity.getString(R.string.conv_timing_free),
                    activity.getString(R.string.conv_timing_locked),
                    activity.getString(R.string.conv_timing_constant) },
                    Math.max(0, Settings.indexOf(s.timing, Settings.TIMINGS)),
                    new SettingChoiceHandler(this, (byte) 6));
            int timing = Settings.indexOf(s.timing, Settings.TIMINGS);
            if (timing < 0) timing = 0;
            optionsContainer.addView(createHintView(activity.getString(timing == 1
                            ? R.string.conv_timing_locked_hint
                            : timing == 2 ? R.string.conv_timing_constant_hint
                                    : R.string.conv_timing_free_hint)));

            // Битрейт: исходный первым, дальше пресеты в пределах кодека
            // и сохранённое значение.
            if (!probing && resolveContext != null) {
                String codecRef = st.requestedCodec;
                String resolved = st.resolvedCodec;
                // A requested codec missing from Settings.CODECS, such as "auto", falls back to
                // slot 0 of s.bitrates.
                int codecIndex = Math.max(0, Settings.indexOf(codecRef, Settings.CODECS));
                int stored = s.bitrates[codecIndex];
                JSONObject spec = st.resolvedChoice;
                int srcBitrate = spec != null ? spec.optInt("bitrate", 0) : 0;
                long floor = spec != null ? spec.optLong("bitrateMin", 0L) : 0L;
                long ceil = spec != null ? spec.optLong("bitrateMax", Long.MAX_VALUE) : Long.MAX_VALUE;
                // Without a source bitrate from the probe, 200 Mbps is assumed for APV and 50 Mbps
                // for other codecs.
                if (srcBitrate <= 0) srcBitrate = "apv".equals(resolved) ? 200_000_000 : 50_000_000;
                List<Integer> bitrates = new ArrayList<>();
                bitrates.add(0); // исходный, нулём
                int[] grid = "apv".equals(resolved) ? apvBitratesMbps : videoBitratesMbps;
                for (int mbps : grid) {
                    int bps = mbps * 1_000_000;
                    // Presets equal to the source are skipped, since entry 0 already stands for
                    // the source, and presets outside the bitrateMin..bitrateMax range of the
                    // choice are dropped. For example, a 100 Mbps source with a 20–150 range on
                    // the standard grid gives 0, 20, 35, 50, 80 and 150 Mbps.
                    if (bps != srcBitrate && bps >= floor && bps <= ceil) bitrates.add(bps);
                }
                // A saved custom value missing from the grid is added, so the current setting can
                // still be shown as selected.
                if (stored > 0 && stored != srcBitrate && !bitrates.contains(stored)) bitrates.add(stored);
                // The order is set by BitrateComparator, which receives the source bitrate.
                bitrates.sort(new BitrateComparator(srcBitrate));
                String[] capped = new String[bitrates.size()];
                int preset = 0;
                for (int i = 0; i < capped.length; i++) {
                    int bitrate = bitrates.get(i);
                    capped[i] = bitrate == 0
                            ? activity.getString(R.string.conv_bitrate_source,
                                    formatBitrate(srcBitrate))
                            : formatBitrate(bitrate);
                    // Selects the entry equal to the saved value; a saved value that equals the
                    // source, or a saved 0, selects the source entry. Index 0 is the default when
                    // nothing matches.
                    if (bitrate == stored || (stored == srcBitrate && bitrate == 0)) preset = i;
                }
                // The listener gets the codec slot and the same list, so a tapped index maps back
                // to a bitrate, with 0 meaning the source.
                addChoiceGroup(R.string.conv_bitrate, capped, preset, new BitrateSelectionListener(this, codecIndex, bitrates));
            }

            // Семейство фильтров демозаики.
            addChoiceGroup(R.string.conv_algo, new String[] {
                    activity.getString(R.string.conv_algo_auto),
                    activity.getString(R.string.conv_algo_rcd),
                    activity.getString(R.string.conv_algo_bilinear),
                    activity.getString(R.string.conv_algo_simple) },
                    Settings.indexOf(s.algo, Settings.ALGORITHMS),
                    new SettingChoiceHandler(this, (byte) 7));

            // Точность RCD — не для исходного размера.
            if (!"orig".equals(st.resolvedSize)) {
                addChoiceGroup(R.string.conv_rcd, new String[] {
                        activity.getString(R.string.conv_rcd_fast),
                        activity.getString(R.string.conv_rcd_high) },
                        Settings.indexOf(s.filter, Settings.FILTERS),
                        new SettingChoiceHandler(this, (byte) 0));
            }

            // Контейнер.
            addChoiceGroup(R.string.conv_container, new String[] { "MOV", "MP4" },
                    Settings.indexOf(s.container, Settings.CONTAINERS),
                    new SettingChoiceHandler(this, (byte) 1));

            // Аудио: выбор кодека зависит от вида дорожки и контейнера,
            // битрейт и частота — только при кодировании в AAC.
            JSONObject caps = host.getStreamInfo();
            int parsed = caps.optInt("audioKind");
            // True when the playback speed was changed and no positive stretch factor is given; in
            // that case a hint replaces the audio choices.
            boolean stretch = caps.optInt("speedChanged") == 1
                    && !(caps.optDouble("audioStretch", 0.0) > 0.0);
            int audioKind = parsed == 4 ? 1 : parsed; // вид 4 обрабатывается как 1
            // After kind 4 is mapped to 1, only kinds 1 and 2 get audio choices; every other kind,
            // including 0 when the field is missing, shows the no-audio hint.
            if (audioKind != 1 && audioKind != 2) {
                addSection(createHintView(activity.getString(R.string.conv_audio_none)),
                        R.string.conv_audio);
            } else if (stretch) {
                addSection(createHintView(activity.getString(R.string.conv_audio_stretch)),
                        R.string.conv_audio);
            } else {

                // Only kind 1 counts as copyable. The auto label then reads as AAC for kind 2,
                // as-is for MP4, and PCM otherwise.
                boolean copyable = audioKind == 1;
                boolean mp4 = "mp4".equals(s.container);
                // 32-битный PCM можно перевести в 16 бит.
                boolean pcmFits = copyable && caps.optInt("audioFormat") == 3
                        && caps.optInt("audioBits") == 32;
                List<String> codecIds = new ArrayList<>();
                List<String> codecLabelsList = new ArrayList<>();
                codecIds.add("auto");
                codecLabelsList.add(activity.getString(!copyable ? R.string.conv_audio_auto_aac
                        : mp4 ? R.string.conv_audio_auto_as_is : R.string.conv_audio_auto_pcm));
                // The explicit AAC and PCM16 options appear only for MOV, PCM16 only for 32-bit
                // audio of format 3, and "none" is always the last option.
                if (copyable && !mp4) {
                    codecIds.add("aac");
                    codecLabelsList.add("AAC");
                }
                if (pcmFits && !mp4) {
                    codecIds.add("pcm16");
                    codecLabelsList.add(activity.getString(R.string.conv_audio_pcm));
                }
                codecIds.add("none");
                codecLabelsList.add(activity.getString(R.string.conv_audio_none_c));
                // A saved audio choice that is not offered now, such as "pcm16" after a switch to
                // MP4, falls back to auto.
                int selectedCodec = codecIds.indexOf(s.audio);
                if (selectedCodec < 0) selectedCodec = 0;
                String selectedAudioCodec = codecIds.get(selectedCodec);
                addChoiceGroup(R.string.conv_audio, codecLabelsList.toArray(new String[0]),
                        selectedCodec, new ListChoiceHandler(this, codecIds, (byte) 0));

                // The audio bitrate appears for copyable audio when AAC is chosen, or in MP4 for
                // any choice except none, auto included; kind 2 never gets it.
                if (copyable && ("aac".equals(selectedAudioCodec)
                        || (mp4 && !"none".equals(selectedAudioCodec)))) {
                    String[] labels = new String[6];
                    int preset = 0;
                    for (int i = 0; i < 6; i++) {
                        int bitrate = audioBitratesKbps[i];
                        int bps = bitrate * 1000;
                        // 192 kbps carries the source label; the selected chip is the one equal to
                        // s.audioBitrate, or 96 kbps when none matches.
                        labels[i] = bps == 192_000
                                ? activity.getString(R.string.conv_bitrate_source,
                                        activity.getString(R.string.conv_audio_kbps_d, bps / 1000))
                                : activity.getString(R.string.conv_audio_kbps_d, bps / 1000);
                        if (bps == s.audioBitrate) preset = i;
                    }
                    addChoiceGroup(R.string.conv_audio_bitrate, labels, preset,
                            new SettingChoiceHandler(this, (byte) 3));

                    // Частота: опорная — наибольшая доступная не выше исходной
                    // (иначе наименьшая); в списке только частоты ниже опорной.
                    int rate = caps.optInt("audioRate");
                    // Example: with rates {48000, 44100, 32000, 22050} and a source of 44100, the
                    // base is 44100 and the list is 0, 32000, 22050. With a source of 8000, no
                    // rate is at or below it, so the base becomes 22050 and only the base entry
                    // remains.
                    if (audioRates.length != 0 && rate > 0) {
                        int base = 0;
                        int minRate = 0;
                        for (int divisor : audioRates) {
                            if (divisor <= rate) base = Math.max(base, divisor);
                            if (minRate == 0 || divisor < minRate) minRate = divisor;
                        }
                        if (base == 0) base = minRate;
                        List<Integer> rates = new ArrayList<>();
                        rates.add(0); // опорная, нулём
                        for (int divisor : audioRates) if (divisor < base) rates.add(divisor);
                        String[] rateLabels = new String[rates.size()];
                        int activeRate = 0;
                        for (int i = 0; i < rateLabels.length; i++) {
                            int sampleRate = rates.get(i);
                            int hz = sampleRate;
                            rateLabels[i] = sampleRate == 0
                                    ? activity.getString(R.string.conv_fps_source,
                                            formatKhz(base))
                                    : activity.getString(R.string.conv_audio_hz, formatKhz(hz));
                            // A saved rate of 0, or one that is not in the list, selects the base
                            // entry.
                            if (sampleRate == s.audioRate) activeRate = i;
                        }
                        addChoiceGroup(R.string.conv_audio_rate, rateLabels, activeRate,
                                new ListChoiceHandler(this, rates, (byte) 1));
                    }
                }
            }

            // Формат метаданных.
            addChoiceGroup(R.string.conv_metadata, new String[] {
                    "GPMF", "gcsv", "Protobuf",
                    activity.getString(R.string.conv_metadata_none) },
                    Settings.indexOf(s.metadata, Settings.METADATA_FORMATS),
                    new SettingChoiceHandler(this, (byte) 2));
        }

        // Назначение: загрузки, выбранная папка-дерево (если есть доступ)
        // и выбор новой папки последним пунктом.
        boolean treeSelection = "tree".equals(s.dest)
                && s.treeUri != null && treeGranted;
        List<String> destinationLabels = new ArrayList<>();
        destinationLabels.add(activity.getString(R.string.conv_dest_downloads));
        if (s.treeUri != null && treeGranted) {
            destinationLabels.add(treeName == null
                    ? activity.getString(R.string.conv_dest_tree) : treeName);
        }
        destinationLabels.add(activity.getString(R.string.conv_dest_picker));
        // The picker is at index 2 when the tree is listed and at 1 otherwise; the handler
        // receives this index to tell the picker apart from a real destination.
        int destinationLastIndex = destinationLabels.size() - 1;
        addChoiceGroup(R.string.conv_dest, destinationLabels.toArray(new String[0]),
                treeSelection ? 1 : 0, new DestinationChoiceHandler(this, destinationLastIndex));
        String fileBase = RawExportPipeline.fileBaseName(host.getFileName());
        String destinationPath;
        // CDNG output goes into a subfolder named after the source file's base name. Video output
        // uses the hint from DeferredTask, or DCIM/<folderName> until it arrives.
        if (treeSelection) {
            destinationPath = (treeName == null ? activity.getString(R.string.conv_dest_tree) : treeName)
                    + (!fromCdng ? "" : "/".concat(fileBase));
        } else if (!fromCdng) {
            destinationPath = destHint;
            if (destinationPath == null) {
                destinationPath = "DCIM/".concat(RawPlayerConfig.folderName);
            }
        } else {
            // CDNG output to a non-tree destination shows Download/, then the configured folder
            // name, then the source file's base name.
            destinationPath = StringBuilderUtil.appendAll(new StringBuilder("Download/"), RawPlayerConfig.folderName, "/",
                    fileBase);
        }
        optionsContainer.addView(createHintView(activity.getString(R.string.conv_path,
                destinationPath)));

        // Кнопка: для кадров доступна сразу; для видео — после прихода возможностей.
        confirmButton.setEnabled(fromCdng || !probing);
        confirmButton.setAlpha(confirmButton.isEnabled() ? 1f : 0.5f);
    }

    /**
     * Each section is a bold title followed by its view, both appended at the end of the
     * container.
     */
    public final void addSection(View view, int titleRes) {
        TextView title = TextFormatter.createTextView(activity, 14);
        title.setText(titleRes);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, dp(10), 0, dp(5));
        optionsContainer.addView(title);
        optionsContainer.addView(view);
    }

    /**
     * Does nothing, and stays hidden, when the host has no descriptor or stream info. Settings are
     * reloaded on each call, so the panel reflects what was last saved.
     */
    public final void show() {
        ParcelFileDescriptor descriptor = host.getDescriptor();
        JSONObject streamInfo = host.getStreamInfo();
        if (descriptor == null || streamInfo == null) return;

        s = Settings.load(activity);
        sheetShown = true;
        String title = host.getTitle();
        summaryView.setText(title);
        summaryView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        root.setVisibility(View.VISIBLE);
        host.setSheetShown(true);

        Uri docUri = host.getUri();
        // Cached only when a resolve context exists and the stored probe URI equals the current
        // document URI.
        boolean cached = resolveContext != null && probedUri != null && probedUri.equals(docUri);
        if (cached) {
            // Возможности для этого файла уже есть — обновить только сведения о папках.
            new Thread(new DeferredTask(this, activity.getApplicationContext(), s, probeGen),
                    "rp-conv-where").start();
        } else {
            // Иначе заново запросить возможности в фоне на копии дескриптора.
            int gen = ++probeGen;
            Uri docUriCopy = host.getUri();
            ParcelFileDescriptor probePfd;
            try {
                // The probe thread gets its own duplicated descriptor; if duplication fails, the
                // task receives null.
                probePfd = host.getDescriptor().dup();
            } catch (Exception ex) {
                Log.w("ConvSheet", "дескриптор архива: " + ex);
                probePfd = null;
            }
            Context appCtx = activity.getApplicationContext();
            Settings sCopy = s;
            // Cleared before rebuildOptions() so the panel shows the probing state and not the
            // capabilities of an earlier file.
            probing = true;
            streamCaps = null;
            resolveContext = null;
            new Thread(new MediaProbeTask(this, probePfd, appCtx, sCopy, gen, docUriCopy),
                    "rp-conv-caps").start();
        }
        rebuildOptions();
        // Each show starts at the top of the list, whatever the previous scroll position was.
        scroller.scrollTo(0, 0);
    }
}
