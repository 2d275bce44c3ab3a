// Stands in for Kotlin's Reflection: the factory that renders function objects' names.
package unnamed;

public final class Reflections {
    /**
     * A plain Object here, where Kotlin's Reflection holds a ReflectionFactory.
     */
    public static final Object factory = new Object();
}
