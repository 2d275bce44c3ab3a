/*
 * Collects dialog settings in an AlertParams object and turns them into an AlertDialog. The
 * setters resolve resource ids to text and store that text, listeners or a content frame in the
 * params. create copies the params onto the dialog's AlertController, and show creates and
 * displays the dialog. Setters must run before create or show, because create reads whatever the
 * params hold at that moment; each create call builds a new dialog from the same params.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class DialogBuilder {
    public final Object p;
    public final int themeResId;

    /**
     * The theme is resolved twice: first from 0 to get themeResId, then from that id for the
     * wrapper context the params keep.
     */
    public DialogBuilder(Context context) {
        int resId = AlertDialog.resolveTheme(context, 0);
        this.p = new AlertParams(new ContextThemeWrapper(context, AlertDialog.resolveTheme(context, resId)));
        this.themeResId = resId;
    }

    /**
     * The object is stored as given; every setter and create cast it to AlertParams, so any other
     * type throws ClassCastException there.
     */
    public DialogBuilder(int themeResId, Object apiResult) {
        this.themeResId = themeResId;
        this.p = apiResult;
    }

    public AlertDialog create() {
        AlertDialog dialog = new AlertDialog(((AlertParams) this.p).context, this.themeResId);
        AlertParams params = (AlertParams) this.p;
        AlertController configure = dialog.controller;
        // When params.customView is set, the title, icon and icon resource are all skipped.
        if (params.customView != null) {
            View v = params.customView;
            configure.customView = v;
        } else {
            CharSequence contents = params.title;
            if (contents != null) {
                configure.title = contents;
                if (configure.titleView != null)
                    configure.titleView.setText(contents);
            }

            // An icon drawable is applied first; a nonzero params.themeResId then replaces it,
            // clearing the drawable and storing the id in checkedItem. Views are updated only if
            // they already exist.
            Drawable d = params.icon;
            if (d != null) {
                configure.icon = d;
                configure.checkedItem = 0;
                if (configure.iconView != null) {
                    configure.iconView.setVisibility(View.VISIBLE);
                    configure.iconView.setImageDrawable(configure.icon);
                }
            }
            int i;
            if (params.themeResId != 0) {
                i = params.themeResId;
                configure.icon = null;
                configure.checkedItem = i;
                if (configure.iconView != null)
                    if (i != 0) {
                        configure.iconView.setVisibility(View.VISIBLE);
                        configure.iconView.setImageResource(configure.checkedItem);
                    } else {
                        configure.iconView.setVisibility(View.GONE);
                    }
            }
        }
        CharSequence message = params.message;
        if (message != null) {
            configure.message = message;
            if (configure.messageView != null)
                configure.messageView.setText(message);
        }

        // A button is added only when its text is non-null; a null listener still yields a button.
        if (params.positiveText != null)
            configure.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);

        if (params.negativeText != null)
            configure.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);

        // The list is built only when an adapter is set, inflated from titleTemplateId;
        // params.cancelable picks listLayoutId or customTitleId as the item layout id.
        if (params.adapter != null) {
            AlertController$RecycleListView lv = (AlertController$RecycleListView) params.inflater.inflate(configure.titleTemplateId, null);
            int i;
            if (params.cancelable)
                i = configure.listLayoutId;
            else
                i = configure.customTitleId;

            if (params.adapter != null) {
                ListAdapter aa = params.adapter;
                configure.adapter = aa;
            } else {
                configure.adapter = new SimpleListAdapter(params.context, i, android.R.id.text1, null);
            }

            // The checked position is copied as given, and single-choice mode is enabled only when
            // cancelable is true.
            configure.listItemPosition = params.checkedItem;
            if (params.itemListener != null)
                lv.setOnItemClickListener(new ItemClickListener2(params, configure));

            if (params.cancelable)
                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            configure.listView = lv;
        }

        // A content frame takes precedence over a layout resource, and setupDone is cleared in
        // either case; when neither is set, the controller's custom panel is left untouched.
        if (params.contentFrame != null) {
            configure.customPanel = params.contentFrame;
            configure.iconId = 0;
            configure.setupDone = false;
        } else {
            if (params.layoutResId != 0) {
                configure.customPanel = null;
                configure.iconId = params.layoutResId;
                configure.setupDone = false;
            }
        }
        // Cancel-on-back and cancel-on-touch-outside are always enabled.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The cancel and dismiss listeners are passed even when null; the key listener is set only
        // for a non-null item list.
        dialog.setOnCancelListener(params.cancelListener);
        dialog.setOnDismissListener(params.onDismissListener);
        ItemList items = params.items;
        if (items != null)
            dialog.setOnKeyListener(items);

        return dialog;
    }

    /**
     * Clearing layoutResId makes create use the frame rather than a layout resource.
     */
    public void setView(FrameLayout frame) {
        AlertParams params = (AlertParams) this.p;
        params.contentFrame = frame;
        params.layoutResId = 0;
    }

    /**
     * The resource id is resolved to text at once through the params' theme-wrapped context;
     * create only copies that text.
     */
    public void setMessage(int i) {
        AlertParams params = (AlertParams) this.p;
        params.message = params.context.getText(i);
    }

    /**
     * The text and the listener are stored together, so a later call replaces both of them.
     */
    public void setNegativeButton(int i, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.p;
        params.negativeText = params.context.getText(i);
        params.negativeListener = listener;
    }

    public void setPositiveButton(int i, DialogInterface.OnClickListener listener) {
        AlertParams params = (AlertParams) this.p;
        params.positiveText = params.context.getText(i);
        params.positiveListener = listener;
    }

    public void setTitle(int i) {
        AlertParams params = (AlertParams) this.p;
        params.title = params.context.getText(i);
    }

    /**
     * Each call builds a fresh dialog from the current params before showing it.
     */
    public void show() {
        AlertDialog dialog = this.create();
        dialog.show();
    }
}
