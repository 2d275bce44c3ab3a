// Stands in for protobuf's UnknownFieldSetLiteSchema: reads and merges a lite message's unknown fields.
package unnamed;

public final class UnknownFieldSetSchema {
    /** Merging from a reader needs a mutable message. */
    public static void rejectMerge(Object message) {
        if (!((ProtoMessage2) message).isMutable())
            throw new UnsupportedOperationException("Cannot merge into an immutable message.");
    }
}
