/*
 * Exposes a Delegate through a single getter that implementors must provide.
 */
package unnamed;

public interface Holder {
    Delegate getDelegate();
}
