// Stands in for AppCompat's AlertController (renamed into unnamed): builds the dialog's title, message, panel, list and buttons.
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public final class AlertController {
    public final AlertDialog dialog;
    public View customView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public int checkedItem;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;
    public int titleTemplateId;
    public int listLayoutId;
    public int customTitleId;
    public ListAdapter adapter;
    public int listItemPosition = -1;
    public ListView listView;
    public FrameLayout customPanel;
    public int iconId;
    public boolean setupDone;
    public final CharSequence[] buttonTexts = new CharSequence[3];
    public final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

    public AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * which is BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3).
     */
    public final void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        if (which < -3 || which > -1) {
            throw new IllegalArgumentException("Button does not exist");
        }
        this.buttonTexts[-1 - which] = text;
        this.buttonListeners[-1 - which] = listener;
    }

    /**
     * Lays the parts out top to bottom in the dialog's window.
     */
    public final void install() {
        // The parts are plain views built in code, unlike AppCompat, which inflates its alert
        // dialog layout resource and sets up the panels found in it.
        Context context = this.dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (this.customView != null) {
            root.addView(this.customView);
        } else if (this.title != null || this.icon != null || this.checkedItem != 0) {
            LinearLayout titleRow = new LinearLayout(context);
            this.iconView = new ImageView(context);
            if (this.icon != null) {
                this.iconView.setImageDrawable(this.icon);
            } else if (this.checkedItem != 0) {
                this.iconView.setImageResource(this.checkedItem);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
            titleRow.addView(this.iconView);
            this.titleView = new TextView(context);
            this.titleView.setText(this.title);
            titleRow.addView(this.titleView);
            root.addView(titleRow);
        }
        if (this.message != null) {
            this.messageView = new TextView(context);
            this.messageView.setText(this.message);
            root.addView(this.messageView);
        }
        if (this.customPanel != null) {
            detach(this.customPanel);
            root.addView(this.customPanel);
        } else if (this.iconId != 0) {
            root.addView(View.inflate(context, this.iconId, null));
        }
        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
            if (this.listItemPosition >= 0) {
                this.listView.setItemChecked(this.listItemPosition, true);
            }
            root.addView(this.listView);
        }
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 2; i >= 0; i--) {
            if (this.buttonTexts[i] != null) {
                buttons.addView(this.newButton(context, -1 - i));
            }
        }
        root.addView(buttons);
        this.dialog.setContentView(root);
        this.setupDone = true;
    }

    public final Button newButton(Context context, int which) {
        Button button = new Button(context);
        button.setText(this.buttonTexts[-1 - which]);
        button.setOnClickListener(v -> {
            // The listener is called and the dialog dismissed at once on the click, unlike
            // AppCompat, which posts both as messages through a Handler.
            DialogInterface.OnClickListener listener = this.buttonListeners[-1 - which];
            if (listener != null) {
                listener.onClick(this.dialog, which);
            }
            this.dialog.dismiss();
        });
        return button;
    }

    public static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
