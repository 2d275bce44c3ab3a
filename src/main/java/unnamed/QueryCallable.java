package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs one store query for an owner. Kinds 0 and 1 call query, kind 4 queries the billing
 * client's purchases, and every other kind calls queryDirect.
 */
public final class QueryCallable implements Callable {

    public final byte kind;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final ActivityHolder owner;
    public final Request billingClient;
    public final MultiTaskHandler purchasesListener;

    public QueryCallable(ActivityHolder owner, String arg1, String arg2, String arg3, byte kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.owner = owner;
        this.billingClient = null;
        this.purchasesListener = null;
    }

    /** Kind 4: the billing client's purchase query, answered to the listener. */
    public QueryCallable(Request billingClient, MultiTaskHandler purchasesListener) {
        this.kind = 4;
        this.arg1 = null;
        this.arg2 = null;
        this.arg3 = null;
        this.owner = null;
        this.billingClient = billingClient;
        this.purchasesListener = purchasesListener;
    }

    /**
     * Every store kind calls ensureInitialized first, then reads the store and checks it with
     * checkNotNull before querying. The arguments are passed in their stored order.
     */
    @Override
    public final Object call() {
        byte kind = this.kind;
        String a3 = this.arg3;
        String a2 = this.arg2;
        String a1 = this.arg1;
        ActivityHolder holder = this.owner;
        switch (kind) {
            case 4:
                billingClient.queryPurchases(purchasesListener);
                return null;
            case 0: {
                Presenter presenter = holder.presenter;
                // The store field is read only after ensureInitialized returns.
                presenter.ensureInitialized();
                MeasurementStore store = presenter.store;
                Presenter.checkNotNull(store);
                return store.query(a1, a2, a3);
            }
            case 1: {
                Presenter presenter = holder.presenter;
                presenter.ensureInitialized();
                MeasurementStore store = presenter.store;
                Presenter.checkNotNull(store);
                return store.query(a1, a2, a3);
            }
            // Kinds 2 and above use queryDirect with the same argument order.
            case 2: {
                Presenter presenter = holder.presenter;
                presenter.ensureInitialized();
                MeasurementStore store = presenter.store;
                Presenter.checkNotNull(store);
                return store.queryDirect(a1, a2, a3);
            }
            default: {
                Presenter presenter = holder.presenter;
                presenter.ensureInitialized();
                MeasurementStore store = presenter.store;
                Presenter.checkNotNull(store);
                return store.queryDirect(a1, a2, a3);
            }
        }
    }
}
