/*
 * Turns drags on a view into a 2D position stored in CameraActivity.positionX and positionY, each
 * in the range 0..2000 with Y increasing upward. Touches are handled only when
 * CameraActivity.touchMode is 0. Down records the offset between the finger and the point for the
 * current position. Move converts the shifted finger back into the range and drives the preview
 * controller. Up locks and unlocks focus unless the owner is released, then updates the layout.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class SeekTouchListener implements View.OnTouchListener {
    public final CameraSettingsController host;
    public float originX;
    public float originY;
    public float offsetX;
    public float offsetY;
    public float touchX;
    public float touchY;
    public float viewHeight;
    public float viewWidth;

    public SeekTouchListener(CameraSettingsController controller) {
        this.host = controller;
        this.touchX = 0.0F;
        this.touchY = 0.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.originX = 0.0F;
        this.originY = 0.0F;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;

        CameraActivity owner = this.host.activity;
        Integer mode = CameraActivity.touchMode;
        // In any other mode the listener returns false without changing state.
        if (!mode.equals(0)) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.previewController.beginTouch();
            this.viewWidth = (float)v.getWidth();
            this.viewHeight = (float)v.getHeight();
            this.touchX = event.getX();
            if (this.touchX < 0.0F) this.touchX = 0.0F;
            if (this.touchX > this.viewWidth) this.touchX = this.viewWidth;
            this.touchY = event.getY();
            if (this.touchY < 0.0F) this.touchY = 0.0F;
            if (this.touchY > this.viewHeight) this.touchY = this.viewHeight;
            // The origin is the finger minus the point for the current position, so dragging moves
            // relative to it instead of jumping; with width 1000 and positionX 500 that point is
            // 500 × 1000 / 2000 = 500px, and a finger at 400 gives originX −100.
            this.originX = this.touchX - CameraActivity.positionX / 2000F * this.viewWidth;
            this.originY = this.touchY - (1F - CameraActivity.positionY / 2000F) * this.viewHeight;
            // The offset starts as the point for the current position and later holds the last
            // point sent to updateSeekValues.
            this.offsetX = this.touchX - this.originX;
            this.offsetY = this.touchY - this.originY;

            owner.seekChanged = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!owner.released) {
                owner.focusController.lockFocus();
                owner.focusController.unlockFocus();
            }

            owner.updateLayout();

            CameraSettingsController fc = owner.focusController;
            fc.getClass();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The shifted point is clamped to the view before being scaled; Y is inverted, so the
            // top edge gives 2000 and the bottom gives 0.
            this.touchX = event.getX() - this.originX;
            if (this.touchX < 0.0F) this.touchX = 0.0F;
            if (this.touchX > this.viewWidth) this.touchX = this.viewWidth;
            this.touchY = event.getY() - this.originY;
            if (this.touchY < 0.0F) this.touchY = 0.0F;
            if (this.touchY > this.viewHeight) this.touchY = this.viewHeight;
            CameraActivity.positionY = Math.round(2000F * (1F - this.touchY / this.viewHeight));
            CameraActivity.positionX = Math.round(2000F * (this.touchX / this.viewWidth));

            // updateSeekValues runs only after a move of more than 1px on either axis, while
            // commit and setSeeking run on every move.
            if (Math.abs(this.offsetX - this.touchX) > 1F || Math.abs(this.offsetY - this.touchY) > 1F) {
                owner.previewController.updateSeekValues();
                this.offsetX = this.touchX;
                this.offsetY = this.touchY;
            }

            owner.previewController.commitSeekValues();
            owner.previewController.setSeeking(true);
            owner.seekState.changed = true;
        }

        return handled;
    }
}
