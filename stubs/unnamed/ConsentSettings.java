// Stands in for the measurement library's consent state: the kinds of storage the user granted.
package unnamed;

import java.util.EnumSet;

public final class ConsentSettings {
    public final EnumSet granted;

    public ConsentSettings(EnumSet granted) {
        this.granted = granted;
    }

    public boolean isGranted(ConsentType type) {
        return granted.contains(type);
    }
}
