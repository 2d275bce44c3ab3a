package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs one store query for an owner. Kinds 0 and 1 call query, and every other kind calls
 * queryDirect.
 */
public final class QueryCallable implements Callable {

    public final byte kind;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final ActivityHolder owner;

    public QueryCallable(ActivityHolder owner, String arg1, String arg2, String arg3, byte kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.owner = owner;
    }

    /**
     * Every kind calls ensureReady first, then reads the store and checks it with
     * requireInitialized before querying. The arguments are passed in their stored order.
     */
    @Override
    public final Object call() {
        byte kind = this.kind;
        String a3 = this.arg3;
        String a2 = this.arg2;
        String a1 = this.arg1;
        ActivityHolder holder = this.owner;
        switch (kind) {
            case 0: {
                QueryPresenter presenter = holder.presenter;
                // The store field is read only after ensureReady returns.
                presenter.ensureReady();
                QueryStore store = presenter.store;
                QueryPresenter.requireInitialized(store);
                return store.query(a1, a2, a3);
            }
            case 1: {
                QueryPresenter presenter = holder.presenter;
                presenter.ensureReady();
                QueryStore store = presenter.store;
                QueryPresenter.requireInitialized(store);
                return store.query(a1, a2, a3);
            }
            // Kinds 2 and above use queryDirect with the same argument order.
            case 2: {
                QueryPresenter presenter = holder.presenter;
                presenter.ensureReady();
                QueryStore store = presenter.store;
                QueryPresenter.requireInitialized(store);
                return store.queryDirect(a1, a2, a3);
            }
            default: {
                QueryPresenter presenter = holder.presenter;
                presenter.ensureReady();
                QueryStore store = presenter.store;
                QueryPresenter.requireInitialized(store);
                return store.queryDirect(a1, a2, a3);
            }
        }
    }
}
