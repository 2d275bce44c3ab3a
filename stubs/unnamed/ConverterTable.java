// Stands in for a serialization library's registry of converters added at run time, keyed by type.
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConverterTable implements ConverterSource {
    public final byte kind;
    public final ConcurrentHashMap<Class<?>, Object> converters = new ConcurrentHashMap<>();

    public ConverterTable(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object find(Class<?> type) {
        return converters.get(type);
    }
}
