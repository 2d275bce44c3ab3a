package unnamed;

/** Set when a session change asks for the capture session to be refreshed. */
public final class SessionState {
    public volatile boolean refreshRequested;
}
