/*
 * Converts camera2 values into primitive arrays through static methods only; the private
 * constructor keeps the class from being instantiated.
 */
package unnamed;

import android.hardware.camera2.params.ColorSpaceTransform;
import android.util.Rational;

import java.util.List;

/** Conversions between camera2 values and plain arrays. */
public final class ArrayConversions {
    private ArrayConversions() {
    }

    /** The nine elements of the matrix, row by row; null for a null matrix. */
    public static double[] transformToArray(ColorSpaceTransform transform) {
        if (transform == null) {
            return null;
        }
        double[] values = new double[9];
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // getElement takes the column first, so this loop walks the matrix row by row: row
                // 1, column 2 lands at index 5.
                Rational element = transform.getElement(column, row);
                values[row * 3 + column] = element.doubleValue();
            }
        }
        return values;
    }

    /**
     * Each element must be a Number, or a ClassCastException follows; intValue truncates, so 2.9
     * becomes 2.
     */
    public static int[] toIntArray(List values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Number) values.get(i)).intValue();
        }
        return result;
    }
}
