// Stand-in for Play Billing's PurchasesUpdatedListener (the result of a purchase flow).
package unnamed;

import java.util.List;

public interface zb {
    void b(ResponseInfo result, List purchases);
}
