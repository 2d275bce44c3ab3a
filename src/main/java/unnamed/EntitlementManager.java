/*
 * Wraps a billing client that the constructor builds with this object as its listener. Each client
 * callback is handed to a main-looper Handler as a tagged task. whenConnected runs work at once
 * when billingClient.G() is true; otherwise it queues an {onReady, onFail} pair and calls connect.
 * If the start call throws, every queued fail action runs. queryRawBundle answers from
 * bundleCache, or else asks the client for the raw_bundle in-app product.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class EntitlementManager implements BillingStateListener, zb {
  public static final long[] RETRY_DELAYS_MS = {1000, 4000, 15000};

  public final Context appContext;
  public final Request billingClient;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public EntitlementListener entitlementListener;

  public PostSignOutTask grantedAction;
  public PostSignOutTask annualProduct;
  public String lastError;
  public String pendingProduct;
  public boolean connecting;
  public int retryCount;
  public final ArrayList<Runnable[]> pendingCallbacks = new ArrayList<>();
  public final HashMap<String, Identifier> bundleCache = new HashMap<>();
  public final HashMap<String, Identifier> productCache = new HashMap<>();
  public final HashMap<String, Boolean> pendingQueries = new HashMap<>();

  public EntitlementManager(Context appContext) {
    this.appContext = appContext.getApplicationContext();
    RequestBuilder2 builder = new RequestBuilder2(this.appContext);
    builder.listener = this;
    builder.config = new RemoteConfig((byte) 2);
    this.billingClient = builder.build();
  }

  // ---- BillingStateListener callbacks --------------------------------------

  @Override
  public void onDisconnected() {
    // Handling is deferred to the main thread, so this callback returns without running any of it.
    mainHandler.post(new DeferredAction(this, (byte) 2));
  }

  @Override
  public void onBillingError(ResponseInfo error) {
    mainHandler.post(new SwitchTask(this, error, (byte) 12));
  }

  // ---- Purchase updates ---------------------------------------------------

  @Override
  public void b(ResponseInfo result, List purchases) {
    mainHandler.post(new ResultRunnable(this, result, purchases, (byte) 7));
  }

  // ---- Internals ----------------------------------------------------------

  public void connect() {
    // The connecting flag lets only one start attempt proceed at a time; in this code it is
    // cleared only when billingClient.f throws.
    if (connecting) return;
    connecting = true;
    try {
      this.billingClient.f(this);
    } catch (RuntimeException e) {
      Log.w("Entitlements", "billing startConnection", e);
      connecting = false;
      flushPendingCallbacks();
    }
  }

  /** Drain pendingCallbacks[1] (the "fail" slots) across all queued callers. */
  public void flushPendingCallbacks() {
    // The list is copied and then cleared, so fail actions that call whenConnected again add to
    // the cleared list rather than the one being iterated.
    ArrayList<Runnable[]> taken = new ArrayList<>(pendingCallbacks);
    pendingCallbacks.clear();
    for (Runnable[] pair : taken) {
      pair[1].run();
    }
  }

  /** Runs onReady at once if billing is ready; else queues {onReady, onFail} and connects. */
  public void whenConnected(Runnable onReady, Runnable onFail) {
    if (billingClient.G()) { onReady.run(); }
    else { pendingCallbacks.add(new Runnable[]{onReady, onFail}); connect(); }
  }

  /**
   * Hands the cached raw_bundle entry to the callback, or queries the raw_bundle in-app product
   * from the billing client.
   */
  public void queryRawBundle(ResultCallback callback) {
    Identifier cached = bundleCache.get("raw_bundle");
    // A cache hit calls the callback synchronously, with no client call.
    if (cached != null) { callback.onResult(cached); return; }
    BillingHelper paramsBuilder = new BillingHelper((byte) 20, false);
    ProductBuilder product = new ProductBuilder();
    product.productId = "raw_bundle";
    product.productType = "inapp";
    paramsBuilder.setProductList(Collections.singletonList(product.build()));
    CompositeHelper params = paramsBuilder.toProductParams();
    // The reply reaches callback through a MultiTaskHandler with tag 4 that also holds this
    // manager.
    billingClient.e(params, new MultiTaskHandler(this, callback, (byte) 4));
  }

}
