/*
 * Factory that ignores the request context and always returns the object it was built with,
 * whatever its kind.
 */
package unnamed;

public final class ConstantProvider implements ComponentFactory {
    public final byte kind;
    public final Object value;

    public ConstantProvider(Object obj, byte b) {
        this.kind = b;
        this.value = obj;
    }

    @Override
    public final Object create(RequestContext requestContext) {
        switch (this.kind) {
            default:
                return this.value;
        }
    }
}
