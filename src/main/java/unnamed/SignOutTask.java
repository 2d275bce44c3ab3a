/*
 * Serves as a set of singleton keys told apart only by their kind byte, plus a static factory for
 * the event store. SignOutTask does not override equals, so code comparing against these constants
 * matches them by reference, and a new instance with the same kind is not equal to them.
 */
package unnamed;

import android.content.Context;
import java.time.Clock;

/**
 * Shared keys and markers. JOB_KEY finds a coroutine's job, INSTANCE the interceptor, dataStoreKey a
 * data store's scope, APPLICATION_KEY the application in creation extras; UNINITIALIZED marks a lazy
 * value not yet computed. A kind 26 instance is the purchase flow's empty subscription update
 * parameters; a listener registration's handle is a kind 3 instance. create is the transport
 * runtime's event store factory.
 */
public final class SignOutTask implements ContextKey {
    public static final SignOutTask JOB_KEY = new SignOutTask((byte) 0);
    public static final SignOutTask INSTANCE = new SignOutTask((byte) 1);
    public static final SignOutTask dataStoreKey = new SignOutTask((byte) 2);
    public static final SignOutTask APPLICATION_KEY = new SignOutTask((byte) 4);
    public static final SignOutTask UNINITIALIZED = new SignOutTask((byte) 5);

    public final byte kind;

    public SignOutTask(byte kind) {
        this.kind = kind;
    }

    /** The event store of the context under the database name that dbName gives, with the runtime's default limits (200 events a load, 7 days). */
    public static Executor2 create(ValueProvider dbName, ValueProvider context) {
        // The age limit is in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. Both providers
        // are read once, at creation, and time comes from the UTC system clock.
        return new Executor2((Context) context.get(), (String) dbName.get(), new StoreConfig(200, 7L * 24 * 60 * 60 * 1000), Clock.systemUTC());
    }
}
