// Stands in for Firebase's marker provider: a value source that stands for "not supplied yet" and supplies nothing.
package unnamed;

public final class Sentinel implements ValueSource {
    public final byte kind;

    public Sentinel(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}
