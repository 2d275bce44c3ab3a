/*
 * Shows a floating status banner for export jobs tracked by ConvManager. The constructor builds a
 * horizontal row with a bold title, a detail line and an action button. It adds the row
 * bottom-centred to the given parent, registers this object as a ConvManager listener, fills the
 * text and arms the auto-hide timer. Each manager update reaches accept, which refreshes the text
 * or dismisses the banner once its activity is finishing or destroyed. dismiss undoes the
 * construction: it cancels the timer, unregisters, detaches the view and clears ConvGate.gateState
 * if it points here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lv.brivirio.rawplayer.ConvGate;

public final class StatusBanner implements ResultCallback4 {
    /**
     * When true, refresh picks alternative title and detail strings and hides the action button.
     */
    public boolean hasError;
    /**
     * Switches the hide delay from 8000 ms to 2500 ms; refresh only ever sets it to true.
     */
    public boolean shortDelay;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main-thread handler; each scheduleHide cancels the previous posting first.
     */
    public final TaskRunnable2 hideTask = new TaskRunnable2(this, (byte) 8);
    public final Activity activity;
    public final LinearLayout container;
    public final TextView titleView;
    public final TextView detailView;
    public final TextView actionView;
    public final ConvManager monitor;

    public StatusBanner(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        float f = activity.getResources().getDisplayMetrics().density;
        LinearLayout linearLayout = new LinearLayout(activity);
        this.container = linearLayout;
        linearLayout.setId(R.id.template);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setBackgroundResource(2131165611);
        TextFormatter.styleBanner(linearLayout);
        // Padding is 12 dp at the start and 6 dp elsewhere, rounded to pixels, e.g. density 2.0
        // gives 24 px and 12 px.
        linearLayout.setPaddingRelative(Math.round(f * 12.0f), Math.round(6.0f * f), Math.round(f * 6.0f), Math.round(6.0f * f));
        linearLayout.setClickable(true);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(1);
        TextView label = TextFormatter.createLabel(activity, 14.0f);
        this.titleView = label;
        label.setTypeface(Typeface.DEFAULT_BOLD);
        TextView label2 = TextFormatter.createLabel(activity, 12.0f);
        this.detailView = label2;
        label2.setTextColor(activity.getColor(2131034318));
        label2.setPadding(0, Math.round(4.0f * f), 0, 0);
        linearLayout2.addView(label);
        linearLayout2.addView(label2);
        // Text width is capped relative to the shorter screen side.
        int round = Math.round(Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels) * 0.62f);
        // E.g. a 1080 x 2400 screen caps both labels at round(1080 x 0.62) = 670 px.
        label.setMaxWidth(round);
        label2.setMaxWidth(round);
        linearLayout.addView(linearLayout2);
        TextView button = TextFormatter.createActionButton(activity, activity.getString(2131690526));
        this.actionView = button;
        button.setId(R.id.escape_button);
        button.setOnClickListener(new ViewClickListener(this, (byte) 1));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMarginStart(Math.round(12.0f * f));
        linearLayout.addView(button, layoutParams);
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL; the 56 dp bottom margin lifts the banner off
        // the screen edge.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2, 81);
        layoutParams2.bottomMargin = Math.round(f * 56.0f);
        viewGroup.addView(linearLayout, layoutParams2);
        ConvManager convManager = ConvManager.get(activity);
        this.monitor = convManager;
        convManager.addListener(this, false);
        // refresh runs before scheduleHide, so if no work is pending the short delay is already
        // chosen.
        refresh();
        scheduleHide();
    }

    public final void dismiss() {
        // Cancelling first keeps a queued hide from firing after the banner is gone.
        this.handler.removeCallbacks(this.hideTask);
        this.monitor.removeListener(this);
        View container = this.container;
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        // Identity check, so a different banner stored in gateState is left in place.
        if (ConvGate.gateState == this) {
            ConvGate.gateState = null;
        }
    }

    public final void scheduleHide() {
        this.handler.removeCallbacks(this.hideTask);
        this.handler.postDelayed(this.hideTask, this.shortDelay ? 2500L : 8000L);
    }

    @Override
    public final void accept(ConvManager convManager) {
        Activity activity = this.activity;
        // Manager updates can arrive after the activity ends; then the banner tears itself down
        // instead of touching its views.
        if (activity.isFinishing() || activity.isDestroyed()) {
            dismiss();
        } else {
            refresh();
        }
    }

    public final void refresh() {
        ConvManager monitor = this.monitor;
        boolean hasWork = monitor.hasWork();
        TextView detailView = this.detailView;
        TextView actionView = this.actionView;
        TextView titleView = this.titleView;
        // With no work left the title shows one of two strings depending on hasError, and the
        // detail and action views are hidden.
        if (!hasWork) {
            titleView.setText(this.hasError ? 2131690519 : 2131690520);
            detailView.setVisibility(8);
            actionView.setVisibility(8);
            // Only the first idle refresh shortens and restarts the hide timer; later idle
            // refreshes leave it running.
            if (!this.shortDelay) {
                this.shortDelay = true;
                scheduleHide();
                return;
            }
            return;
        }
        titleView.setText(2131690521);
        ExportJob current = monitor.getCurrent();
        int[] job = monitor.getCounts();
        String detailText;
        // Error text wins over job details; with no current job the detail is empty and hidden.
        if (this.hasError) {
            detailText = this.activity.getString(2131690527);
        } else if (current == null) {
            detailText = "";
        } else {
            Context activity = this.activity;
            detailText = TextFormatter.formatTitle(activity, TextFormatter.describeTag(current.tag));
            String extraInfo = TextFormatter.formatProgress(activity, current, job, current.getProgressPercent(), true);
            if (!extraInfo.isEmpty()) {
                detailText = detailText + "\n" + extraInfo;
            }
        }
        detailView.setText(detailText);
        detailView.setVisibility(detailText.isEmpty() ? 8 : 0);
        actionView.setVisibility(this.hasError ? 8 : 0);
    }
}
