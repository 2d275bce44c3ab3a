/*
 * Holds a shared TypeSpec whose two parts are both DataType.STRING.
 */
package unnamed;

public abstract class StringTypeConstants
{
	public static final TypeSpec STRING_TYPE = new TypeSpec(DataType.STRING, DataType.STRING);
}
