/*
 * Subclass of SenderBase that adds nothing and passes its SenderConfig straight to the base
 * constructor.
 */
package unnamed;

final public class ThrottledSenderAdapter extends SenderBase {
    public ThrottledSenderAdapter(SenderConfig senderConfig) {
        super(senderConfig);
    }
}
