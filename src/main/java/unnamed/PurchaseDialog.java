package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lv.brivirio.entitlements.EntitlementManager;

/**
 * In-app purchase dialog
 *
 * Provides user-facing dialog:
 * - Display information
 * - Provide buttons for communication between user and app
 */
public final class PurchaseDialog {

    public static PurchaseDialog instance;

    public final Activity           activity;
    public final EntitlementManager entitlements;
    public final Runnable           onSuccess;
    public final Dialog             dialog;
    public final TextView           statusView;
    public final TextView           toggleButton;
    public final LinearLayout       detailsContainer;
    public final TextView           messageView;
    public final ArrayList<TextView> providerViews  = new ArrayList<>();
    public final TextView           manageButton;
    public final TextView           dismissButton;
    public final TextView           infoView;
    public final TextView           termsButton;
    public final TextView           privacyButton;
    public final TextView           supportButton;
    public final float              density;
    /** Handler bound to the main thread */
    public final Handler            handler = new Handler(Looper.getMainLooper());
    /**
     * Built during field initialisation, before the constructor body assigns any view;
     * refreshState returns early while statusView is still null.
     */
    public final RefreshTask        refreshTask = new RefreshTask(this, (byte) 1);

    public boolean showDetails;
    public final boolean multipleProviders;
    /**
     * Set only through setBusy; onPurchaseResult clears it before anything else.
     */
    public boolean busy;
    @Nullable
    public String provider; // Provider used to pick the error message; Google Play when null

    public PurchaseDialog(
            @NonNull Activity activity,
            @NonNull EntitlementManager entitlements,
            @Nullable Runnable onSuccess) {
        this.activity = activity;
        this.entitlements = entitlements;
        this.onSuccess = onSuccess;

        // Captured once, so dp() keeps using this value for the dialog's whole lifetime.
        density = activity.getResources().getDisplayMetrics().density;
        // Create standard full-screen dialog
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Root: solid background, clickable
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(activity.getColor(R.color.bgSplashColor));
        // Clickable so touches on the backdrop land on this view instead of passing through.
        root.setClickable(true);
        root.setOnClickListener(new OfferDialogClickListener(this, (byte) 6));

        // Splash background image
        ImageView bgImage = new ImageView(activity);
        bgImage.setImageResource(R.drawable.bg_background_splash);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setAlpha(0.2f);
        root.addView(bgImage, new FrameLayout.LayoutParams(-1, -1));

        // ScrollView for content
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true); // Content fills viewport if shorter than screen
        // Scrollbar stays visible so a card taller than the screen shows it can scroll.
        scroll.setScrollbarFadingEnabled(false);
        scroll.setId(R.id.purchase_scroll);
        root.addView(scroll, new FrameLayout.LayoutParams(-1, -1));

        // Inner wrapper that centers the card vertically when content is shorter than screen
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setGravity(Gravity.CENTER);
        // The 36dp on each side is the 72dp subtracted from the screen width for maxX.
        wrapper.setPadding(dp(36), dp(16), dp(36), dp(16));
        wrapper.setOnClickListener(new OfferDialogClickListener(this, (byte) 7));
        // Full width, wrap height; with fillViewport the wrapper still stretches to the viewport,
        // which lets CENTER gravity center a short card.
        scroll.addView(wrapper, new FrameLayout.LayoutParams(-1, -2));

        // Main container (centered, content width)
        LinearLayout main = new LinearLayout(activity);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setGravity(Gravity.CENTER_HORIZONTAL);
        main.setId(R.id.purchase_root);
        main.setOnClickListener(new OfferDialogClickListener(this, (byte) 8));
        // Max card width: screen - padding, capped at 480dp
        int maxX = Math.min(activity.getResources().getDisplayMetrics().widthPixels - dp(72), dp(480));
        // Wrap content; each child limits its own width through setMaxWidth.
        wrapper.addView(main, new LinearLayout.LayoutParams(-2, -2));

        // Title — always visible
        TextView titleView = createTextView(20);
        titleView.setText(R.string.purchase_dialog_desc);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxWidth(maxX);
        main.addView(titleView, topMarginParams(0));

        // Status line — account state at a glance (always visible, below title)
        statusView = createTextView(16);
        statusView.setId(R.id.purchase_status);
        statusView.setPadding(dp(20), dp(6), dp(20), dp(4));
        statusView.setMaxWidth(maxX);
        main.addView(statusView, topMarginParams(0));

