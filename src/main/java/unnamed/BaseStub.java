/*
 * Abstract base that passes zero to ScriptBase and exposes a version field of zero.
 */
package unnamed;

public abstract class BaseStub extends ScriptBase implements StubInterface {
    public static final int version;

    static {
        version = 0;
    }

    protected BaseStub() {
        super(0);
    }
}
