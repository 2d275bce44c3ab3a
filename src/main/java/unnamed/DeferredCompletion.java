/*
 * Completes a FutureState from a FutureValue when run. If the state still holds this object as its
 * pending value, it atomically swaps in resultOf(value), and only when that swap succeeds does it
 * run completion.
 */
package unnamed;

public final class DeferredCompletion implements Runnable {
    public final FutureState owner;
    public final FutureValue value;

    public DeferredCompletion(FutureState futureState, FutureValue futureValue) {
        this.owner = futureState;
        this.value = futureValue;
    }

    @Override
    public final void run() {
        FutureState futureState = this.owner;
        if (futureState.value == this) {
            FutureValue futureValue = this.value;
            if (FutureSupport.helper.compareAndSetValue(futureState, this, FutureState.resultOf(futureValue))) {
                FutureState.complete(this.owner);
            }
        }
    }
}
