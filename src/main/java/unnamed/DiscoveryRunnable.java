/*
 * One runnable type plays two roles chosen by its type byte. A nonzero type defers the work until
 * the billing client is connected, passing a type-0 copy to run then and a latch task as the other
 * action. Type 0 starts an asynchronous purchases query with a 30-second limit. It hands the
 * shared result reference and latch to a handler so that a thread waiting on the latch can collect
 * the outcome.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class DiscoveryRunnable implements Runnable {
    public final byte type;
    public final EntitlementManager entitlementManager;
    public final AtomicReference topSkusList;
    public final CountDownLatch countDownLatch;

    public DiscoveryRunnable(EntitlementManager entitlementManager, AtomicReference atomicReference, CountDownLatch countDownLatch, byte type) {
        this.type = type;
        this.entitlementManager = entitlementManager;
        this.topSkusList = atomicReference;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public final void run() {
        if (this.type != 0) {
            EntitlementManager entitlementManager = this.entitlementManager;
            entitlementManager.whenConnected(new DiscoveryRunnable(entitlementManager, this.topSkusList, this.countDownLatch, (byte) 0), new TaskRunnable2(this.countDownLatch, (byte) 15));
            return;
        }
        Request request = this.entitlementManager.billingClient;
        // The query, a timeout fallback and the handler all share the same result reference and
        // latch.
        MultiTaskHandler multiTaskHandler = new MultiTaskHandler(this.topSkusList, this.countDownLatch, (byte) 5);
        // A null result means the query was not started; report the error result right away
        if (Request.executeAsync(new QueryCallable(request, multiTaskHandler), 30000L, new PopupRunnable(request, multiTaskHandler, (byte) 9), request.getHandler(), request.getExecutor()) == null) {
            // When the query could not be started, the error result is logged and passed to the
            // handler with an empty list, so the handler still receives a result.
            ResponseInfo responseInfo = request.getErrorResult();
            request.logResult(25, 9, responseInfo);
            ImmutableListIterator immutableListIterator = ImmutableList2.EMPTY_ITERATOR;
            multiTaskHandler.onQueryResult(responseInfo, ImmutableArrayList.EMPTY);
        }
    }
}