        // Toggle button for the details section — always visible
        toggleButton = createTextView(14);
        toggleButton.setId(R.id.purchase_toggle);
        toggleButton.setGravity(Gravity.CENTER);
        toggleButton.setPadding(dp(16), dp(8), dp(16), dp(8));
        toggleButton.setBackgroundResource(R.drawable.bg_button_material);
        toggleButton.setCompoundDrawablePadding(dp(4));
        toggleButton.setClickable(true);
        toggleButton.setFocusable(true);
        toggleButton.setOnClickListener(new OfferDialogClickListener(this, (byte) 0));
        main.addView(toggleButton, topMarginParams(0));

        // Details container — hidden initially, toggled by toggle button
        detailsContainer = new LinearLayout(activity);
        detailsContainer.setOrientation(LinearLayout.VERTICAL);
        detailsContainer.setId(R.id.purchase_details);
        detailsContainer.setPadding(dp(8), dp(4), dp(8), dp(4));
        // Starts collapsed to match showDetails being false; updateToggle keeps the two in step
        // afterwards.
        detailsContainer.setVisibility(View.GONE);

        // Extra row only on 64-bit devices whose primary ABI is arm64-v8a
        if (Build.VERSION.SDK_INT >= 29
                && android.os.Process.is64Bit()
                && Build.SUPPORTED_64_BIT_ABIS.length > 0
                && "arm64-v8a".equals(Build.SUPPORTED_64_BIT_ABIS[0])) {
            // Added before the shared rows so it is listed first; the length check in the
            // condition keeps index 0 from throwing when no 64-bit ABI is listed.
            detailsContainer.addView(createProviderRow(R.string.purchase_detail_riru64, Math.min(maxX, dp(420))));
        }
        // Rows shown on every device
        detailsContainer.addView(createProviderRow(R.string.purchase_detail_riru, Math.min(maxX, dp(420))));
        detailsContainer.addView(createProviderRow(R.string.purchase_detail_zygisk, Math.min(maxX, dp(420))));


        // Note at the bottom of the details list
        TextView providerNote = createTextView(13);
        providerNote.setText(R.string.purchase_provider_note);
        providerNote.setAlpha(0.75f);
        providerNote.setMaxWidth(Math.min(maxX, dp(420)));
        detailsContainer.addView(providerNote, topMarginParams(dp(8)));

        // Inserted between the toggle and the message, so expanding pushes everything below it
        // down.
        main.addView(detailsContainer, topMarginParams(dp(2)));

        // Message view — has padding for text edges
        messageView = createTextView(14);
        messageView.setPadding(dp(20), dp(8), dp(20), 0);
        messageView.setMaxWidth(maxX);
        messageView.setVisibility(View.GONE); // Hidden initially, no extra layout space
        main.addView(messageView, topMarginParams(0));

        // Provider purchase buttons — one per available provider
        List<BillingProvider> products = new ArrayList<>();
        entitlements.checkBillingReady();
        for (BillingProvider query : Collections.singletonList(new BillingProvider(entitlements.billing))) {
            products.add(query);
        }
        // A null entry still yields one button, whose click listener gets a null provider id.
        if (products.isEmpty()) products.add(null); // fallback to generic button

