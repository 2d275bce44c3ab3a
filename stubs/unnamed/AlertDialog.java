// Stands in for AppCompat's AlertDialog (renamed into unnamed): a Dialog laid out by its AlertController.
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

public class AlertDialog extends Dialog {
    public final AlertController controller;

    public AlertDialog(Context context, int themeResId) {
        super(context, resolveTheme(context, themeResId));
        this.controller = new AlertController(this);
    }

    /**
     * A resource id is kept; 0 takes the alert dialog theme of the context's theme.
     */
    public static int resolveTheme(Context context, int resId) {
        if ((resId >>> 24 & 255) >= 1) {
            return resId;
        }
        TypedValue value = new TypedValue();
        // This reads the platform alertDialogTheme attribute, unlike AppCompat, which resolves its
        // own library attribute.
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller.install();
    }
}
