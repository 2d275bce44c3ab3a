/*
 * Immutable holder tying an EglHelper target to a string tag and a byte kind, all set once.
 */
package unnamed;

public final class ActionPayload {
    public final byte kind;
    public final EglHelper target;
    public final String tag;

    public ActionPayload(EglHelper eglHelper, String str, byte b) {
        this.kind = b;
        this.target = eglHelper;
        this.tag = str;
    }
}
