/*
 * Runs an API call that completes a TaskCompletionSource. doExecute calls removeRegistration and
 * routes any failure into the task: a RemoteException becomes a failed Status and a
 * RuntimeException is set as the exception itself.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class TaskCompletionAdapter extends ApiCall {
	public final TaskCompletionSource taskSource;

	public TaskCompletionAdapter(TaskCompletionSource taskSource) {
		super(4);
		this.taskSource = taskSource;
	}

	@Override
	public final void onStatusFailure(Status status) {
		x2 apiException = new x2(status);
		taskSource.setException(apiException);
	}

	@Override
	public final void onException(Exception ex) {
		taskSource.setException(ex);
	}

	@Override
	public final void doExecute(ApiClient apiClient) throws DeadObjectException {
		try {
			// lets the checked catch clauses below compile
			if (false) {
				throw (DeadObjectException) null;
			}
			this.removeRegistration(apiClient);
		} catch (DeadObjectException ex){
			onStatusFailure(ApiExceptionUtils.statusFor(ex));
			// A DeadObjectException fails the task and is also rethrown, so the caller still sees
			// it.
			throw ex;
		} catch (RemoteException ex) {
			onStatusFailure(ApiExceptionUtils.statusFor(ex));
		} catch (RuntimeException ex) {
			onException(ex);
		}
	}

	public final void removeRegistration(ApiClient apiClient){
		// Removes the null key; if nothing was stored under it, the task completes with false, and
		// otherwise ServiceFactory.throwClassCast is called.
		Object key = apiClient.registrations.remove(null);
		if (key == null) {
			taskSource.setResult(false);
			return;
		}
		ServiceFactory.throwClassCast();
	}
}
