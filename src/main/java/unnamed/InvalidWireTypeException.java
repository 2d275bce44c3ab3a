/*
 * Protocol message exception that always carries the invalid-wire-type message.
 */
package unnamed;

public final class InvalidWireTypeException extends InvalidProtocolMessageException {
   public InvalidWireTypeException() {
      super("Protocol message tag had invalid wire type.");
   }
}
