/*
 * Runnable with two jobs selected by mode. Mode 0 flushes the host's pending feature bits and
 * clears them. Any other mode shows the host's popup window and either reveals it at once or fades
 * it in.
 */
package unnamed;

import android.view.View;

public final class PopupShowTask implements Runnable {
    public final byte mode;
    public final DelegateOwner host;

    public PopupShowTask(DelegateOwner host, byte mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Bit 1 refreshes feature 0 and bit 4096 refreshes feature 108. Clearing
                // refreshPosted and pendingFeatures afterwards lets a later change post a new
                // refresh.
                if ((host.pendingFeatures & 1) != 0) {
                    host.refreshFeature(0);
                }
                if ((host.pendingFeatures & 4096) != 0) {
                    host.refreshFeature(108);
                }
                host.refreshPosted = false;
                host.pendingFeatures = 0;
                break;
            default:
                host.popupWindow.showAtLocation(host.popupView, 55, 0, 0);
                // A running fade is cancelled so that it cannot overwrite the alpha set below.
                if (host.fadeAnimator != null) {
                    host.fadeAnimator.cancel();
                }
                // The fade runs only when it is enabled and the anchor exists and has been laid
                // out. Otherwise the popup appears fully opaque at once.
                if (!host.fadeInEnabled || host.anchorView == null || !host.anchorView.isLaidOut()) {
                    host.popupView.setAlpha(1.0f);
                    host.popupView.setVisibility(View.VISIBLE);
                } else {
                    host.popupView.setAlpha(0.0f);
                    PropertyAnimator vpa = ViewHelper.animate(host.popupView);
                    vpa.alpha(1.0f);
                    host.fadeAnimator = vpa;
                    vpa.setListener(new PopupFadeListener(this, (byte) 0));
                }
                break;
        }
    }
}
