// Stands in for ConstraintLayout's helper view: the ids of the views it refers to (k, l of them, read from XML by g), d, which gives
// those views its visibility and elevation, and the hooks by which a helper sets up its widget.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * No onMeasure override here, so the helper measures as a plain View; ConstraintLayout's
 * ConstraintHelper measures itself as zero by zero.
 */
public abstract class ConstraintHelper extends View {
    public int[] k = new int[0];
    public int l;

    public ConstraintHelper(Context context) {
        this(context, null);
    }

    public ConstraintHelper(Context context, AttributeSet attributes) {
        super(context, attributes);
        g(attributes);
    }

    /** Reads the comma-separated names of the referenced ids. */
    public void g(AttributeSet attributes) {
        String names = attributes == null ? null : attributes.getAttributeValue("http://schemas.android.com/apk/res-auto", "constraint_referenced_ids");
        if (names == null) {
            return;
        }
        String[] parts = names.split(",");
        k = new int[parts.length];
        l = 0;
        for (String name : parts) {
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            if (id != 0) {
                k[l++] = id;
            }
        }
    }

    public void d(ConstraintLayout container) {
        int visibility = getVisibility();
        float elevation = getElevation();
        for (int i = 0; i < l; i++) {
            View view = (View) container.k.get(k[i]);
            if (view != null) {
                view.setVisibility(visibility);
                if (elevation > 0.0f) {
                    view.setTranslationZ(view.getTranslationZ() + elevation);
                }
            }
        }
    }

    /** When a constraint set is applied, a plain helper passes nothing on to its views. */
    public void e(ConstraintLayout container) {
    }

    public abstract void applyHelperState(LayoutWidget widget, boolean rtl);
}
