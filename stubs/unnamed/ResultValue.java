// Stands in for Kotlin's Unit as the renamed coroutine code returns it: the one value a finished step yields.
package unnamed;

public final class ResultValue {
    public static final ResultValue INSTANCE = new ResultValue();
    public static final ResultValue UNIT = INSTANCE;
    public static final ResultValue instance = INSTANCE;

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
