/*
 * Runnable that carries one of two deferred jobs, chosen by which constructor built it. Kind 0
 * computes destination descriptions for a ConvSheet and posts an UpdateTask with them to the
 * sheet's activity UI thread. Kind 1 queues a store query, then performs a video request now or,
 * with no connected network, hands it to the executor. Failures reschedule it, and the supplied
 * runnable runs last.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class DeferredTask implements Runnable {
    public final byte kind;
    public final Object owner;
    /**
     * Holds a Context for kind 0 but the Request for kind 1.
     */
    public final Object context;
    public final Object payload;
    /**
     * Passed through to UpdateTask in kind 0; in kind 1 it is the attempt number, raised by one on
     * reschedule.
     */
    public final int retryCount;

    public DeferredTask(ConvSheet convSheet, Context context, Settings settings, int count) {
        this.kind = 0;
        this.owner = convSheet;
        this.context = context;
        this.payload = settings;
        this.retryCount = count;
    }

    public DeferredTask(VideoMetadata videoMetadata, Request request, int count, Runnable runnable) {
        this.kind = 1;
        this.owner = videoMetadata;
        this.context = request;
        this.retryCount = count;
        this.payload = runnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ConvSheet convSheet = (ConvSheet) this.owner;
                String[] destinations = ConvSheet.describeDestinations((Context) this.context, (Settings) this.payload);
                // describeDestinations runs on the calling thread; only the finished array reaches
                // the UI thread.
                convSheet.activity.runOnUiThread(new UpdateTask(convSheet, this.retryCount, destinations, (byte) 0));
                return;
            default:
                VideoMetadata videoMetadata = (VideoMetadata) this.owner;
                Request request = (Request) this.context;
                int i = this.retryCount;
                Runnable runnable = (Runnable) this.payload;
                Executor2 executor2 = (Executor2) videoMetadata.executor;
                try {
                    Executor2 store = (Executor2) videoMetadata.store;
                    // A null store throws NullPointerException, which the catch below does not
                    // take, so it propagates after the finally block.
                    Objects.requireNonNull(store);
                    executor2.submit(new QueryTask(store, (byte) 1));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) videoMetadata.context).getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        executor2.submit(new BitrateSelectionListener(videoMetadata, request, i));
                    } else {
                        videoMetadata.performRequest(request, i);
                    }
                } catch (WrappedRuntimeException2 unused) {
                    // Failed attempts are rescheduled with the next attempt number.
                    ((FileAdapter) videoMetadata.fileAdapter).schedule(request, i + 1, false);
                } finally {
                    // Runs after success, after a reschedule or after any other exception, so the
                    // caller's completion callback fires on every path.
                    runnable.run();
                }
                return;
        }
    }
}
