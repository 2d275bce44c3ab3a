/*
 * Passes a result's value to a TaskCompletionSource and reports true when its status is 3, 4 or 5;
 * other statuses and all errors return false.
 */
package unnamed;

public final class TaskResultListener extends TaskListener {
    public final TaskCompletionSource completionHelper;

    public TaskResultListener(TaskCompletionSource completionHelper) {
        this.completionHelper = completionHelper;
    }

    public final boolean onResult(TaskResult result) {
        int status = result.status;
        if (status == 3 || status == 4 || status == 5) {
            this.completionHelper.setResult(result.value);
            return true;
        }
        return false;
    }

    public final boolean onError(Exception exc) {
        return false;
    }
}
