/*
 * Binder interface that exposes a session id and delivers a timed, named event with extras and a
 * source.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
    int getSessionId() throws RemoteException;

    void sendEvent(long time, Bundle extras, String source, String name) throws RemoteException;
}
