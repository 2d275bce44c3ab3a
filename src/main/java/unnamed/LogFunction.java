/*
 * Script function named "log" that evaluates its arguments and passes them to the host's log sink.
 * With one argument, that argument is the message and it is logged at priority 3. Otherwise the
 * first argument chooses a priority, the second is the message, and up to three more are forwarded
 * as extra strings. The verbose and secure flags given at construction go with every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogFunction extends Function {

    public final EglHelperHost host;
    public final boolean isVerbose;
    public final boolean isSecure;

    public LogFunction(EglHelperHost host, boolean isVerbose, boolean isSecure) {
        super("log");
        this.host = host;
        this.isVerbose = isVerbose;
        this.isSecure = isSecure;
    }

    @Override
    public final ScriptValue execute(EglHelper scope, List arguments) {
        // Called with 1 as the minimum argument count before any argument is indexed.
        ConvTextFormatter.checkMinArgs("log", 1, arguments);
        int size = arguments.size();
        if (size == 1) {
            String message =
                    ((DismissCallback) scope.evaluator).evaluate(scope, (ScriptValue) arguments.get(0)).asString();
            ((LogSink) this.host.logSink)
                    .log(3, message, Collections.EMPTY_LIST, this.isVerbose, this.isSecure);
            return ScriptValue.UNDEFINED;
        }

        ScriptValue level = (ScriptValue) arguments.get(0);
        DismissCallback resolver = (DismissCallback) scope.evaluator;
        DismissCallback resolverCopy = (DismissCallback) scope.evaluator;
        // Maps the level argument to a log priority.
        int priority;
        // Level values 2, 3, 5 and 6 become priorities 4, 1, 5 and 2. Anything else, such as 4 or
        // 7, falls back to 3, the same priority the one-argument form uses.
        switch (ConvTextFormatter.toInt(resolver.evaluate(scope, level).asNumber())) {
            case 2:
                priority = 4;
                break;
            case 3:
                priority = 1;
                break;
            case 5:
                priority = 5;
                break;
            case 6:
                priority = 2;
                break;
            default:
                priority = 3;
                break;
        }

        String message =
                resolverCopy.evaluate(scope, (ScriptValue) arguments.get(1)).asString();

        if (size == 2) {
            ((LogSink) this.host.logSink)
                    .log(priority, message, Collections.EMPTY_LIST, this.isVerbose, this.isSecure);
            return ScriptValue.UNDEFINED;
        }

        ArrayList other = new ArrayList();
        // Extras are capped at indices 2 to 4. With seven arguments, only three extras are
        // evaluated; the last two are neither evaluated nor logged.
        int maxSize = Math.min(arguments.size(), 5);
        for (int i = 2; i < maxSize; i++) {
            String value =
                    resolverCopy.evaluate(scope, (ScriptValue) arguments.get(i)).asString();
            other.add(value);
        }

        ((LogSink) this.host.logSink)
                .log(priority, message, other, this.isVerbose, this.isSecure);
        return ScriptValue.UNDEFINED;
    }
}
