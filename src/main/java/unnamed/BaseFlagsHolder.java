/*
 * Abstract TaskDispatcher2 subclass whose only addition is DEFAULT_FLAGS, set to 0.
 */
package unnamed;

public abstract class BaseFlagsHolder extends TaskDispatcher2
{
    public static final int DEFAULT_FLAGS;
    static
    {
        DEFAULT_FLAGS = 0;
    }
}
