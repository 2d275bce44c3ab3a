/*
 * Holds one shared TypeSpec built with DataType.STRING for both of its arguments.
 */
package unnamed;

public abstract class StringSchemas {
    public static final TypeSpec STRING_PAIR;

    static {
        DataType dataType = DataType.STRING;
        STRING_PAIR = new TypeSpec(dataType, dataType);
    }
}
