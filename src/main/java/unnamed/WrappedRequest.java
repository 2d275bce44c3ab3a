/*
 * BaseRequest subclass that passes its RequestSpec straight to the superclass constructor.
 */
package unnamed;

public final class WrappedRequest extends BaseRequest {
    public WrappedRequest(RequestSpec request) {
        super(request);
    }
}
