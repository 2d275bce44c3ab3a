/*
 * Fields are assigned directly before build; build checks only that listener is set and creates
 * Request from the context and listener alone.
 */
package unnamed;

import android.content.Context;

/**
 * Builds the billing client for a purchases listener. The analytics role keeps the events buffered
 * until its callbacks are set.
 */
public final class RequestBuilder2 {
    public final Context context;
    public zb listener;
    public Object config;
    public Object events;
    public Object resultCallback;
    public Object bundleCallback;

    public RequestBuilder2(Context context) {
        this.context = context;
    }

    public Request build() {
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        return new Request(context, listener);
    }
}
