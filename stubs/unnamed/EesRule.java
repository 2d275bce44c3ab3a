// Stands in for the measurement library's event-editing rule: events of one name get parameters set.
package unnamed;

import java.util.HashMap;

public final class EesRule {
    public final String eventName;
    public final HashMap edits;
    public final EditResult result = new EditResult();

    public EesRule(String eventName, HashMap edits) {
        this.eventName = eventName;
        this.edits = edits;
    }

    /**
     * True when the rule was applied; result then holds the event before and after the edit.
     */
    public boolean apply(EventData event) throws EvaluationException {
        if (event.name == null) {
            throw new EvaluationException("event without a name");
        }
        result.original = event;
        if (!event.name.equals(eventName)) {
            result.modified = event;
            return false;
        }
        HashMap params = new HashMap(event.params);
        params.putAll(edits);
        result.modified = new EventData(event.name, event.timestamp, params);
        return true;
    }
}
