/*
 * Holds nine imported configuration blocks until the user confirms the dialog, then passes them to
 * the camera screen in the order they were given.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Positive button of the "presets from another device" question: applies the imported
 * configuration blocks after all.
 */
public final class ApplyConfigListener implements DialogInterface.OnClickListener {
    public final CameraActivity camera;
    public final JSONObject[] blocks;

    public ApplyConfigListener(CameraActivity camera, JSONObject b1, JSONObject b2, JSONObject b3, JSONObject b4, JSONObject b5, JSONObject b6, JSONObject b7, JSONObject b8, JSONObject b9) {
        this.camera = camera;
        // The array order is the constructor's parameter order, and onClick reads the blocks back
        // by index, so the two must stay in step.
        this.blocks = new JSONObject[]{b1, b2, b3, b4, b5, b6, b7, b8, b9};
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONObject[] b = blocks;
        camera.applyConfigBlocks(b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8]);
    }
}
