/*
 * Single-method callback that is handed an Exception to react to.
 */
package unnamed;

public interface ExceptionListener {
    void onError(Exception t);
}
