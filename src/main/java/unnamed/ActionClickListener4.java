/*
 * Handles a dialog button by running one of three actions chosen by the byte type fixed at
 * construction. Type 0 sets the CameraActivity's render spinner back to the position of the stored
 * spinner selection within spinnerValues. Type 1 and every other value dismiss the dialog held by
 * the activity, which is reached through an OpenClickListener or a PresetClickListener target. The
 * target's class must match the type, or the cast in onClick throws ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.R;

public final class ActionClickListener4 implements DialogInterface.OnClickListener {
    public final byte type;
    /**
     * Cast in onClick to match type: CameraActivity for 0, OpenClickListener for 1, and
     * PresetClickListener for any other value.
     */
    public final Object target;

    public ActionClickListener4(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                CameraActivity activity = (CameraActivity) target;

                Boolean initFlag = CameraActivity.initFlag;

                ((Spinner) activity.rootView.findViewById(R.id.render)).setSelection(activity.spinnerValues.indexOf(CameraActivity.spinnerSelection));
                return;
            }
            case 1:
                ((Dialog) ((OpenClickListener) target).controller.activity.dialogHolder).dismiss();
                return;
            default:
                ((Dialog) ((PresetClickListener) target).controller.activity.dialogHolder).dismiss();
        }
    }
}
