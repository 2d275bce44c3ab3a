/*
 * Abstract runnable base that holds a delay and a callback for subclasses.
 */
package unnamed;

public abstract class DelayedTask2 implements Runnable {
    public long delay;
    public TaskCallback callback;

    public DelayedTask2(long delay, TaskCallback callback) {
        this.delay = delay;
        this.callback = callback;
    }
}
