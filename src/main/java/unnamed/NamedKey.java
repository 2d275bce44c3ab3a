/*
 * Wraps a string so that equality, hash code and text all come from it. Two keys with equal
 * strings are interchangeable, for example as map keys.
 */
package unnamed;

/**
 * Строковый ключ, сравниваемый по значению.
 */
public final class NamedKey {
    public final String key;

    public NamedKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NamedKey) {
            String otherKey = ((NamedKey) o).key;
            return (key.equals(otherKey));
        }

        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
