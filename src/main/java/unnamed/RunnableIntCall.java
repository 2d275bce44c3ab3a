package unnamed;

/**
 * Runnable that calls refreshStatus on its StatusCallback with the stored index, so the call can
 * be posted and run later. Both kind branches make the identical call.
 */
public final class RunnableIntCall implements Runnable {
    public final byte kind;
    public final StatusCallback owner;
    public final int index;

    public RunnableIntCall(StatusCallback handler, int i, byte b) {
        this.kind = b;
        this.owner = handler;
        this.index = i;
    }

    public final void run() {
        byte kind = this.kind;
        int index = this.index;
        switch (kind) {
            default: {
                StatusCallback owner = this.owner;
                owner.refreshStatus(index);
                return;
            }
            case 0: {
                StatusCallback owner = this.owner;
                owner.refreshStatus(index);
                return;
            }
        }
    }
}
