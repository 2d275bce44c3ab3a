/*
 * Runs one measurement query against the host's measurementService and routes the answer to a
 * ResultCallback2. The byte kind, fixed at construction, picks the call: 0 asks for the GMP app
 * id, 1 for the cached app instance id, 2 for a generated event id, and 3 for the current screen
 * name. Any other value asks for the current screen class. dispatchAppInfoQuery performs that
 * call, while sendNullResult hands null to the same callback whatever the kind.
 */
package unnamed;

import android.os.RemoteException;

public final class AppInfoRemoteCall extends MeasurementTask {
    public final byte kind;
    public final ResultCallback2 callback;
    /**
     * The service is read from this host each time a query is dispatched, so it only needs to be
     * set by then, not at construction.
     */
    public final TaskHost host;

    public AppInfoRemoteCall(TaskHost taskHost, ResultCallback2 resultCallback2, byte b) {
        super(taskHost, true);
        this.kind = b;
        this.callback = resultCallback2;
        this.host = taskHost;
    }

    @Override
    public final void dispatchAppInfoQuery() throws RemoteException {
        switch (this.kind) {
            case 0:
                MeasurementService measurementService = this.host.measurementService;
                // Each branch reads the service afresh and passes it to checkNotNull before
                // calling it.
                ConstraintWidgetHelper.checkNotNull(measurementService);
                measurementService.getGmpAppId(this.callback);
                return;
            case 1:
                MeasurementService measurementService2 = this.host.measurementService;
                ConstraintWidgetHelper.checkNotNull(measurementService2);
                measurementService2.getCachedAppInstanceId(this.callback);
                return;
            case 2:
                MeasurementService measurementService3 = this.host.measurementService;
                ConstraintWidgetHelper.checkNotNull(measurementService3);
                measurementService3.generateEventId(this.callback);
                return;
            case 3:
                MeasurementService measurementService4 = this.host.measurementService;
                ConstraintWidgetHelper.checkNotNull(measurementService4);
                measurementService4.getCurrentScreenName(this.callback);
                return;
            default:
                // Reached for every kind outside 0 to 3, including negative byte values.
                MeasurementService measurementService5 = this.host.measurementService;
                ConstraintWidgetHelper.checkNotNull(measurementService5);
                measurementService5.getCurrentScreenClass(this.callback);
                return;
        }
    }

    @Override
    public final void sendNullResult() {
        switch (this.kind) {
            case 0:
                this.callback.deliverResult(null);
                return;
            case 1:
                this.callback.deliverResult(null);
                return;
            case 2:
                this.callback.deliverResult(null);
                return;
            case 3:
                this.callback.deliverResult(null);
                return;
            default:
                this.callback.deliverResult(null);
                return;
        }
    }
}
