// Stands in for androidx.lifecycle's LiveData (renamed b): a value, and the pending slot a posted value waits in until the main thread sets it.
package androidx.lifecycle;

public class b {
    /** Marks the pending slot empty. */
    public static final Object k = new Object();
    /** Guards the pending slot. */
    public final Object a = new Object();
    public volatile Object f = k;
    private volatile Object data = k;

    /** Sets the value. */
    public void i(Object value) {
        // No main-thread check or observer dispatch, unlike LiveData's setValue.
        data = value;
    }
}
