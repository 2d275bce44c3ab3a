/*
 * Relays one activity lifecycle event to a measurement service as a remote call. The constructor
 * keeps the host, the activity and a kind byte, and hands the host's client, cast to
 * RemoteCallHelper, to RemoteCall. When a() runs, the kind picks the service method: 0 started, 1
 * resumed, 2 paused, 3 stopped, and any other value destroyed. Each call sends the activity,
 * converted by ActivityInfoConverter, together with the timestamp inherited from RemoteCall.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityLifecycleTask extends RemoteCall {
    /**
     * Read only by a(); every value outside 0 to 3 reports a destroy.
     */
    public final byte kind;
    public final Activity activity;
    public final ActivityLifecycleHost host;

    public ActivityLifecycleTask(ActivityLifecycleHost host, Activity activity, byte b) {
        super((RemoteCallHelper) host.client, true);
        this.kind = b;
        // All branches assign the same fields, so the kind changes nothing during construction.
        switch (b) {
            case 1:
                this.host = host;
                this.activity = activity;
                return;
            case 2:
                this.host = host;
                this.activity = activity;
                return;
            case 3:
                this.host = host;
                this.activity = activity;
                return;
            case 4:
                this.host = host;
                this.activity = activity;
                return;
            default:
                this.host = host;
                this.activity = activity;
                return;
        }
    }

    @Override
    public final void a() throws RemoteException {
        switch (this.kind) {
            case 0:
                // The service is read from the helper at run time rather than captured, and is
                // checked non-null before each remote call.
                MeasurementServiceProxy service = ((RemoteCallHelper) this.host.client).service;
                Checks.checkNotNull(service);
                // The activity is converted when the call runs, not when the task is built.
                service.onActivityStartedByScionActivityInfo(ActivityInfoConverter.fromActivity(this.activity), this.timestamp);
                return;
            case 1:
                MeasurementServiceProxy service2 = ((RemoteCallHelper) this.host.client).service;
                Checks.checkNotNull(service2);
                service2.onActivityResumedByScionActivityInfo(ActivityInfoConverter.fromActivity(this.activity), this.timestamp);
                return;
            case 2:
                MeasurementServiceProxy service3 = ((RemoteCallHelper) this.host.client).service;
                Checks.checkNotNull(service3);
                service3.onActivityPausedByScionActivityInfo(ActivityInfoConverter.fromActivity(this.activity), this.timestamp);
                return;
            case 3:
                MeasurementServiceProxy service4 = ((RemoteCallHelper) this.host.client).service;
                Checks.checkNotNull(service4);
                service4.onActivityStoppedByScionActivityInfo(ActivityInfoConverter.fromActivity(this.activity), this.timestamp);
                return;
            default:
                MeasurementServiceProxy service5 = ((RemoteCallHelper) this.host.client).service;
                Checks.checkNotNull(service5);
                service5.onActivityDestroyedByScionActivityInfo(ActivityInfoConverter.fromActivity(this.activity), this.timestamp);
                return;
        }
    }
}
