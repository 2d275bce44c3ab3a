/*
 * Unchecked exception that carries a Fragment.
 */
package unnamed;

public final class StateException extends RuntimeException {
    public final Fragment fragment;

    public StateException(Fragment fragment, String str) {
        super(str);
        // Throws NullPointerException at once when fragment is null.
        fragment.getClass();
        this.fragment = fragment;
    }
}
