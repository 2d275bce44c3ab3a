/*
 * Holds the arguments of one logEvent call on an EventLogger, captured at construction, and makes
 * that call when run. This lets the call be passed to an executor or handler and made later,
 * possibly on another thread.
 */
package unnamed;

import android.os.Bundle;

public final class DeferredCallRunnable implements Runnable {
    public final String category;
    public final String action;
    public final long timestamp;
    public final Bundle extras;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final EventLogger target;

    public DeferredCallRunnable(
            EventLogger target,
            String category,
            String action,
            long timestamp,
            Bundle extras,
            boolean flagOne,
            boolean flagTwo,
            boolean flagThree) {
        this.category = category;
        this.action = action;
        this.timestamp = timestamp;
        this.extras = extras;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.target = target;
    }

    @Override
    public final void run() {
        // The arguments go in the order the constructor received them, with target taking the call
        // rather than being passed as an argument.
        this.target.logEvent(category, action, timestamp, extras, flagOne, flagTwo, flagThree);
    }
}
