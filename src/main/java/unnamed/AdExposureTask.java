/*
 * Reports the start or end of an ad unit exposure to the owner's measurement service when the task
 * runs. It passes the unit id and the timestamp held by the base task.
 */
package unnamed;

import android.os.RemoteException;

public final class AdExposureTask extends Task {

    public final byte kind;
    public final String adUnitId;
    public final TaskHost owner;

    public AdExposureTask(TaskHost owner, String adUnitId, byte kind) {
        super(owner, true);
        this.kind = kind;
        this.adUnitId = adUnitId;
        this.owner = owner;
    }

    @Override
    public final void reportExposure() throws RemoteException {
        // Kind 0 begins the exposure and every other kind ends it. Both branches pass the owner's
        // service through checkNotNull before calling it.
        switch (this.kind) {
            case 0: {
                MeasurementService service = this.owner.service;
                ConstraintWidgetHelper.checkNotNull(service);
                service.beginAdUnitExposure(this.adUnitId, this.timestamp);
                return;
            }
            default: {
                MeasurementService service = this.owner.service;
                ConstraintWidgetHelper.checkNotNull(service);
                service.endAdUnitExposure(this.adUnitId, this.timestamp);
                return;
            }
        }
    }
}
