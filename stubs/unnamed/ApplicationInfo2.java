// Stands in for Firebase sessions' description of the app, as a session event carries it; nothing reads its members.
package unnamed;

public final class ApplicationInfo2 {
}
