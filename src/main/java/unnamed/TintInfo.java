/*
 * Mutable holder for a tint list and a tint mode, each with a set flag.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo
{
    public boolean hasTintList;
    public boolean hasTintMode;
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
}
