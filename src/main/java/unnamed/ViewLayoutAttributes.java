/*
 * Reads a layout element's attributes from an XML parser into a layout id and four margins, which
 * stay at -1 or NaN when an attribute is absent. Only attributes present in the XML are visited. A
 * reference to a layout resource also triggers a LayoutConstraints load.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

public final class ViewLayoutAttributes {
    public float bottomMargin = Float.NaN;
    public float endMargin = Float.NaN;
    public int layoutId = -1;
    public float startMargin = Float.NaN;
    public float topMargin = Float.NaN;

    public ViewLayoutAttributes(Context context, XmlResourceParser xmlResourceParser) {
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), StyleableAttrs.LAYOUT_ATTRS);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            // The index is the position in LAYOUT_ATTRS: 0 is the layout reference, and 1 to 4 are
            // the bottom, end, top and start margins.
            int index = typedArray.getIndex(i);
            if (index == 0) {
                int resourceId = typedArray.getResourceId(index, this.layoutId);
                this.layoutId = resourceId;
                // An id that is not a valid resource makes getResourceTypeName throw
                // Resources.NotFoundException.
                String typeName = context.getResources().getResourceTypeName(resourceId);
                context.getResources().getResourceName(resourceId);
                if ("layout".equals(typeName)) {
                    new LayoutConstraints().load(context, resourceId);
                }
                continue;
            }
            if (index == 1) {
                this.bottomMargin = typedArray.getDimension(index, this.bottomMargin);
                continue;
            }
            if (index == 2) {
                this.endMargin = typedArray.getDimension(index, this.endMargin);
                continue;
            }
            if (index == 3) {
                this.topMargin = typedArray.getDimension(index, this.topMargin);
                continue;
            }
            if (index != 4) continue;
            this.startMargin = typedArray.getDimension(index, this.startMargin);
        }
        // The array is recycled once all indices are read and must not be used afterwards.
        typedArray.recycle();
    }
}
