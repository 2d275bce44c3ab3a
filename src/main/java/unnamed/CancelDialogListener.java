/*
 * Turns a dialog cancel into a negative-button click by building a fresh PresetDialogListener with
 * the same screen and kind, so both ways of closing share one routine.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Cancel (back or outside tap) of a camera-screen question: closes it like its negative button
 * (PresetDialogListener 0).
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final CameraActivity camera;
    public final byte kind;

    public CancelDialogListener(CameraActivity camera, byte kind) {
        this.camera = camera;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        new PresetDialogListener(camera, kind).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
