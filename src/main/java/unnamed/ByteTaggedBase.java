/*
 * Continuation base that keeps an arity as a byte and returns it from getCode. When no completion
 * is set, toString names the object by its first generic interface; otherwise it uses the parent's
 * text.
 */
package unnamed;

public abstract class ByteTaggedBase extends ContinuationBase
        implements HasArity {

    public final byte arity;

    public ByteTaggedBase(int arity, ValueHolder completion) {
        super(completion);
        // The cast keeps only the low 8 bits, so an arity outside -128 to 127 wraps around.
        this.arity = (byte) arity;
    }

    @Override
    public final int getCode() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String name;
        if (this.completion == null) {
            Reflections.factory.getClass();
            name = getClass()
                    .getGenericInterfaces()[0]
                    .toString();
            if (name.startsWith("kotlin.jvm.functions.")) {
                // 21 is the length of the "kotlin.jvm.functions." prefix, so only the short
                // interface name is left.
                name = name.substring(21);
            }
        } else {
            name = super.toString();
        }
        return name;
    }
}
