// Stands in for a type-converter lookup of a serialization library: one source of converters a chain asks in order.
package unnamed;

public interface ConverterSource {
    /** The converter this source holds for the type, or null. */
    Object find(Class<?> type);
}
