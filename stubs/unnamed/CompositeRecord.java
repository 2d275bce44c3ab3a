// Stands in for DataTransport's creation-context factory record: the application context and its two clocks.
package unnamed;

import android.content.Context;

public final class CompositeRecord {
    public final Context context;
    public final Object primary;
    public final Object secondary;
    public final byte kind;

    public CompositeRecord(Context context, Object primary, Object secondary, byte kind, boolean unused) {
        this.context = context;
        this.primary = primary;
        this.secondary = secondary;
        this.kind = kind;
    }
}
