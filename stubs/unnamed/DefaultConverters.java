// Stands in for a serialization library's built-in converters: the boxed primitives and String convert as themselves.
package unnamed;

public final class DefaultConverters implements ConverterSource {
    public static final DefaultConverters INSTANCE = new DefaultConverters();

    @Override
    public Object find(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == String.class
                || type == Boolean.class || type == Character.class ? type : null;
    }
}
