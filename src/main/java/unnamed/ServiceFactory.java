/*
 * One class serving three callback interfaces, where the byte kind fixed at construction picks the
 * branch apply and create run. apply turns an event into UTF-8 bytes: kind 13 encodes an
 * EventMessage as JSON, any other kind serializes a SessionEvent. create returns a ServiceSet, one
 * of three scheduled executors from ExecutorsRegistrar, or ExecutorSingleton.INSTANCE. onError
 * only logs, and the static helpers throw standard exceptions, some appending a value to the
 * message.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactory implements Transform, ComponentFactory, ErrorCallback {
    /** Выбирает, какую реализацию выполняют методы интерфейсов. */
    public final byte kind;

    public ServiceFactory(byte kind) {
        this.kind = kind;
    }

    /**
     * The origin argument is not stored; this constructor only fixes kind at 19, which takes the
     * default branch of both apply and create.
     */
    public ServiceFactory(Origin origin) {
        kind = 19;
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * Message and value are joined with no separator, e.g. (5, "size: ") gives "size: 5".
     */
    public static void throwIllegalArgumentWithNumber(long value, String message) {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalArgumentException(text);
    }

    public static void throwIllegalArgumentOf(Object message) {
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIOException(Object value, String message) throws IOException {
        String text = new StringBuilder(message).append(value).toString();
        throw new IOException(text);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalArgumentWithValue(Object value, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    @Override
    public final Object apply(final Object obj) {
        switch (kind) {
            case 13: {
                final EventMessage eventMessage = (EventMessage) obj;
                // getClass() here only dereferences the object, so a null instance throws
                // NullPointerException before encoding.
                Codecs.INSTANCE.getClass();
                return JsonEncoder.INSTANCE.encode(eventMessage).getBytes(Charset.forName("UTF-8"));
            }
            default: {
                // Every kind other than 13 lands here, so obj must be a SessionEvent or the cast
                // throws ClassCastException.
                final SessionEvent sessionEvent = (SessionEvent) obj;
                String serialize = Serializers.INSTANCE.serialize(sessionEvent);
                serialize.getClass();
                Charset defaultCharset = Encodings.UTF_8;
                byte[] bytes = serialize.getBytes(defaultCharset);
                bytes.getClass();
                return bytes;
            }
        }
    }

    @Override
    public final Object create(final RequestContext container) {
        switch (kind) {
            case 14: {
                // Collects every component registered under the ServiceMarker key and pairs that
                // set with the process-wide BillingHelper.
                final Set all = container.getAll(InterfaceKey.keyOf(ServiceMarker.class));
                BillingHelper billingHelper = BillingHelper.sInstance;
                // Created lazily: the unlocked read is rechecked under the BillingHelper class
                // lock, so callers racing past the first null check still build only one instance.
                if (billingHelper == null) {
                    synchronized (BillingHelper.class) {
                        billingHelper = BillingHelper.sInstance;
                        if (billingHelper == null) {
                            billingHelper = new BillingHelper((byte) 0);
                            BillingHelper.sInstance = billingHelper;
                        }
                    }
                }

                return new ServiceSet(all, billingHelper);
            }
            // Kinds 20, 21 and 22 each read a different lazy field of ExecutorsRegistrar and cast
            // its value to ScheduledExecutorService.
            case 20:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 21:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 22:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            // Kinds without a case here, such as 13 and 19, return the single ExecutorSingleton
            // instance.
            default: {
                // чтение поля инициализирует класс ExecutorsRegistrar
                LazyValue executor = ExecutorsRegistrar.a;
                return ExecutorSingleton.INSTANCE;
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // The failure is logged with its exception and then dropped; nothing is rethrown.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e);
    }
}
