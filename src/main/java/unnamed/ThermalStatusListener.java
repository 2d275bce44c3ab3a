/*
 * Relays thermal status changes to the recorder: level 3 and every higher level call flushNow(2)
 * on it, and lower levels are ignored.
 */
package unnamed;

import android.os.PowerManager;

import lv.brivirio.mcpro24fps.RawRecorder;

public final class ThermalStatusListener
        implements PowerManager.OnThermalStatusChangedListener {

    public final RawRecorder owner;

    public ThermalStatusListener(RawRecorder owner) {
        this.owner = owner;
    }

    public final void onThermalStatusChanged(int i) {
        // 3 is PowerManager.THERMAL_STATUS_SEVERE
        if (i >= 3) {
            this.owner.flushNow(2);
        }
    }
}
