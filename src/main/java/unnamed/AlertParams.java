/*
 * Holds the settings for building an alert dialog: title, message, icon, button labels with their
 * listeners, list items or adapter, a custom view or layout, and a theme. The constructor keeps
 * the themed context and gets a LayoutInflater from it. Every other field is public and starts at
 * its Java default, except checkedItem and themeResId.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public final class AlertParams {
    public boolean cancelable;
    public View customView;
    public ItemList items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemListener;
    /**
     * Starts at -1, which is below any valid list index.
     */
    public int checkedItem = -1;
    public final ContextThemeWrapper context;
    public FrameLayout contentFrame;
    public Drawable icon;
    public CharSequence message;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence title;
    public final LayoutInflater inflater;
    public int layoutResId;
    public DialogInterface.OnCancelListener cancelListener;
    public int themeResId = 0;

    public AlertParams(ContextThemeWrapper contextThemeWrapper) {
        this.context = contextThemeWrapper;
        // The string is the layout inflater service name, so the cast to LayoutInflater holds.
        this.inflater = (LayoutInflater) contextThemeWrapper.getSystemService("layout_inflater");
    }

    public DialogInterface.OnDismissListener onDismissListener;
}
