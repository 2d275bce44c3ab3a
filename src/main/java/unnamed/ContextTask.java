/*
 * Runs the journal's recovery for the held context with false as its flag; kind is stored but
 * never consulted.
 */
package unnamed;

import android.content.Context;

/** Фоновая уборка после экспорта, прерванного вместе с процессом (поток "rp-conv-clean"). */
public final class ContextTask implements Runnable {
    public final Context context;
    public final byte kind;

    public ContextTask(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ConvJobJournal.recoverPending(context, false);
    }
}
