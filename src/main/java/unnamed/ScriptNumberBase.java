/*
 * Abstract script type that passes 0 to ScriptBase; DEFAULT_FLAGS is also 0.
 */
package unnamed;

public abstract class ScriptNumberBase extends ScriptBase implements ScriptInterface {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected ScriptNumberBase() {
        super(0);
    }
}
