package unnamed;

public abstract class DefaultValues {
    /**
     * Always 0; loading this class also initializes DefaultsHolder.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the shared instance forces its class to initialize.
        DefaultsHolder temp = DefaultsHolder.INSTANCE;
    }
}
