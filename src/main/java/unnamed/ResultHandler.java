/*
 * Handles pending-result messages on the given looper. Code 1 carries a Pair, code 2 carries a
 * BasePendingResult whose c method is given Status.r, and any other code is only logged.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultHandler extends BaseHandler {

    @Override
    public final void handleMessage(Message msg) {
        int i = msg.what;
        switch (i) {
            case 1:
                Pair pair = (Pair) msg.obj;
                // The Pair's second element is read only when first is null; a non-null first goes
                // to ServiceFactory.handleListener.
                if (pair.first != null) {
                    ServiceFactory.handleListener();
                    return;
                } else {
                    CallbackResult result = (CallbackResult) pair.second;
                    try {
                        throw null;
                    } catch (RuntimeException e) {
                        PendingResultState state = BasePendingResult.j;
                        throw e;
                    }
                }

            case 2:
                ((BasePendingResult) msg.obj).c(Status.r);
                return;
        }
        // An unknown code is logged with its number in the message and a new Exception for the
        // stack trace, and the message is otherwise dropped.
        Log.wtf(
                "BasePendingResult",
                ViewUtils.concatWithInt(i, "Don't know how to handle message: "),
                new Exception());
    }

    public ResultHandler(Looper looper, byte b) {
        super(looper, b);
    }
}
