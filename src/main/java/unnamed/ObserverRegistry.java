/*
 * Groups observer methods by event type and calls them reflectively on a target object. The
 * constructor inverts a map from method to event type into a list of methods for each event type.
 * The static dispatch takes one such list and invokes its entries from last to first, passing
 * zero, one or two arguments as each entry's callType says.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObserverRegistry {

    /**
     * Built once in the constructor; the order inside each list follows the iteration order of the
     * given HashMap, which is unspecified.
     */
    public final HashMap<EventType, List<ObserverMethod>> methodsByEvent;
    public final HashMap<ObserverMethod, EventType> observerMethods;

    public ObserverRegistry(HashMap<ObserverMethod, EventType>
                observerMethods) {
        this.observerMethods = observerMethods;
        this.methodsByEvent = new HashMap
                <EventType, List<ObserverMethod>>();

        for (Map.Entry<ObserverMethod, EventType> method :
                observerMethods.entrySet()) {
            EventType key = method.getValue();
            List<ObserverMethod> set =
                    this.methodsByEvent.get(key);
            // The first method seen for an event type creates its list; later methods for that
            // type are appended to it.
            if (set == null) {
                set = new ArrayList<ObserverMethod>();
                this.methodsByEvent.put(key, set);
            }
            set.add(method.getKey());
        }
    }

    /**
     * A null list means there are no observers, so nothing is invoked.
     */
    public static void dispatch(List<ObserverMethod> eventFinders,
            Event event, EventType eventType,
            Object target) {
        if (eventFinders == null)
            return;
        int i = eventFinders.size() - 1;
        while (true) {
            while (i >= 0) {
                ObserverMethod eventFinda = eventFinders.get(i);
                Method find = eventFinda.method;
                try {
                    // callType is the number of arguments the observer method takes
                    switch (eventFinda.callType) {
                        // A null argument array invokes a method that takes no parameters.
                        case 0:
                            find.invoke(target, (Object[]) null);
                            break;
                        case 1:
                            find.invoke(target, event);
                            break;
                        case 2:
                            find.invoke(target, event,eventType);
                            break;
                        // Any other callType skips the method without invoking it; the index still
                        // decreases below, so the loop moves on.
                        default:
                            break;
                    }
                    i--;
                } catch (InvocationTargetException ex) {
                    // Unwraps the observer's own exception; the break then ends the inner loop and
                    // the method returns, so entries not yet reached are not called.
                    ErrorUtils.throwRuntimeWithCause(
                            "Failed to call observer method", ex.getCause());
                    break;
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }
            return;
        }

    }
}
