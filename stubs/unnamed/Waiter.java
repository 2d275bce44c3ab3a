// Stands in for guava AbstractFuture's waiter node: a thread blocked in get() until the future is done.
package unnamed;

public final class Waiter {
    public Thread thread;
    public Waiter next;

    public Waiter(Thread thread) {
        this.thread = thread;
    }
}
