// Stands in for a library's buffer value of unidentified role, made with its kind.
package unnamed;

public final class DataBuffer {
    public final byte kind;

    public DataBuffer(byte kind) {
        this.kind = kind;
    }
}
