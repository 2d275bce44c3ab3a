// Stands in for Firebase's user agent publisher: the registered library versions and the registry of versions added at run time.
package unnamed;

import java.util.Set;

public final class ServiceSet {
    public final Set versions;
    public final BillingHelper registry;

    public ServiceSet(Set versions, BillingHelper registry) {
        this.versions = versions;
        this.registry = registry;
    }
}
