/*
 * Mutable map entry that sorts by key and asks its owning FieldSet for a mutability check before
 * each value change. Equality and hashing follow the Map.Entry contract, so it equals any entry
 * with an equal key and value.
 */
package unnamed;

import java.util.Map;

public final class SortedMapEntry implements Map.Entry, Comparable {
    public final FieldSet owner;
    public final Comparable key;
    public Object value;

    public SortedMapEntry(FieldSet owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * Throws ClassCastException for anything that is not a SortedMapEntry, and
     * NullPointerException when this key is null.
     */
    public int compareTo(Object other) {
        SortedMapEntry entry = (SortedMapEntry)other;
        return key.compareTo(entry.key);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Any Map.Entry implementation can match, not just this class; a null key or value
            // matches only null.
            if (other instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry)other;
                Comparable ownKey = this.key;
                Object otherKey = entry.getKey();
                boolean keysEqual;
                if (ownKey == null) {
                    keysEqual = otherKey == null;
                } else {
                    keysEqual = ownKey.equals(otherKey);
                }

                if (keysEqual) {
                    Object ownValue = this.value;
                    Object otherValue = entry.getValue();
                    if (ownValue == null) {
                        if (otherValue == null) {
                            return true;
                        }
                    } else if (ownValue.equals(otherValue)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public Object getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }

    public int hashCode() {
        Comparable ownKey = this.key;
        int valueHash = 0;
        int keyHash;
        if (ownKey == null) {
            keyHash = 0;
        } else {
            keyHash = ownKey.hashCode();
        }

        Object ownValue = this.value;
        if (ownValue != null) {
            valueHash = ownValue.hashCode();
        }

        // Key hash XOR value hash, as Map.Entry requires; for example, key hash 6 and value hash 3
        // give 5, and equal hashes give 0.
        return keyHash ^ valueHash;
    }

    public Object setValue(Object newValue) {
        // If checkMutable throws, the old value is kept, because the assignment comes after the
        // check.
        this.owner.checkMutable();
        Object previous = this.value;
        this.value = newValue;
        return previous;
    }

    public String toString() {
        // The leading "" makes a null key or value print as "null" instead of throwing.
        return "" + this.key + "=" + this.value;
    }
}