        // True only when more than one button is built; refreshState uses it to pick the
        // multi-provider wording.
        multipleProviders = products.size() > 1;
        for (BillingProvider p : products) {
            TextView btn = createTextView(16);
            btn.setText(R.string.purchase_dialog_buy);
            btn.setTypeface(Typeface.SANS_SERIF);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            btn.setBackgroundResource(R.drawable.bg_button_purchase);
            btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    activity.getDrawable(R.drawable.ic_google_play_color), null, null, null);
            btn.setCompoundDrawablePadding(dp(12));
            btn.setPaddingRelative(dp(16), dp(8), dp(20), dp(8));
            btn.setMinHeight(dp(48));
            btn.setClickable(true);
            btn.setFocusable(true);
            // Only the first button gets this id, so a lookup by id finds exactly one view.
            if (providerViews.isEmpty()) btn.setId(R.id.purchase_buy_huawei);
            String pid = p != null ? "google" : null;
            btn.setOnClickListener(new ClickAction(this, pid, (byte) 1));
            // The first button sits 16dp below the message, later ones 8dp below the previous
            // button.
            main.addView(btn, topMarginParams(dp(providerViews.isEmpty() ? 16 : 8)));
            providerViews.add(btn);
        }

        // Bundle manage button — link style, shown only when an account is present
        manageButton = createLinkButton(R.string.purchase_dialog_manage, 14);
        manageButton.setId(R.id.purchase_manage_bundle);
        manageButton.setOnClickListener(new OfferDialogClickListener(this, (byte) 1));
        main.addView(manageButton, topMarginParams(dp(12)));

        // Dismiss button
        dismissButton = createButton(R.string.purchase_dialog_dismiss, 12, 20, 12);
        dismissButton.setId(R.id.purchase_dismiss);
        dismissButton.setOnClickListener(new OfferDialogClickListener(this, (byte) 2));
        main.addView(dismissButton, topMarginParams(dp(16)));

        // Info text section — regular display text
        infoView = createTextView(14);
        infoView.setText(R.string.purchase_dialog_info);
        infoView.setPadding(0, dp(14), 0, dp(14));
        main.addView(infoView, topMarginParams(0));

        // Terms of service link button
        termsButton = createLinkButton(R.string.purchase_dialog_terms, 12);
        termsButton.setId(R.id.purchase_terms_link);
        termsButton.setOnClickListener(new OfferDialogClickListener(this, (byte) 3));
        main.addView(termsButton, topMarginParams(0));

        // Privacy policy button
        privacyButton = createButton(R.string.purchase_dialog_privacy, 11, 6, 6);
        privacyButton.setId(R.id.purchase_privacy_link);
        privacyButton.setAlpha(0.7f);
        privacyButton.setOnClickListener(new OfferDialogClickListener(this, (byte) 4));
        main.addView(privacyButton, topMarginParams(dp(20)));

        // Support button
        supportButton = createButton(R.string.purchase_dialog_support, 11, 6, 6);
        supportButton.setId(R.id.purchase_support);
        supportButton.setAlpha(0.7f);
        supportButton.setOnClickListener(new OfferDialogClickListener(this, (byte) 5));
        main.addView(supportButton, topMarginParams(dp(8)));

        // Toggle button label reflects collapsed/expanded state
        updateToggle();
        // Set content and behavior for the dialog instance
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new PurchaseDialogDismissListener(this, entitlements));

        // Full-screen dialog background color and layout
        Window w = dialog.getWindow();
        // getWindow can return null; the window styling is then skipped.
        if (w != null) {
            int bgColor = activity.getColor(R.color.bgSplashColor);
            w.setBackgroundDrawable(new ColorDrawable(bgColor));
            w.setLayout(-1, -1);
            WindowManager.LayoutParams lp = w.getAttributes();
            WindowAttributesHelper.apply(lp);
            // Attributes are written back so the edits made to lp take effect.
            w.setAttributes(lp);
        }

    }

    /** Layout params for a horizontally centered child with the given top margin. */
    public static LinearLayout.LayoutParams topMarginParams(int topMargin) {
        // Wrap content in both directions; the gravity centers the child inside the vertical
        // LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = topMargin;
        return lp;
    }

    /**
     * Link-style button with centered all-caps text.
     * Used for Manage / Terms.
     */
    public final TextView createLinkButton(int textRes, float size) {
        TextView btn = createTextView(size);
        btn.setText(textRes);
        btn.setTypeface(Typeface.create("sans-serif-medium", 0));
        btn.setAllCaps(true);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(dp(10), dp(10), dp(10), dp(10));
        btn.setBackgroundResource(R.drawable.bg_button_link);
        btn.setClickable(true);
        btn.setFocusable(true);
        return btn;
    }

    /**
     * Handle the result code of a purchase flow: re-enable the buttons,
     * refresh the state and show the matching message.
     */
    public final void onPurchaseResult(int code, boolean useAltMessage) {
        // Buttons are re-enabled on every path, including when the dialog is already closed.
        setBusy(false);
        // Dialog no longer showing: only the success callback runs and no view is touched.
        if (!dialog.isShowing()) {
            if (code == 0 && onSuccess != null) onSuccess.run();
            return;
        }
        // State is refreshed before the message so status and button visibility already reflect
        // the result.
        refreshState();
        EntitlementInfo info = entitlements.getEntitlementInfo();
        int kind = info.kind;
        // Success with a nonzero kind picks its message from kind, runs the callback, then
        // schedules the deferred action 1600ms later.
        if (code == 0 && kind != 0) {
            showMessage(kind == 1 ? 2131690645 : 2131690647);
            if (onSuccess != null) onSuccess.run();
            handler.postDelayed(new DeferredAction(this, (byte) 9), 1600L);
            return;
        }
        switch (code) {
            case 4:
                showMessage(2131690635);
                return;
            case 5:
                // This code hides the message instead of showing one.
                messageView.setVisibility(View.GONE);
                return;
            case 6:
                showMessage(useAltMessage ? 2131690640 : 2131690623);
                return;
            case 7:
                showMessage(2131690639);
                return;
            case 8:
                showMessage(2131690644);
                return;
            case 10:
                showMessage(R.string.purchase_status_pending);
                return;
            case 11:
                showMessage(2131690646);
                return;
            case 12:
                showMessage(2131690623);
                return;
            case 13: {
                // Message depends on the store used for the purchase
                String store = provider;
                if (store == null) {
                    store = "google";
                }
                // Only huawei and vk have their own text; any other store, including the null
                // default, gets the third message.
                showMessage("huawei".equals(store) ? 2131690642 : "vk".equals(store) ? 2131690643 : 2131690641);
                return;
            }
            default:
                // Code 0 reaches here only with kind 0 and gets its own message; every unlisted
                // code shares the other.
                showMessage(code == 0 ? 2131690636 : 2131690631);
                return;
        }
    }

    /** Bullet row for the details list; text up to the first colon is shown bold. */
    public final LinearLayout createProviderRow(int textRes, int maxWidth) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.TOP);
        View bullet = new View(activity);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(activity.getColor(2131034292));
        bullet.setBackground(dot);
        LinearLayout.LayoutParams bulletParams = new LinearLayout.LayoutParams(dp(6), dp(6));
        bulletParams.topMargin = dp(7);
        bulletParams.setMarginEnd(dp(10));
        row.addView(bullet, bulletParams);
        TextView label = new TextView(activity);
        label.setTextColor(activity.getColor(R.color.bgPrimary));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        String text = activity.getString(textRes);
        // Earliest ASCII or full-width colon
        int colon = text.indexOf(':');
        int wideColon = text.indexOf('\uFF1A');
        // Takes whichever colon comes first; if only the full-width one exists it is used, and if
        // neither exists colon stays -1.
        if (colon < 0 || wideColon >= 0 && wideColon < colon) {
            colon = wideColon;
        }
        // A colon at index 0 or no colon at all leaves the text plain.
        if (colon > 0) {
            SpannableString styled = new SpannableString(text);
            // The span ends at colon + 1, so the colon itself is bold: "Mode: text" bolds "Mode:".
            styled.setSpan(new StyleSpan(Typeface.BOLD), 0, colon + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.setText(styled);
        } else {
            label.setText(text);
        }
        // 16dp is the 6dp bullet plus its 10dp end margin, so bullet and text together stay within
        // maxWidth.
        label.setMaxWidth(maxWidth - dp(16));
        label.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        row.addView(label, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-2, -2);
        rowParams.topMargin = dp(5);
        // Callers add the row without params, so these are the ones used.
        row.setLayoutParams(rowParams);
        return row;
    }

    /**
     * Filled button with centered all-caps text.
     * Used for Dismiss / Privacy / Support.
     */
    public final TextView createButton(int textRes, float size, int hPadDp, int vPadDp) {
        TextView tv = createTextView(size);
        tv.setText(textRes);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(Typeface.create("sans-serif-medium", 0));
        tv.setAllCaps(true);
        tv.setPadding(dp(hPadDp), dp(vPadDp), dp(hPadDp), dp(vPadDp));
        tv.setBackgroundResource(R.drawable.bg_button_material);
        tv.setClickable(true);
        tv.setFocusable(true);
        return tv;
    }

    /** Convert dp to px using the density captured at construction time. */
    public final int dp(float value) {
        // Rounds to the nearest pixel: dp(6) at density 2.625 is 15.75, giving 16px.
        return Math.round(value * density);
    }

    /**
     * Refresh UI state from current entitlement state and account info.
     */
    public final void refreshState() {
        // Skip if views haven't been created yet (dialog not constructed)
        if (statusView == null) return;

        final boolean hasAccount = entitlements.getEmail() != null;
        final EntitlementInfo info = entitlements.getEntitlementInfo();
        final boolean isOwned = info.owned;
        // Requires an account, no owned state and kind 1.
        final boolean isPermanentLicense = hasAccount && !isOwned && info.kind == 1;

        // Status text
        if (!hasAccount) {
            // Order matters: no account wins, then owned (shown as pending), then permanent, then
            // a positive remaining count for trial.
            statusView.setText(multipleProviders ? R.string.purchase_status_no_account_multi : R.string.purchase_status_no_account);
        } else if (isOwned) {
            statusView.setText(R.string.purchase_status_pending);
        } else if (isPermanentLicense) {
            statusView.setText(R.string.purchase_status_perma);
        } else if (info.remaining > 0) {
            statusView.setText(R.string.purchase_status_trial);
        } else {
            statusView.setText(R.string.purchase_status_no_license);
        }

        // Info text — hidden for permanent license holders
        infoView.setVisibility(isPermanentLicense ? View.GONE : View.VISIBLE);

        // Terms button — shorter text for permanent license
        termsButton.setText(isPermanentLicense ? R.string.purchase_dialog_terms_short : R.string.purchase_dialog_terms);

        // Provider buttons
        for (TextView pb : providerViews) pb.setVisibility(hasAccount ? View.GONE : View.VISIBLE);
        // Provider buttons and these three are shown in opposite states, keyed on whether an
        // account exists.
        manageButton.setVisibility(hasAccount ? View.VISIBLE : View.GONE);
        dismissButton.setVisibility(hasAccount ? View.VISIBLE : View.GONE);
        privacyButton.setVisibility(hasAccount ? View.VISIBLE : View.GONE);

        // Manage button label — includes the bundle token if available
        String bundleToken = entitlements.getBundleToken();
        // A null or empty token falls back to the plain label.
        manageButton.setText(bundleToken != null && !TextUtils.isEmpty(bundleToken)
                ? activity.getString(R.string.purchase_dialog_manage_named, bundleToken)
                : activity.getString(R.string.purchase_dialog_manage));
    }

    /** Update details visibility, toggle button label and chevron icon based on expanded state */
    public final void updateToggle() {
        detailsContainer.setVisibility(showDetails ? View.VISIBLE : View.GONE);
        toggleButton.setText(showDetails ? R.string.purchase_detail_collapse : R.string.purchase_detail_expand);
        // Set chevron icon — down when collapsed, up when expanded, primary text color
        int iconRes = showDetails ? R.drawable.ic_chevron_side_up : R.drawable.ic_chevron_side_down;
        Drawable chevron = activity.getDrawable(iconRes);
        if (chevron != null) {
            // Mutated so the tint does not reach other users of the same drawable resource.
            chevron = chevron.mutate();
            chevron.setTint(activity.getColor(R.color.bgPrimary));
            int sz = dp(18);
            // Bounds are set by hand because setCompoundDrawablesRelative uses them as given.
            chevron.setBounds(0, 0, sz, sz);
        }
        // A null chevron just leaves the button without an end icon.
        toggleButton.setCompoundDrawablesRelative(null, null, chevron, null);
    }

    /**
     * Show a message in the message view.
     * @param res string resource for the message
     */
    public final void showMessage(int res) {
        messageView.setText(res);
        messageView.setVisibility(View.VISIBLE);
    }

    /** Enable/disable all purchase buttons and show processing state */
    public final void setBusy(boolean loading) {
        busy = loading;
        // Copied so adding the other buttons never grows providerViews.
        ArrayList<TextView> all = new ArrayList<>(providerViews);
        all.add(manageButton); all.add(dismissButton); all.add(termsButton); all.add(privacyButton); all.add(supportButton);
        for (TextView tv : all) {
            tv.setEnabled(!loading);
            // Restores privacy and support to their 0.7 construction alpha and everything else to
            // 1.0.
            tv.setAlpha(loading ? 0.5f : tv == privacyButton || tv == supportButton ? 0.7f : 1.0f);
        }
        // Clearing busy leaves the processing text in place; callers replace or hide it.
        if (loading) showMessage(R.string.purchase_status_processing);
    }

    /**
     * Create a styled text view with common properties.
     */
    public final TextView createTextView(float size) {
        TextView tv = new TextView(activity);
        tv.setTextColor(activity.getColor(R.color.bgPrimary));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        return tv;
    }

}
