/*
 * Listens for broadcasts and, on a low-battery broadcast only, asks the RAW recorder to write out
 * what it has buffered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.brivirio.mcpro24fps.RawRecorder;

/** Flushes the RAW recording's buffers to storage when the battery runs low. */
public final class BatteryReceiver extends BroadcastReceiver {
    public final RawRecorder owner;
    public final byte kind;

    public BatteryReceiver(RawRecorder owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the constant string is the receiver of equals, so a null
        // action simply does not match.
        if ("android.intent.action.BATTERY_LOW".equals(intent.getAction())) {
            // 1 is the battery flush reason
            this.owner.flushNow(1);
        }
    }
}
