/*
 * Takes the first product only when the response code is 0 and the list is non-empty, and caches
 * it under raw_bundle before calling back. Otherwise it calls back with null, so each run calls
 * the callback exactly once.
 */
package unnamed;

import java.util.List;

/**
 * Kind 2 hands the store's answer for raw_bundle to the waiting callback on the main thread,
 * keeping the product in the billing connection's cache; no product answers null.
 */
public final class DispatchTask implements Runnable {
    public final EntitlementManager dispatcher;
    public final MultiTypeHolder holder;
    public final ResponseInfo info;
    public final ResultCallback callback;
    public final byte kind;

    public DispatchTask(EntitlementManager dispatcher, MultiTypeHolder holder, ResponseInfo info, ResultCallback callback, byte kind) {
        this.dispatcher = dispatcher;
        this.holder = holder;
        this.info = info;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A null holder counts as no products; holder.value has to be a List or the cast throws.
        List products = holder == null ? null : (List) holder.value;
        Identifier product = null;
        if (info.responseCode == 0 && products != null && !products.isEmpty()) {
            product = (Identifier) products.get(0);
            dispatcher.bundleCache.put("raw_bundle", product);
        }
        callback.onResult(product);
    }
}
