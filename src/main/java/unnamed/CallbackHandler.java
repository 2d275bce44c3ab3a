/*
 * Handler with two behaviours chosen by kind at construction. Kind 0 forwards dialog button
 * messages to the OnClickListener carried in the message, passing the dialog held in param as a
 * WeakReference, and dismisses the dialog object sent with what 1. Kind 1 runs on the main looper
 * and launches a coroutine carrying the session update string. It logs any other message and
 * passes it to the base Handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class CallbackHandler extends Handler {
    public final byte kind;
    public Object param;

    public CallbackHandler() {
        super();
        this.kind = (byte) 0;
    }

    public CallbackHandler(CoroutineContext coroutineContext) {
        super(Looper.getMainLooper());
        this.kind = (byte) 1;
        // getClass() throws NullPointerException on a null context, so construction stops before
        // null is stored.
        coroutineContext.getClass();
        this.param = coroutineContext;
    }

    public final void handleMessage(Message message) {
        String str;
        switch (this.kind) {
            case 0:
                int i = message.what;
                // -3, -2 and -1 are DialogInterface's BUTTON_NEUTRAL, BUTTON_NEGATIVE and
                // BUTTON_POSITIVE, and all three reach the listener call below. Any what other
                // than these and 1 is dropped.
                if (i != -3) {
                    if (i != -2) {
                        if (i != -1) {
                            if (i == 1) {
                                ((DialogInterface) message.obj).dismiss();
                                return;
                            }
                            return;
                        }
                    }
                }
                ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.param).get(), message.what);
                return;
            default:
                message.getClass();
                if (message.what == 3) {
                    BaseBundle data = message.getData();
                    // A null bundle or an absent "SessionUpdateExtra" key both become the empty
                    // string.
                    if (data == null || (str = data.getString("SessionUpdateExtra")) == null) {
                        str = "";
                    }
                    CoroutineExceptions.launch(Hashing.createScope((CoroutineContext) this.param), new LaunchBlock(str, null, (byte) 3));
                    return;
                }
                Log.w("SessionLifecycleClient", "Received unexpected event from the SessionLifecycleService: " + message);
                super.handleMessage(message);
                return;
        }
    }
}
