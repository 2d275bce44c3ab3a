// Stands in for a library completion hook: called once the work it waited on has finished.
package unnamed;

public interface CompletionHook {
    void clearPendingFlag();
}
