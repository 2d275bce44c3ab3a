/*
 * Gives each thread a fresh initial value chosen by kind: a new Random for 0, false for 1 and 0L
 * for any other kind.
 */
package unnamed;

import java.util.Random;

public final class ThreadLocalByKind extends ThreadLocal {
    public final byte kind;

    public ThreadLocalByKind(byte kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return new Random();
            case 1:
                return false;
            default:
                return 0L;
        }
    }
}
