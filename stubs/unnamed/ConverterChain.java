// Stands in for a serialization library's converter chain: asks its sources in order and keeps the first match.
package unnamed;

public final class ConverterChain implements ConverterSource {
    public final ConverterSource[] sources;
    public final byte kind;

    public ConverterChain(ConverterSource[] sources, byte kind) {
        this.sources = sources;
        this.kind = kind;
    }

    @Override
    public Object find(Class<?> type) {
        for (ConverterSource source : sources) {
            Object converter = source.find(type);
            if (converter != null) return converter;
        }
        return null;
    }
}
