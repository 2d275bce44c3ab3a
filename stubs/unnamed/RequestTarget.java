// Stands in for Crashlytics' user metadata: the session whose custom keys are kept, and the store they are written to.
package unnamed;

public final class RequestTarget {
    public final Object name;
    public final Object writer;

    public RequestTarget(String sessionId, StorageWriter writer) {
        this.name = sessionId;
        this.writer = writer;
    }
}
