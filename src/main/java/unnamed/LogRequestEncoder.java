/*
 * Writes a log request batch to a field writer as a single "logRequest" field holding the batch's
 * list of requests.
 */
package unnamed;

import java.io.IOException;

public final class LogRequestEncoder implements ScopedMarker {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final FieldDescriptor2 LOG_REQUEST_KEY = FieldDescriptor2.of("logRequest");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        LogRequestBatch clientMetric = (LogRequestBatch) obj;
        TypedValueWriter writer = (TypedValueWriter) obj2;
        // The batch must be a LogRequestBatchImpl, or this cast throws ClassCastException.
        writer.writeObject(LOG_REQUEST_KEY, ((LogRequestBatchImpl) clientMetric).logRequests);
    }
}
