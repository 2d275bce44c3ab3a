// Stands in for AppCompat's posted-once action holder: the runnable to run at the next post, cleared once it ran.
package unnamed;

public final class PendingRunnable {
    public Runnable runnable;
}
