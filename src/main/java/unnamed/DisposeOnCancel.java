/*
 * Adapts a Disposable to the cancellation callback: convert casts its argument to a Throwable,
 * disposes the wrapped resource and returns the shared ResultValue instance.
 */
package unnamed;

public final class DisposeOnCancel implements Reclaimable, Converter {
    public final Disposable disposable;

    public DisposeOnCancel(Disposable disposable) {
        this.disposable = disposable;
    }

    public final void onCancelled(Throwable cause) {
        disposable.dispose();
    }

    @Override
    public final Object convert(Object obj) {
        onCancelled((Throwable) obj);
        return ResultValue.INSTANCE;
    }

    @Override
    public final String toString() {
        return "DisposeOnCancel[" + disposable + "]";
    }
}
