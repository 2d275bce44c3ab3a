/*
 * Holds everything an alert-style dialog needs before its views are built: text, icon, list,
 * custom view and the three button slots, which callers set directly or through setButton. The
 * constructor fixes the theme-dependent layout resources and the showTitle flag once, and creates
 * the message handler that button clicks are routed through. setButton stores a label and a
 * prebuilt click Message per slot, and these are read later. containsTextEditor and pickPanel are
 * stateless helpers for inspecting a view tree and choosing between two candidate panels.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

public final class DialogController {
    public CharSequence title;
    public CharSequence message;
    public AlertController$RecycleListView listView;
    public FrameLayout customFrame;
    public int viewLayoutRes;
    public Button positiveButton;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public Button negativeButton;
    public CharSequence negativeButtonText;
    public Message negativeButtonMessage;
    public Button neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public NestedScrollView scrollView;
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public View customTitleView;
    public ListAdapter adapter;
    public boolean viewSpacingSpecified = false;
    public int iconResId = 0;
    /**
     * Starts at -1, which is below the first adapter position (0), so no item begins checked.
     */
    public int checkedItem = -1;
    public final ControllerCallback callback = new ControllerCallback(this, (byte) 1);
    public final Context context;
    public final AppDialog dialog;
    public final Window window;
    /**
     * Source of the click Messages built in setButton; each Message targets this handler.
     */
    public final DelayMessageHandler handler;
    public final int layoutRes;
    public final int listLayoutRes;
    public final int singleChoiceLayoutRes;
    public final int listItemLayoutRes;
    public final boolean showTitle;

    public DialogController(Context context, AppDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        DelayMessageHandler delayMessageHandler = new DelayMessageHandler();
        // The handler holds the dialog only through a WeakReference, so a Message still queued on
        // it does not by itself keep the dialog reachable.
        delayMessageHandler.target = new WeakReference<>(dialog);
        this.handler = delayMessageHandler;
        // Each index read below is a position in StyleableResources.dialogAttributes; a missing
        // resource id comes back as 0, and showTitle falls back to true.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, StyleableResources.dialogAttributes, 2130903083, 0);
        this.layoutRes = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.getResourceId(2, 0);
        this.listLayoutRes = obtainStyledAttributes.getResourceId(4, 0);
        obtainStyledAttributes.getResourceId(5, 0);
        this.singleChoiceLayoutRes = obtainStyledAttributes.getResourceId(7, 0);
        this.listItemLayoutRes = obtainStyledAttributes.getResourceId(3, 0);
        this.showTitle = obtainStyledAttributes.getBoolean(6, true);
        obtainStyledAttributes.getDimensionPixelSize(1, 0);
        // Recycling must come after the last read, because a TypedArray cannot be used once
        // recycled.
        obtainStyledAttributes.recycle();
        dialog.getDelegate().requestWindowFeature(1);
    }

    /**
     * Depth-first search that stops at the first view reporting onCheckIsTextEditor. Children are
     * visited from the last index down to 0. A non-group view that is not itself an editor yields
     * false.
     */
    public static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int childCount = viewGroup.getChildCount(); childCount > 0; childCount--) {
            if (containsTextEditor(viewGroup.getChildAt(childCount - 1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the first view. If it is null, the second is returned, inflated first if it is a
     * ViewStub. Otherwise the second is detached from its parent, so only one of the two stays in
     * the hierarchy. If both are null the result is null, and a non-ViewGroup result fails the
     * cast.
     */
    public static ViewGroup pickPanel(View view, View view2) {
        if (view == null) {
            if (view2 instanceof ViewStub) {
                view2 = ((ViewStub) view2).inflate();
            }
            return (ViewGroup) view2;
        }
        if (view2 != null) {
            ViewParent parent = view2.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view2);
            }
        }
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
        }
        return (ViewGroup) view;
    }

    /**
     * The whichButton values -3, -2 and -1 match DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE
     * and BUTTON_POSITIVE. The Message carries whichButton as its what and the listener as its
     * obj. A null listener stores a null Message, and a repeated call for the same slot replaces
     * both label and Message.
     */
    public final void setButton(int whichButton, CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        Message obtainMessage = onClickListener != null ? this.handler.obtainMessage(whichButton, onClickListener) : null;
        if (whichButton == -3) {
            this.neutralButtonText = charSequence;
            this.neutralButtonMessage = obtainMessage;
        } else if (whichButton == -2) {
            this.negativeButtonText = charSequence;
            this.negativeButtonMessage = obtainMessage;
        } else if (whichButton == -1) {
            this.positiveButtonText = charSequence;
            this.positiveButtonMessage = obtainMessage;
        } else {
            // Any other index goes to the ServiceFactory helper and leaves every button field
            // unchanged.
            ServiceFactory.throwIllegalArgumentMessage("Button does not exist");
        }
    }
}
