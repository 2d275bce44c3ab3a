package unnamed;

import android.view.View;

/** Kind 0: redraws a histogram view after its type (the value) changed. */
public final class InitRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final byte kind;

    public InitRunnable(Object target, int value, byte kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            ((View) this.target).invalidate();
        }
    }
}
