/*
 * Click handler for the progress overlay's two buttons; the kind byte picks the action.
 */
package unnamed;

import android.view.View;

/** Кнопки наложения хода: 0 — отменить конвертацию, 1 — скрыть наложение (работа идёт дальше). */
public final class OverlayButtonListener implements View.OnClickListener {
    public final ProgressOverlay overlay;
    public final byte kind;

    public OverlayButtonListener(ProgressOverlay overlay, byte kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ProgressOverlay overlay = this.overlay;
        // Kind 0 marks the overlay dismissed and asks the manager to cancel jobs with the
        // arguments -1, 1 and null. It then redraws the overlay's views, and the overlay stays
        // attached.
        if (kind == 0) {
            overlay.dismissed = true;
            overlay.manager.cancelJobs(-1, 1, null);
            overlay.updateViews();
            return;
        }
        // Any other kind clears visible and removes the overlay, then runs onHidden if one is set.
        overlay.visible = false;
        overlay.removeOverlay();
        if (overlay.onHidden != null) {
            overlay.onHidden.run();
        }
    }
}
