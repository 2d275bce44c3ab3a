// Stands in for a Dagger-made provider of the application context.
package unnamed;

import android.content.Context;

public final class ContextSource implements ValueProvider<Context> {
    public final Context context;
    public final byte kind;

    public ContextSource(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Context get() {
        return context;
    }
}
