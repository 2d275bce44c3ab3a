/*
 * Subclass that adds only a constructor, so it sorts exactly as PrefKeyOrderComparator does.
 */
package unnamed;

/**
 * Orders the keys of the tone preset preferences by their preset id, as PrefKeyOrderComparator
 * orders the other families.
 */
public final class PrefKeyComparator extends PrefKeyOrderComparator {
    public PrefKeyComparator(byte kind) {
        super(kind);
    }
}
