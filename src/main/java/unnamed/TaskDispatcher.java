/*
 * Abstract task dispatcher whose subclasses define enqueueing, dequeueing and queue creation; the
 * no-argument constructor passes a new TaskQueue to the other constructor.
 */
package unnamed;

public abstract class TaskDispatcher {
    public TaskDispatcher() {
        this(new TaskQueue());
    }

    public TaskDispatcher(TaskQueue queue) {
    }

    public abstract void enqueue(Task2 task);

    public abstract void dequeue(Task2 task);

    public final void reset() {
    }

    public abstract TaskQueue createQueue();
}
