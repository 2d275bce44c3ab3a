/*
 * Asks the host's measurement service for user properties matching origin and name, with
 * includeInternal, and passes the callback on to receive them. If the task fails, the callback
 * gets null instead.
 */
package unnamed;

import android.os.RemoteException;

public final class UserPropertiesTask
extends Task {
  public final ResultCallback2 callback;
  public final TaskHost client;
  public final boolean includeInternal;
  public final String name;
  public final String origin;

  public UserPropertiesTask(TaskHost host, String origin, String name, boolean includeInternal, ResultCallback2 callback) {
    super(host, true);
    this.origin = origin;
    this.name = name;
    this.includeInternal = includeInternal;
    this.callback = callback;
    this.client = host;
  }

  @Override
  public final void runOnService() throws RemoteException {
    MeasurementService measurementService = this.client.service;
    ConstraintWidgetHelper.requireNonNull(measurementService);
    measurementService.getUserProperties(this.origin, this.name, this.includeInternal, this.callback);
  }

  @Override
  public final void notifyFailure() {
    // Failure is reported as a null result, so the callback sees null rather than an exception.
    this.callback.onResult(null);
  }
}
