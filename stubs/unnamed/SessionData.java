// Stands in for Firebase sessions' data of one session, as a session event carries it; nothing reads its members.
package unnamed;

public final class SessionData {
}
