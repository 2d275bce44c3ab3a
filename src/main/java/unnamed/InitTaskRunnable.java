/*
 * Runs one of a few small startup jobs picked by an action byte: nothing, loading the emoji
 * registry inside a trace section, or incrementing a shared counter.
 */
package unnamed;

import android.os.Trace;

public final class InitTaskRunnable implements Runnable {
    /**
     * Shared instances for actions 2 and 3, which both just increment FlagValue.counter.
     */
    public static final InitTaskRunnable initInstance = new InitTaskRunnable((byte) 2);
    public static final InitTaskRunnable noopInstance = new InitTaskRunnable((byte) 3);
    public final byte action;

    public InitTaskRunnable(byte b) {
        this.action = b;
    }

    /**
     * Both arguments are ignored, and the result is action 0, which does nothing.
     */
    public InitTaskRunnable(TaskSource source, int index) {
        this.action = 0;
    }

    private final void doNothing() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                return;
            case 1:
                try {
                    int i = EmojiLogTag.level;
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiRegistry.instance != null) {
                        EmojiRegistry.getInstance().load();
                    }
                    return;
                } finally {
                    int i2 = EmojiLogTag.level;
                    Trace.endSection();
                }
            case 2:
                FlagValue.counter.incrementAndGet();
                return;
            default:
                FlagValue.counter.incrementAndGet();
                return;
        }
    }
}
