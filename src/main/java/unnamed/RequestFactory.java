/*
 * A single mutable field of type Object, so it must be cast before use.
 */
package unnamed;

/** Carries the DonationManager that a donation price query reports back to. */
public final class RequestFactory {
    public Object owner;
}
