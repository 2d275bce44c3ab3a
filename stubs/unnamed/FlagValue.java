// Stands in for the measurement library's phenotype flag: a named flag with its default value and type (0 long, 1 boolean, 3 string).
package unnamed;

public final class FlagValue {
    /** The process-wide flag state the factories read before making a flag; none is loaded here. */
    public static Object globalState;

    public final Object factory;
    public final String name;
    public final Object defaultValue;
    public final byte type;

    public FlagValue(Object factory, String name, Object defaultValue, byte type) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
    }
}
