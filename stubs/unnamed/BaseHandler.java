// Stands in for Play services' internal Handler subclass: a handler on the given looper.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class BaseHandler extends Handler {
    public final byte kind;

    public BaseHandler(Looper looper, byte kind) {
        super(looper);
        this.kind = kind;
    }
}
