package unnamed;

public final class WaitNode {
    // Marker node; it does not record the creating thread.
    public static final WaitNode sentinel = new WaitNode(0);
    public volatile Thread waiter;
    public volatile WaitNode next;

    /**
     * Records the creating thread as this node's waiter.
     */
    public WaitNode() {
        AbstractFutureBase.helper.putThread(this, Thread.currentThread());
    }

    public WaitNode(int i) {}
}
