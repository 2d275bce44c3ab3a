package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public final class ResultCallbackReceiver extends ResultReceiver {

    public final TaskCompletionSource callback;


    public ResultCallbackReceiver(Handler handler,
            TaskCompletionSource callback) {
        // With a non-null handler, onReceiveResult runs on that handler's thread; with null, it
        // runs on whatever thread delivers the result.
        super(handler);
        this.callback = callback;
    }

    /**
     * Completes the callback with no value, whatever result arrives.
     *
     * @param resultCode The result code.
     * @param resultData The result data.
     */
    @Override
    public final void onReceiveResult(int resultCode,
            Bundle resultData) {
        callback.setResult(null);
    }
}
