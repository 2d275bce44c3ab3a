// Stands in for androidx.appcompat's AppCompatDelegateImpl, the delegate that an AppCompat activity registers.
package unnamed;

/** A delegate kept in DelegateRegistry's set; the application re-applies the night mode through it. */
public abstract class DelegateOwner extends DelegateRegistry {
    public abstract void applyNightMode(boolean allowRecreation);
}
