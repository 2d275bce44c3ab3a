/*
 * Script builtin named "require" that evaluates its single argument to a name and returns the API
 * object registered for it. It creates the object through a factory and caches function results by
 * name.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class RequireFunction extends Function {
    public final HashMap cache = new HashMap();
    public final ValueProvider providers;

    public RequireFunction(ValueProvider providers) {
        super("require");
        this.providers = providers;
    }

    @Override
    public final ScriptValue call(EglHelper eglHelper, List list) {
        ConvTextFormatter.checkArgCount("require", 1, list);
        ScriptValue evaluated = ((DismissCallback) eglHelper.evaluator).evaluate(eglHelper, (ScriptValue) list.get(0));
        ScriptValue scriptValue = ScriptValue.UNDEFINED;
        String name = evaluated.asString();
        HashMap hashMap = this.cache;
        // Only Function values are cached, so any other result calls its factory again on each
        // require. A name with no factory yields UNDEFINED and is not cached.
        if (hashMap.containsKey(name)) {
            return (ScriptValue) this.cache.get(name);
        }
        HashMap hashMap2 = (HashMap) this.providers.factories;
        if (hashMap2.containsKey(name)) {
            try {
                scriptValue = (ScriptValue) ((Callable) hashMap2.get(name)).call();
            } catch (Exception unused) {
                // Any exception from the factory leads to an illegal-state failure naming the API.
                ServiceFactory.throwIllegalState("Failed to create API implementation: ".concat(String.valueOf(name)));
                return null;
            }
        }
        if (scriptValue instanceof Function) {
            hashMap.put(name, (Function) scriptValue);
        }
        return scriptValue;
    }
}
