/*
 * Restores a compound button when a dialog is cancelled, then asks the camera activity's overlay
 * controller to redraw. The kind byte picks the restored state: 0 unchecks the button and every
 * other value checks it again. The owner handler's own owner field is cast to CameraActivity, so
 * it must hold that type or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class CheckCancelListener implements DialogInterface.OnCancelListener {
    public final byte kind;
    public final CheckedChangeHandler owner;
    public final CompoundButton checkBox;

    public CheckCancelListener(CheckedChangeHandler owner, CompoundButton cb, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.checkBox = cb;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        byte kind = this.kind;
        CheckedChangeHandler owner = this.owner;
        CompoundButton cb = this.checkBox;
        switch (kind) {
            case 0:
                cb.setChecked(false);
                ((CameraActivity) owner.owner).overlayController.requestRedraw();
                break;
            // Any kind other than 0, for example 1, lands here and puts the button back to
            // checked.
            default:
                cb.setChecked(true);
                ((CameraActivity) owner.owner).overlayController.requestRedraw();
                break;
        }
    }
}
