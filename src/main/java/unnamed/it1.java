/*
 * Tracks one service binding for the owner q and the key o. a() starts the bind, and the callbacks
 * record the binder and component, forward each event to every connection stored in k, and move
 * the state byte l. Callbacks run under the owner's lock a and cancel the message a() schedules.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class it1 implements ServiceConnection {
    public boolean m;
    public IBinder n;
    public ComponentName p;
    public final sv1 q;
    public final es1 o;
    public final HashMap k;
    // 1 = connected, 2 = disconnected, 3 = binding
    public byte l;

    public it1(sv1 q, es1 o) {
        this.q = q;
        this.o = o;
        k = new HashMap<>();
        l = 2;
    }

    public final nh a(String tag, Executor executor) {
        Intent intent;
        try {
            // If building the intent throws la1, the result carried by the exception is returned
            // and l stays unchanged.
            intent = xa1.a(this.q.b, this.o);
        } catch (la1 exception) {
            return exception.k;
        }
        l = 3;
        // Relax the VM policy on API 31+ while binding; restored in finally
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy(od1.a(new StrictMode.VmPolicy.Builder(vmPolicy)).build());
        }
        try {
            sv1 owner = this.q;
            br0 tracker = owner.d;
            Context context = owner.b;
            es1 key = this.o;
            // m records whether the bind call succeeded; on success a message 1 keyed by o is sent
            // after owner.f, and l stays at binding until a callback arrives.
            if (m = tracker.o0(context, tag, intent, this, 4225, executor)) {
                Message message = owner.c.obtainMessage(1, key);
                owner.c.sendMessageDelayed(message, owner.f);
                return nh.p;
            }
            // On failure the state returns to disconnected, i0 is called with this connection, any
            // IllegalArgumentException from it is ignored, and an nh with code 16 is returned.
            l = 2;
            try {
                owner.d.i0(owner.b, this);
            } catch (IllegalArgumentException e) {}
            return new nh(16, null, null);
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        // A dead binding is handled like a disconnect.
        onServiceDisconnected(name);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        sv1 owner = this.q;
        synchronized (owner.a) {
            // Removing message 1 for o cancels the one scheduled by a() once the service answers.
            owner.c.removeMessages(1, o);
            this.n = service;
            this.p = name;
            for (ServiceConnection connection : (Collection<ServiceConnection>) k.values()) {
                connection.onServiceConnected(name, service);
            }
            l = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        sv1 owner = this.q;
        synchronized (owner.a) {
            owner.c.removeMessages(1, o);
            n = null;
            this.p = name;
            for (ServiceConnection connection : (Collection<ServiceConnection>) k.values()) {
                connection.onServiceDisconnected(name);
            }
            l = 2;
        }
    }
}
