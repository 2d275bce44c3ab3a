/*
 * ProtoBuilder subclass whose constructor only passes the given message to the superclass.
 */
package unnamed;

public final class WrapperRequest extends ProtoBuilder
{
	public WrapperRequest(GeneratedMessage _super) {
		super(_super);
	}

}
