// Stands in for Play services tasks' await listener: opens a latch on success, failure or cancellation.
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LatchListener extends TaskListener {
    public final Object state = new CountDownLatch(1);
    public final byte kind;

    public LatchListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        ((CountDownLatch) state).countDown();
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) state).countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch) state).countDown();
    }
}
