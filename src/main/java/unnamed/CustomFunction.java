/*
 * User-defined script function that binds call arguments to parameter names in a child of the
 * environment captured at creation. It then evaluates its stored expressions in order, stopping at
 * the first error or return. copy yields an instance with its own lists that shares the same
 * captured environment.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CustomFunction extends Function {
    public final ArrayList<ScriptValue> defaultValues;
    public final EglHelper environment;
    public final ArrayList<String> argNames;

    /**
     * Parameter names come from each arg's text form; defs is copied, so later changes to the
     * caller's list do not affect this function.
     */
    public CustomFunction(String name, ArrayList<ScriptValue> args, List<ScriptValue> defs, EglHelper env) {
        super(name);
        this.argNames =  new ArrayList<>();
        this.environment = env;
        if (!args.isEmpty()) {
            for (ScriptValue arg : args)
                this.argNames.add(arg.toText());
        }
        this.defaultValues = new ArrayList<>(defs);
    }


    @Override
    public final ScriptValue call(EglHelper env, List<ScriptValue> args) {
        // Each call gets a fresh child of the captured environment, so bindings from one call do
        // not leak into another.
        EglHelper callEnv = this.environment.createChild();
        ClassMap interpreter = (ClassMap) callEnv.interpreter;

        int i;
        // Arguments are evaluated in the caller's env by the caller's interpreter. Missing ones
        // become UNDEFINED and extra ones are never evaluated; for example, parameters (a, b)
        // called with one argument bind b to UNDEFINED.
        for(i = 0; i < this.argNames.size(); ++i) {
            if (i < args.size()) {
                callEnv.define(this.argNames.get(i), ((ClassMap) env.interpreter).evaluate(env, args.get(i)));
            } else {
                callEnv.define(this.argNames.get(i), ScriptValue.UNDEFINED);
            }
        }

        for(ScriptValue value : this.defaultValues) {
            ScriptValue retval = interpreter.evaluate(callEnv, value);
            // an error result ends the call and is passed back to the caller
            if (retval instanceof ErrorValue) {
                return retval;
            }

            // A ReturnValue ends the call with its wrapped value; if no expression returns, the
            // result is UNDEFINED.
            if (retval instanceof ReturnValue) {
                return ((ReturnValue)retval).value;
            }
        }

        return ScriptValue.UNDEFINED;
    }

    @Override
    public final ScriptValue copy() {
        return new CustomFunction(this);
    }

    /**
     * Copies both lists but shares the captured environment.
     */
    public CustomFunction(CustomFunction f) {
        super(f.name);
        this.argNames =  new ArrayList<>(f.argNames.size());
        this.argNames.addAll(f.argNames);
        this.defaultValues = new ArrayList<>(f.defaultValues.size());
        this.defaultValues.addAll(f.defaultValues);
        this.environment = f.environment;
    }
}
