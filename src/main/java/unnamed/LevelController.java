/*
 * A list and a flag with no logic linking them: clear empties levels and setActive only stores the
 * flag, so callers decide when measuring happens.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The levels the preview has measured: cleared when the saturation type changes, then measured
 * again while active.
 */
public final class LevelController {
    public final ArrayList<Float> levels = new ArrayList<>();
    public boolean active;

    public void clear() {
        levels.clear();
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
