/*
 * Builds a new script object named internal.platform on each call, with its getVersion property
 * holding a Function. INSTANCE lets callers share one callable.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DefaultPlatformCallable implements Callable {
    public static final DefaultPlatformCallable INSTANCE = new DefaultPlatformCallable();

    @Override
    public final Object call() {
        ScriptObject function = new Function("internal.platform", (byte) 4);
        Function serviceObject = new Function("getVersion", (byte) 3);
        function.properties.put("getVersion", serviceObject);
        return function;
    }
}
