/*
 * Turns ServiceConnection callbacks into messages on the client's Handler, so the client handles
 * connect and disconnect events on that handler's thread rather than inside the callback. A real
 * binder is stored as the client's binderProxy under binderLock before message 7 is sent. A
 * disconnect clears binderProxy under the same lock before message 6. A null binder sends 4 or 5
 * instead, depending on connectionState, and clientKey travels as arg1 of messages 6 and 7.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

// GMS 服务连接的回调，接收系统绑定服务的回调并通过 client 的 Handler 发送消息。
public final class ServiceConnectionHandler implements ServiceConnection {
    public final BaseServiceClient client;
    public final int clientKey;

    // 构造函数 ***********************************************************************

    public ServiceConnectionHandler(BaseServiceClient client, int clientKey) {
        this.client = client;
        this.clientKey = clientKey;
    }

    // 成员方法（公共） ***********************************************************************

    // 服务已连接
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        BaseServiceClient client = this.client;

        // A null binder is reported with the client's current sequence value as arg1 and 16 as
        // arg2. State 3 also sets reconnectPending and switches the code from 4 to 5.
        if (service == null) {
            byte state;

            synchronized (client.stateLock) {
                state = client.connectionState;
            }

            int what;

            if (state == 3) {
                client.reconnectPending = true;
                what = 5;
            } else {
                what = 4;
            }

            Handler handler = client.handler;

            handler.sendMessage(
                    handler.obtainMessage(what, client.sequence.get(), 16));
            return;
        }

        synchronized (client.binderLock) {
            // A binder in this process returns its local interface, which is used directly when it
            // is a BinderProxy; any other binder is wrapped in a new BinderProxy.
            IInterface iface = service.queryLocalInterface(
                    "com.google.android.gms.common.internal.IGmsServiceBroker");

            if (iface != null && iface instanceof BinderProxy) {
                client.binderProxy = (BinderProxy) iface;
            } else {
                client.binderProxy = new BinderProxy(service);
            }
        }

        BaseServiceClient client2 = this.client;
        int targetState = this.clientKey;
        // The result object carries the client and 0 with no further data, and rides as the
        // message's obj alongside clientKey.
        ConnectionResult result = new ConnectionResult(client2, 0, null);
        Handler handler2 = client2.handler;
        handler2.sendMessage(handler2.obtainMessage(7, targetState, -1, result));
    }

    // 服务已断开
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        BaseServiceClient client = this.client;

        synchronized (client.binderLock) {
            client.binderProxy = null;
        }

        BaseServiceClient client2 = this.client;
        int targetState = this.clientKey;
        Handler handler = client2.handler;
        handler.sendMessage(handler.obtainMessage(6, targetState, 1));
    }
}
