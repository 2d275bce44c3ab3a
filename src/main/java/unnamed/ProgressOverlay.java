/*
 * Shows a full-screen progress panel over an activity while the shared ConvManager has conversion
 * work. The constructor registers with the manager, whose notifications arrive in accept. accept
 * tears everything down once the activity is finishing or destroyed, and otherwise calls refresh.
 * refresh follows the visible flag: when it is set and work exists, the views are built once,
 * attached next to the anchor and filled by updateViews; when it is clear, the panel stays
 * detached and onTimeout is posted at most every three seconds. The dismissed flag switches the
 * panel to a reduced state, and destroy unregisters and releases ConvGate.activeSession.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import lv.brivirio.rawplayer.ConvGate;

public final class ProgressOverlay implements ResultCallback4 {

    public final Activity activity;
    public final View anchorView;
    public final ConvManager manager;
    /**
     * Display density, used by dp() to turn dp values into pixels.
     */
    public final float density;
    /**
     * Every callback is posted through this main-thread handler, and destroy clears all of its
     * pending messages.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FrameLayout overlayRoot;
    public ProgressRing progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public TextView percentView;
    public TextView actionView;

    /**
     * When this is true and work exists, refresh shows the panel; refresh only ever sets it back
     * to false, once the work runs out.
     */
    public boolean visible;
    /**
     * Reduced mode: shows a fixed title and hides the name, the percentage, the bar and the action
     * button. refresh clears it when the work ends, so the next showing starts in normal mode.
     */
    public boolean dismissed;
    // Far in the past, so the first check after work appears fires at once.
    public long lastShownTime = -4611686018427387904L;

    /**
     * Posted when a visible panel closes because no work is left.
     */
    public Runnable onDismiss;
    public Runnable onHidden;
    /**
     * Posted at most once per 3000 ms while work exists but the panel is not visible.
     */
    public Runnable onTimeout;

    public ProgressOverlay(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.manager = ConvManager.get(activity);
        this.manager.addListener(this, false);
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, dp(24) = round(66.0) = 66 and dp(6) =
     * round(16.5) = 17.
     */
    public final int dp(float value) {
        return Math.round(value * density);
    }

    /**
     * Unregisters from the manager, drops pending posted callbacks and detaches the panel. It
     * clears ConvGate.activeSession only while that still points at this instance, so another
     * session's claim is left alone.
     */
    public final void destroy() {
        manager.removeListener(this);
        handler.removeCallbacksAndMessages(null);
        removeOverlay();
        if (ConvGate.activeSession == this) {
            ConvGate.activeSession = null;
        }
    }

    @Override
    public final void accept(ConvManager other) {
        // A notification can arrive after the activity has started closing; in that case the
        // overlay cleans up instead of touching the views.
        if (activity.isFinishing() || activity.isDestroyed()) {
            destroy();
            return;
        }
        refresh();
    }

    public final void refresh() {
        boolean hasWork = manager.hasWork();
        if (visible) {
            if (hasWork) {
                // The view tree is built once and reused on every later showing, because
                // removeOverlay only detaches it.
                if (overlayRoot == null) {
                    createOverlay();
                }
                // The overlay goes in just after the anchor, so it draws above the anchor and
                // earlier siblings. If the anchor's parent is not a ViewGroup, the overlay
                // is never attached.
                if (overlayRoot.getParent() == null) {
                    View view = anchorView;
                    if (view.getParent() instanceof ViewGroup) {
                        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                        parentViewGroup.addView(overlayRoot, parentViewGroup.indexOfChild(view) + 1, new ViewGroup.LayoutParams(-1, -1));
                    }
                }
                updateViews();
                return;
            }
            // The work ended while the panel was shown: both flags are cleared, the panel is
            // detached and onDismiss is posted.
            visible = false;
            dismissed = false;
            removeOverlay();
            if (onDismiss != null) {
                handler.post(onDismiss);
                return;
            }
            return;
        }
        // While not visible, the panel is kept detached even if work exists.
        removeOverlay();
        if (!hasWork) {
            // Reset so that the next stretch of work triggers onTimeout on its first refresh.
            lastShownTime = -4611686018427387904L;
            return;
        }
        // Fire the background callback at most once every three seconds.
        long now = SystemClock.uptimeMillis();
        // For example, with work present and the panel hidden, refreshes at uptimes 10000, 11000
        // and 13000 ms post onTimeout at 10000 and 13000 only, because a difference of 3000 meets
        // the >= test.
        if (now - lastShownTime >= 3000) {
            lastShownTime = now;
            if (onTimeout != null) {
                handler.post(onTimeout);
            }
        }
    }

    /**
     * Builds a clickable full-size frame, so touches are consumed before they reach the views
     * beneath. It holds a faint background image and a scrolling, centred column of labels, a thin
     * bar and two buttons. Only the views that updateViews changes are kept in fields.
     */
    private void createOverlay() {
        Activity activity = this.activity;
        FrameLayout frameLayout = new FrameLayout(activity);
        overlayRoot = frameLayout;
        frameLayout.setId(2131232057);
        overlayRoot.setBackgroundColor(activity.getColor(2131034299));
        overlayRoot.setClickable(true);

        TextFormatter.prepareOverlay(overlayRoot);

        ImageView bgImage = new ImageView(activity);
        bgImage.setImageResource(2131165614);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setAlpha(0.2f);
        overlayRoot.addView(bgImage, new FrameLayout.LayoutParams(-1, -1));

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        scrollView.setScrollbarFadingEnabled(false);
        overlayRoot.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setPadding(dp(24.0f), dp(16.0f), dp(24.0f), dp(16.0f));
        scrollView.addView(rootLayout, new FrameLayout.LayoutParams(-1, -2));

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(-2, -2));

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Caps the text width at the shorter screen side minus 72 dp, but no more than 480 dp; a
        // 1080x2340 px screen at density 3 gives min(1440, 1080 - 216) = 864 px.
        int contentWidth = Math.min(dp(480.0f), Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - dp(72.0f));

        TextView titleLabel = createTextView(20.0f);
        titleLabel.setText(2131690524);
        titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        titleLabel.setMaxWidth(contentWidth);
        contentLayout.addView(titleLabel, centeredParams(0));

        titleView = createTextView(16.0f);
        titleView.setId(2131232060);
        titleView.setMaxWidth(contentWidth);
        contentLayout.addView(titleView, centeredParams(dp(6.0f)));

        subtitleView = createTextView(14.0f);
        subtitleView.setAlpha(0.75f);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        subtitleView.setMaxWidth(contentWidth);
        contentLayout.addView(subtitleView, centeredParams(dp(2.0f)));

        percentView = createTextView(34.0f);
        percentView.setId(2131232061);
        percentView.setTypeface(Typeface.create("sans-serif-light", 0));
        contentLayout.addView(percentView, centeredParams(dp(10.0f)));

        FrameLayout progressContainer = new FrameLayout(activity);
        progressContainer.setBackgroundColor(activity.getColor(2131034301));
        progressBar = new ProgressRing(activity);
        progressBar.paint.setColor(activity.getColor(2131034298));
        // The paint colour was changed directly on the field, so a redraw is requested to show it.
        progressBar.invalidate();
        progressContainer.addView(progressBar, new FrameLayout.LayoutParams(-1, -1));

        // The bar is 4 dp tall and at most 260 dp wide, narrowed to contentWidth on small screens.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(Math.min(dp(260.0f), contentWidth), dp(4.0f));
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressParams.topMargin = dp(8.0f);
        contentLayout.addView(progressContainer, progressParams);

        TextView hintView = createTextView(13.0f);
        hintView.setText(2131690523);
        hintView.setAlpha(0.75f);
        hintView.setMaxWidth(contentWidth);
        contentLayout.addView(hintView, centeredParams(dp(14.0f)));

        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);

        TextView cancelButton = createButton(2131690522, 2131232059);
        // Both buttons use the same listener class, told apart by the mode byte: 0 here and 1 for
        // the action button.
        cancelButton.setOnClickListener(new OverlayButtonListener(this, (byte) 0));
        buttonLayout.addView(cancelButton, new LinearLayout.LayoutParams(-2, -2));

        actionView = createButton(2131690526, 2131232058);
        actionView.setOnClickListener(new OverlayButtonListener(this, (byte) 1));
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-2, -2);
        actionParams.setMarginStart(dp(12.0f));
        buttonLayout.addView(actionView, actionParams);

        contentLayout.addView(buttonLayout, centeredParams(dp(18.0f)));
    }

    /**
     * Does nothing until createOverlay has run, because every view it touches is created there.
     */
    public final void updateViews() {
        if (overlayRoot == null) {
            return;
        }
        ConvManager manager = this.manager;
        ExportJob task = manager.getCurrent();
        int[] counts = manager.getCounts();
        // -1 means no percentage is shown, either because there is no current task or because the
        // panel is in dismissed mode.
        int progress = (task == null || this.dismissed) ? -1 : task.getProgressPercent();

        String title = this.dismissed
                ? this.activity.getString(2131690527)
                : TextFormatter.formatStatus(this.activity, task, counts, -1, true);
        titleView.setText(title);
        // Empty texts are set to GONE (8), so they take up no space in the column.
        titleView.setVisibility(title.isEmpty() ? 8 : 0);

        String name = (task == null || this.dismissed) ? "" : TextFormatter.formatName(task.tag);
        subtitleView.setText(name);
        subtitleView.setVisibility(name.isEmpty() ? 8 : 0);

        if (progress >= 0) {
            Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
            // Progress 42 formats 0.42 as a percentage in the first configured locale, for example
            // 42% in English.
            percentView.setText(NumberFormat.getPercentInstance(locale).format(progress / 100.0));
            percentView.setVisibility(0);
        } else {
            // INVISIBLE (4) keeps the space of the percent line, so the views below it do not
            // shift.
            percentView.setVisibility(4);
        }

        // The bar takes a fraction from 0 to 1; with no percentage it is drawn empty.
        progressBar.setProgress(progress >= 0 ? ((double) progress) / 100.0 : 0.0d);
        View barContainer = (View) progressBar.getParent();
        // In dismissed mode the bar container only becomes invisible and keeps its space, while
        // the action button below is removed from the layout altogether.
        int barVisibility = this.dismissed ? 4 : 0;
        barContainer.setVisibility(barVisibility);

        actionView.setVisibility(this.dismissed ? 8 : 0);
    }

    /**
     * Detaches the panel but keeps its views, so a later refresh reattaches the same tree; it does
     * nothing before the panel is created or when it is already detached.
     */
    public final void removeOverlay() {
        if (overlayRoot != null) {
            ViewGroup parent = (ViewGroup) overlayRoot.getParent();
            if (parent != null) {
                parent.removeView(overlayRoot);
            }
        }
    }

    public final TextView createTextView(float textSize) {
        TextView view = new TextView(activity);
        view.setTextColor(activity.getColor(2131034300));
        // The size is in dp, not sp, so the text does not follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Gravity 1 and text alignment 4 both centre the text horizontally.
        view.setGravity(1);
        view.setTextAlignment(4);
        return view;
    }

    public final TextView createButton(int textResId, int id) {
        TextView view = createTextView(14.0f);
        view.setTextColor(activity.getColor(2131034297));
        view.setId(id);
        view.setText(textResId);
        view.setTypeface(Typeface.create("sans-serif-medium", 0));
        view.setAllCaps(true);
        // Gravity 17 centres the button label both ways.
        view.setGravity(17);
        view.setPadding(dp(14.0f), dp(10.0f), dp(14.0f), dp(10.0f));
        view.setBackgroundResource(2131165582);
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    /**
     * Wrap-content params centred in the vertical column; the top margin is in pixels, so callers
     * pass dp() results.
     */
    public static LinearLayout.LayoutParams centeredParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = topMargin;
        return params;
    }
}
