/*
 * When invoked, tells the held ComponentActivity that it is fully drawn through reportFullyDrawn
 * and returns null.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class FullyDrawnReporter implements Thunk {
    public final ComponentActivity activity;

    public FullyDrawnReporter(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object reportDrawn() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
