/*
 * Relays state and scroll-position changes to ScrollController's static dispatch methods, passing
 * along the controller given at construction.
 */
package unnamed;

public class ForwardingCallback extends BillingHelper {
    public final ScrollController controller;

    public ForwardingCallback(ScrollController controller) {
        super(controller, (byte)4); // invoke super()
        this.controller = controller;
    }

    @Override
    public final void onStateChanged(int state) {
        ScrollController.dispatchStateChanged(this.controller, state);
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        ScrollController.dispatchScrollChanged(this.controller, scrollY);
    }
}
