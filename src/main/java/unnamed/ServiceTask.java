/*
 * Carries one service call as a task: the constructor stores a type code and payload, and execute
 * switches on the code, fetches the host's service, checks that it is non-null, casts the payload
 * to the type that code needs and makes the call.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

public final class ServiceTask extends Task {
    public final byte type;
    public final Object payload;
    public final TaskHost host;

    /**
     * Type 1 with a Boolean flag; the host must be non-null.
     */
    public ServiceTask(TaskHost host, Boolean value) {
        super(host, true);
        this.type = 1;
        this.payload = value;
        Objects.requireNonNull(host);
        this.host = host;
    }

    /**
     * Type 3 with an exception; unlike the other constructors, it passes false to the superclass.
     */
    public ServiceTask(TaskHost host, Exception e) {
        super(host, false);
        this.type = 3;
        this.payload = e;
        this.host = host;
    }

    /**
     * Takes the type code directly; execute handles 0 and 2 by case, and any code other than 0 to
     * 3 as listener registration.
     */
    public ServiceTask(TaskHost host, Object param, byte mode) {
        super(host, true);
        this.type = mode;
        this.payload = param;
        this.host = host;
    }

    @Override
    public final void execute() throws RemoteException {
        // Dispatch logic based on the task's operation code
        switch (this.type) {
            // Enable or disable measurement collection
            case 1: {
                MeasurementService service = host.service;
                ConstraintWidgetHelper.checkNotNull(service);
                Boolean flag = (Boolean) this.payload;
                // Passes the timestamp held by the superclass along with the flag.
                service.setMeasurementEnabled(flag, super.timestamp);
                return;
            }

            // Log an error with supporting data
            case 3: {
                MeasurementService service = host.service;
                ConstraintWidgetHelper.checkNotNull(service);
                Exception exception = (Exception) this.payload;
                // Logs at level 5 with the exception wrapped in the first of three ErrorData
                // slots; the other two wrap null.
                service.logHealthData(5, "Error with data collection. Data lost.", new ErrorData(exception), new ErrorData(null), new ErrorData(null));
                return;
            }

            // Register an event listener for measurement events
            default: {
                MeasurementService service = host.service;
                ConstraintWidgetHelper.checkNotNull(service);
                // Any payload reaching here must be an EventListener, or the cast throws
                // ClassCastException.
                EventListener listener = (EventListener) payload;
                service.registerOnMeasurementEventListener(listener);
                return;
            }

            // Set conditional user property (with custom Bundle)
            case 0: {
                MeasurementService service = host.service;
                ConstraintWidgetHelper.checkNotNull(service);
                Bundle bundle = (Bundle) payload;
                service.setConditionalUserProperty(bundle, super.timestamp);
                return;
            }

            // Retrieve and upload batches of data, with completion callback
            case 2: {
                MeasurementService service = host.service;
                ConstraintWidgetHelper.checkNotNull(service);
                AsyncRunnable callback = (AsyncRunnable) payload;
                // The stub wraps both this task and the caller's callback.
                service.retrieveAndUploadBatches(new UploadBatchesCallbackStub(this, callback));
                return;
            }
        }
    }
}
