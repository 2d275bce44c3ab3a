// Stands in for the Play Billing purchases view that a consume refreshes; the billing stand-in owns no purchases, so it shows none.
package unnamed;

import java.util.ArrayList;

public final class ClientHandle {
    public final ArrayList purchases = new ArrayList();

    /** Re-reads the owned purchases: none, as nothing is purchased. */
    public void refresh() {
        purchases.clear();
    }
}
