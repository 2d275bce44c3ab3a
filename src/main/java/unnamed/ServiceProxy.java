/*
 * Binder proxy that passes its binder, descriptor and flag unchanged to ParcelProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends ParcelProxyBase implements ProxyInterface {
    public ServiceProxy(IBinder binder, String descriptor, byte flag) {
        super(binder, descriptor, flag);
    }
}
