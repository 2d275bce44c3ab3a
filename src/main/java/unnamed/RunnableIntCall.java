package unnamed;

/**
 * Runnable that passes the stored index to the owner's handle method; every kind value currently
 * takes the same path.
 */
public final class RunnableIntCall implements Runnable {
    public final byte kind;
    public final IndexedHandler owner;
    public final int index;

    public RunnableIntCall(IndexedHandler handler, int i, byte b) {
        this.kind = b;
        this.owner = handler;
        this.index = i;
    }

    public final void run() {
        byte kind = this.kind;
        int index = this.index;
        switch (kind) {
            default: {
                IndexedHandler owner = this.owner;
                owner.handle(index);
                return;
            }
            case 0: {
                IndexedHandler owner = this.owner;
                owner.handle(index);
                return;
            }
        }
    }
}
