// Stand-in for Play Billing's BillingClient: no Play Store here, so the store holds no purchase and no product unless a test's own call adds one to purchases or products.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Request {
    public final Context context;
    public final zb listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** What the store reports as bought: empty, so nothing is purchased. */
    public final ArrayList<BillingPurchase> purchases = new ArrayList<>();
    /** What the store offers: empty. */
    public final ArrayList<Identifier> products = new ArrayList<>();
    /** 0 disconnected, 2 connected, 3 closed. */
    public int state;

    public Request(Context context, zb listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The priority of the events sent for this transport context; null until build sets it. */
    public Priority priority;

    /** The same transport context at the given priority. */
    public Request build(Priority priority) {
        Request request = new Request(context, listener);
        request.priority = priority;
        return request;
    }

    public static ResponseInfo result(int code, String message) {
        ResponseInfo info = new ResponseInfo();
        info.responseCode = code;
        info.debugMessage = message;
        return info;
    }

    /** isReady */
    public boolean G() {
        return state == 2;
    }

    /** startConnection */
    public void f(BillingStateListener stateListener) {
        if (state == 3) {
            stateListener.onBillingError(result(5, "Client was already closed and can't be reused."));
            return;
        }
        state = 2;
        stateListener.onBillingError(result(0, ""));
    }

    /** queryProductDetailsAsync: the products whose ids were asked for. */
    public void e(CompositeHelper params, ProductDetailsListener detailsListener) {
        if (!G()) {
            detailsListener.onProductDetailsResponse(getErrorResult(), new MultiTypeHolder(new ArrayList<>(), (byte) 0));
            return;
        }
        ArrayList<Identifier> found = new ArrayList<>();
        Object asked = params.target instanceof BillingHelper ? ((BillingHelper) params.target).state : params.target;
        for (Object o : (List) asked) {
            String id = ((ProductItem) o).productId;
            for (Identifier product : products) {
                if (id.equals(product.json.optString("productId"))) found.add(product);
            }
        }
        detailsListener.onProductDetailsResponse(result(0, ""), new MultiTypeHolder(found, (byte) 0));
    }

    /** queryPurchasesAsync: the purchases the store reports. */
    public void queryPurchases(MultiTaskHandler purchasesListener) {
        purchasesListener.onQueryResult(G() ? result(0, "") : getErrorResult(), new ArrayList<>(purchases));
    }

    /** Runs the callable on the executor; onTimeout runs on the handler if it has not finished in time. */
    public static Future executeAsync(Callable callable, long timeoutMs, Runnable onTimeout, Handler handler, ExecutorService executor) {
        Future future;
        try {
            future = executor.submit(callable);
        } catch (RuntimeException e) {
            Log.w("BillingClient", "Async task throws exception!", e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                if (onTimeout != null) onTimeout.run();
            }
        }, (long) (timeoutMs * 0.95));
        return future;
    }

    public Handler getHandler() {
        return handler;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** The answer when a call cannot reach the store. */
    public ResponseInfo getErrorResult() {
        return state == 0 || state == 3 ? result(-1, "Service disconnected.") : result(6, "An internal error occurred.");
    }

    public void logResult(int reason, int operation, ResponseInfo info) {
        Log.w("BillingClient", "operation " + operation + " reason " + reason + ": " + info);
    }

    public void logFailure(int reason, ResponseInfo info) {
        Log.w("BillingClient", "reason " + reason + ": " + info);
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Consumes the purchase with the token: the store no longer reports it. */
    public void consume(ConsumeRequest request, EventTransportHelper consumeListener) {
        ResponseInfo info = getErrorResult();
        if (G()) {
            info = result(8, "Item not owned.");
            for (int i = 0; i < purchases.size(); i++) {
                if (request.purchaseToken.equals(purchases.get(i).getPurchaseToken())) {
                    purchases.remove(i);
                    info = result(0, "");
                    break;
                }
            }
        }
        consumeListener.onResult(info, null);
    }

    /** No store screen: a flow over a product the store does not offer ends as unavailable. */
    public ResponseInfo launchFlow(Activity activity, Object flowParams) {
        ResponseInfo info = G() ? result(purchases.isEmpty() ? 4 : 0, "") : getErrorResult();
        listener.b(info, info.responseCode == 0 ? new ArrayList<>(purchases) : null);
        return info;
    }

    /** endConnection */
    public void close() {
        state = 3;
    }

    public void cancel() {
        close();
    }
}
