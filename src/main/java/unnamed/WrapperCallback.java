/*
 * Thin ProtoBuilder subclass that passes its DisposeOnCancel straight to the superclass.
 */
package unnamed;

public final class WrapperCallback extends ProtoBuilder {
    public WrapperCallback(DisposeOnCancel disposeOnCancel) {
        super(disposeOnCancel);
    }
}
