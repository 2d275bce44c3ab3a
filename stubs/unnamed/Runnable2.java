// Stands in for the measurement library's service-client runnables: kind 0 drops a dead connection, kind 1 sends the app metadata.
package unnamed;

public final class Runnable2 implements Runnable {
    public final Dispatch dispatch;
    public final AppMetadata metadata;
    public final byte kind;

    public Runnable2(Dispatch dispatch, AppMetadata metadata, byte kind) {
        this.dispatch = dispatch;
        this.metadata = metadata;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            dispatch.reconnect();
        } else {
            dispatch.send(metadata);
        }
    }
}
