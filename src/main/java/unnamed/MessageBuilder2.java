/*
 * A builder that hands the given message to ProtoBuilder and adds nothing else.
 */
package unnamed;

public final class MessageBuilder2 extends ProtoBuilder {
  public MessageBuilder2(ProtoMessageLite message) {
    super(message);
  }
}
