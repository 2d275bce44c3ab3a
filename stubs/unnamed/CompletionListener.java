// Stands in for Play services tasks' OnCompleteListener: told the task once it is done.
package unnamed;

public interface CompletionListener {
    void onResult(PendingTask task);
}
