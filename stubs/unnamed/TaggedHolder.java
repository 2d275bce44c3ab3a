// Stands in for a library's tagged holder: a kind byte and the value it holds.
package unnamed;

public final class TaggedHolder {
    public final byte kind;
    public Object value;

    public TaggedHolder(byte kind) {
        this.kind = kind;
    }
}
