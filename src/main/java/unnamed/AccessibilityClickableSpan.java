/*
 * Makes a clickable text span forward each click to an accessibility node action, passing the
 * span's id in the argument bundle so the receiver can tell which span fired.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {

    /**
     * Sent under the ACCESSIBILITY_CLICKABLE_SPAN_ID key on every click.
     */
    public final int id;
    public final AccessibilityNodeInfoHolder provider;
    public final int action;

    public AccessibilityClickableSpan(
            int id, AccessibilityNodeInfoHolder provider, int action) {
        this.id = id;
        this.provider = provider;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.id);
        this.provider.info.performAction(this.action, arguments);
    }
}
