// Stands in for Firebase components' note of where a component comes from; nothing reads its members.
package unnamed;

public final class Origin {
}
