/*
 * Orders script values, putting undefined ones after all defined ones; defined pairs compare by
 * text unless a rule is set, in which case the rule's result decides.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class SortKeyComparator implements Comparator {

    public final Function rule;
    public final EglHelper context;

    public SortKeyComparator(Function rule, EglHelper ctx) {
        this.rule = rule;
        this.context = ctx;
    }

    @Override
    public final int compare(Object x, Object y) {
        // Undefined x against defined y gives 1, and two undefined values give 0, so undefined
        // values sink to the end.
        if (((ScriptValue) x) instanceof UndefinedValue) {
            return !(((ScriptValue) y) instanceof UndefinedValue) ? 1 : 0;
        }
        if (((ScriptValue) y) instanceof UndefinedValue) {
            return -1;
        }
        if (this.rule == null) {
            return ((ScriptValue) x).toText().compareTo(((ScriptValue) y).toText());
        }
        List<ScriptValue> keyArgs = Arrays.asList((ScriptValue) x, (ScriptValue) y);
        // Only the sign of the rule's numeric result matters to sorting.
        return (int) Math.signum(ConvTextFormatter.parseNumber(this.rule.evaluate(this.context, keyArgs).toNumber()));
    }
}
