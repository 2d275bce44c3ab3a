// Stands in for a merged library base: the coroutines' lock-free list node (linkNode) and the
// measurement library's component task that holds its settings (execute).
package unnamed;

public abstract class TaskBase {
    public Object settings;

    public TaskBase() {
    }

    public TaskBase(Object settings) {
        this.settings = settings;
    }

    /** A node that is no task has nothing to run. */
    public void execute() {
    }

    /** A task that is no list node is never linked. */
    public void linkNode(Object opt, Object prev) {
    }
}
