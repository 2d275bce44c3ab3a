package core;

/** Tells an ISO wheel listener of a drag: kind 0 start, 1 change, 2 end. */
public final class NotifyTask2 implements Runnable {
    public final ChangeNotifier notifier;
    public final int kind;

    public NotifyTask2(ChangeNotifier notifier, int kind) {
        this.notifier = notifier;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.notifier.onStartTrackingTouch();
                return;
            case 1:
                this.notifier.onProgressChanged();
                return;
            default:
                this.notifier.onStopTrackingTouch();
        }
    }
}
