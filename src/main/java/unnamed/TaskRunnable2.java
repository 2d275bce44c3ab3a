package unnamed;

import android.view.View;

import java.util.concurrent.CountDownLatch;

/**
 * Small main-thread tasks, by kind: 4 lays its view out again, 15 counts its latch down, and
 * 19-23 redraw the monitoring view they hold (histogram, kelvins, LUT saving, LUT, loading dots).
 */
public final class TaskRunnable2 implements Runnable {
    public final Object target;
    public final byte kind;

    public TaskRunnable2(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                ((View) this.target).requestLayout();
                return;
            case 15:
                ((CountDownLatch) this.target).countDown();
                return;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                ((View) this.target).invalidate();
                return;
            default:
        }
    }
}
