package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

/**
 * Represents an attribute value with support for various types and references.
 * Type codes:
 * 1 - integer value
 * 2 - float value
 * 3 - color value
 * 4 - color value (read from a second attribute)
 * 5 - string value
 * 6 - boolean value
 * 7 - dimension value (float)
 * 8 - resource reference
 */
public final class AttributeValue {
    public int type;
    public boolean isReference;

    public float floatValue;
    public int colorValue;
    public int intValue;
    public String stringValue;
    public boolean booleanValue;

    /**
     * Constructs an AttributeValue with the type of the given one and a new value.
     * @param attribute The original AttributeValue whose type is copied.
     * @param newValue The new value to set.
     */
    public AttributeValue(AttributeValue attribute, Object newValue) {
        // getClass() throws NullPointerException on a null attribute before any field is set.
        attribute.getClass();
        this.isReference = false;
        this.type = attribute.type;
        setValue(newValue);
    }

    /**
     * Parses XML attributes and populates the provided map with AttributeValue objects.
     * @param context The context to retrieve resources.
     * @param parser The XML parser.
     * @param targetMap The map to store parsed attributes.
     */
    public static void parseAttributes(Context context, XmlResourceParser parser, HashMap targetMap) {
        // The index numbers checked below are positions in StyleableAttrs.attributeValueStyleable,
        // so reordering that array changes which branch each attribute takes.
        TypedArray typedArray = context.obtainStyledAttributes(
                Xml.asAttributeSet(parser),
                StyleableAttrs.attributeValueStyleable
        );

        // Each call stores at most one entry. When several value attributes are present, the last
        // one read sets both value and type.
        String attrName = null;
        Object value = null;
        int type = 0;
        boolean isReference = false;

        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; ++i) {
            int attrIndex = typedArray.getIndex(i);

            if (attrIndex == 0) {
                attrName = typedArray.getString(attrIndex);
                if (attrName != null && attrName.length() > 0) {
                    // Only the first letter is raised, so "alpha" becomes "Alpha". An empty name
                    // stays empty and is still stored if a value exists.
                    attrName = Character.toUpperCase(attrName.charAt(0)) + attrName.substring(1);
                }
            } else if (attrIndex == 10) {
                // Replaces the name as given, without capitalizing it.
                attrName = typedArray.getString(attrIndex);
                // If index 0 is read after this one, its capitalized name replaces this one, but
                // isReference stays true.
                isReference = true;
            } else if (attrIndex == 1) {
                value = typedArray.getBoolean(attrIndex, false);
                type = 6;
            } else if (attrIndex == 3) {
                value = typedArray.getColor(attrIndex, 0);
                type = 3;
            } else if (attrIndex == 2) {
                value = typedArray.getColor(attrIndex, 0);
                type = 4;
            } else if (attrIndex == 7) {
                // The pixel size from getDimension is multiplied by the display density again. For
                // example, 10 at density 2.0 gives 20.
                value = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        typedArray.getDimension(attrIndex, 0.0F),
                        context.getResources().getDisplayMetrics()
                );
                type = 7;
            } else if (attrIndex == 4) {
                value = typedArray.getDimension(attrIndex, 0.0F);
                type = 7;
            } else if (attrIndex == 5) {
                // A missing float reads as NaN and is still stored, because the boxed value is
                // non-null.
                value = typedArray.getFloat(attrIndex, Float.NaN);
                type = 2;
            } else if (attrIndex == 6) {
                value = typedArray.getInteger(attrIndex, -1);
                type = 1;
            } else if (attrIndex == 9) {
                value = typedArray.getString(attrIndex);
                type = 5;
            } else if (attrIndex == 8) {
                int resourceId = typedArray.getResourceId(attrIndex, -1);
                if (resourceId == -1) {
                    // If the attribute is not a resource reference, it is read as a plain int. The
                    // result is -1 if neither read succeeds.
                    resourceId = typedArray.getInt(attrIndex, -1);
                }
                value = resourceId;
                type = 8;
            }
        }

        // Nothing is stored without both a name and a value. The array is recycled in either case.
        if (attrName != null && value != null) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = type;
            attributeValue.isReference = isReference;
            attributeValue.setValue(value);
            targetMap.put(attrName, attributeValue);
        }

        typedArray.recycle();
    }

    /**
     * Sets the value based on the current type.
     * @param value The value to set.
     */
    public final void setValue(Object value) {
        // Each cast unboxes its Object. A null value or a different boxed type throws, and a value
        // matching no case leaves every field unchanged.
        switch (MathUtils.ordinal(this.type)) {
            case 0:
            case 7:
                this.intValue = (int) value;
                break;
            case 1:
                this.floatValue = (float) value;
                break;
            case 2:
            case 3:
                this.colorValue = (int) value;
                break;
            case 4:
                this.stringValue = (String) value;
                break;
            case 5:
                this.booleanValue = (boolean) value;
                break;
            case 6:
                this.floatValue = (float) value;
        }
    }

    /**
     * Leaves type at 0, so set type before calling setValue.
     */
    public AttributeValue() {}
}
