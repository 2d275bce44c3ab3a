/*
 * Runnable posted with a kind byte. Only kind 1 does anything: it calls the WbPointer's refresh.
 */
package unnamed;

/** Posted to the white balance pad: kind 1 places the pointer again once the pad has its size. */
public final class PointerRunnable implements Runnable {
    public final WbPointer pointer;
    public final byte kind;

    public PointerRunnable(WbPointer pointer, byte kind) {
        this.pointer = pointer;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 returns without any effect.
        if (kind == 1) {
            pointer.refresh();
        }
    }
}
