// Stands in for ConstraintLayout's layout params, of which the measurer reads whether the child must report a baseline.
package unnamed;

import android.view.ViewGroup;

public class ConstraintLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean forceBaseline;

    public ConstraintLayoutParams(int width, int height) {
        super(width, height);
    }
}
