/*
 * An Event that can also return an associated CompoundButtonHelper source.
 */
package unnamed;

public interface SourceProvider2 extends Event {
    CompoundButtonHelper getSource();
}
