/*
 * Defines property access for script objects, plus a shared callMember that invokes a named method
 * on one. A property with that name must be a Function, which is called with the environment and
 * argument list. Otherwise hasOwnProperty is the only built-in, and any other name goes to
 * ServiceFactory.throwIllegalArgumentMessage.
 */
package unnamed;

import java.util.ArrayList;

public interface ScriptObject {
    public void setProperty(String key, ScriptValue value);
    public ScriptValue getProperty(String key);
    public boolean hasProperty(String key);
    public static ScriptValue callMember(ScriptObject thisObject, ScriptString methodName, EglHelper env, ArrayList args) {
        String id = methodName.value;
        ScriptValue property = null;
        // Own properties are checked first, so an object defining hasOwnProperty overrides the
        // built-in.
        if (thisObject.hasProperty(id)) {
            property = thisObject.getProperty(id);
            if (property instanceof Function) {
                property = ((Function)property).call(env, args);
            }
            else {
                throw new IllegalArgumentException(id + " is not a function");
            }
        }
        else if ("hasOwnProperty".equals(id)) {
            ConvTextFormatter.requireArgCount("hasOwnProperty", 1, args);
            ScriptValue argument = (ScriptValue) args.get(0);
            // The single argument is evaluated through the environment's evaluator and converted
            // with asString, so hasOwnProperty("x") yields TRUE exactly when hasProperty("x") is
            // true.
            if (thisObject.hasProperty(((DismissCallback)(env.evaluator)).evaluate(env, argument).asString())) {
                property = ScriptValue.TRUE;
            }
            else {
                property = ScriptValue.FALSE;
            }
        }
        else {
            ServiceFactory.throwIllegalArgumentMessage(MathUtils.join("Object has no function ", id));
        }
        return property;
    }
}
