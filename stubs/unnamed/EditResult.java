// Stands in for the measurement library's result of running an editing rule on an event.
package unnamed;

import java.util.ArrayList;

public final class EditResult {
    public Object original;
    public Object modified;
    public final Object created = new ArrayList();
}
