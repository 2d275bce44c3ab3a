/*
 * Draws the conversion menu icon as a filled circle whose size is given in density-independent
 * units.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/** Значок пункта меню конвертации: простой круг; active — предложение доступно (акцентный цвет). */
public final class MenuIconDrawable extends GradientDrawable {
    public MenuIconDrawable(Context context, boolean active) {
        setShape(OVAL);
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp in pixels: density 2.75 gives a 66 px square.
        int size = Math.round(24 * density);
        setSize(size, size);
        setColor(active ? 0xFFFFB300 : 0xFFB0B0B0);
    }
}
