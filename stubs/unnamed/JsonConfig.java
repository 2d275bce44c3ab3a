// Stands in for firebase-encoders-json's data encoder settings: the registered encoders and whether null fields are left out.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class JsonConfig {
    public final Map encoders = new HashMap();
    public final Map valueEncoders = new HashMap();
    public Object defaultEncoder;
    public boolean skipNulls;
}
