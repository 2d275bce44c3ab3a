// Stands in for protobuf's ListFieldSchemas: the lite and full list field schemas.
package unnamed;

public final class FieldStrategies {
    public static final FieldStrategy lite = new FieldStrategy(false);
    public static final FieldStrategy full = new FieldStrategy(true);
}
