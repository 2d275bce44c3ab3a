package core;

/** Tells a focus/zoom wheel listener of a drag: kind 1 start, 0 change, 2 end. */
public final class NotifyTask implements Runnable {
    public final WheelListener listener;
    public final int kind;

    public NotifyTask(WheelListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.onProgressChanged();
                return;
            case 1:
                this.listener.onStartTrackingTouch();
                return;
            default:
                this.listener.onStopTrackingTouch();
        }
    }
}
