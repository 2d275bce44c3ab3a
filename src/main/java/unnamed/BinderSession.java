/*
 * Exposes a binder and interface descriptor as a RemoteInterface, passing the binder, descriptor
 * and marker unchanged to ParcelProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends ParcelProxyBase implements RemoteInterface {
    public BinderSession(IBinder binder, String descriptor, byte marker) {
        super(binder, descriptor, marker);
    }
}
