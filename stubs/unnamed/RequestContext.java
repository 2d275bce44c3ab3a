// Stands in for the library base that three roles share under this name: Firebase's component container (get, getAll), Play services' client settings (clientName, scopes) and the transport's request context base.
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class RequestContext {
    public String clientName;
    public Set scopes = new HashSet();
    /** The container's instances, by the class or key they are registered under. */
    public final HashMap components = new HashMap();

    public Object get(Class type) {
        return components.get(type);
    }

    public Set getAll(Object key) {
        Object found = components.get(key);
        return found instanceof Set ? (Set) found : Collections.emptySet();
    }
}
