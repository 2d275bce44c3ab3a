/*
 * Thin proxy that passes its binder, string and tag straight to ParcelProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends ParcelProxyBase implements ServiceInterface {
    public BinderConnection(IBinder binder, String str, byte tag) {
        super(binder, str, tag);
    }
}
