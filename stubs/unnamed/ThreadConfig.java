// Stands in for a library's thread settings (priority and StrictMode policy) that a wrapped runnable applies.
package unnamed;

public final class ThreadConfig {
    public int priority;
    /** A StrictMode.ThreadPolicy, or null to leave the thread's policy as it is. */
    public Object policy;
}
