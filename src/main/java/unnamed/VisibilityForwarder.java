/*
 * Turns visibility callbacks into handler messages, so the owner handles them on its handler's
 * thread instead of the caller's.
 */
package unnamed;

import android.os.Handler;

public final class VisibilityForwarder implements VisibilityListener {
    public final HandlerOwner owner;

    public VisibilityForwarder(HandlerOwner handlerOwner) {
        this.owner = handlerOwner;
    }

    @Override
    public final void onStateChanged(boolean value) {
        // The handler is read from the owner on every call rather than cached.
        Handler handler = this.owner.handler;
        // The message code is 1 and its payload the boxed visibility flag, both of which the
        // owner's handler must expect.
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(value)));
    }
}
