/*
 * Treats the nine floats kept in the inherited state field as a 3x3 matrix and prints them row by
 * row.
 */
package unnamed;

public final class Matrix3x3 extends BillingHelper {

    @Override
    public String toString() {
        // Read in row-major order: indexes 0–2 form the first row, 3–5 the second, 6–8 the third.
        // An array shorter than nine throws ArrayIndexOutOfBoundsException.
        float[] a = (float[]) this.state;
        final String delimeter = ", ";
        return "[\n"
                + "["
                + a[0]
                + delimeter
                + a[1]
                + delimeter
                + a[2]
                + "]\n"
                + "["
                + a[3]
                + delimeter
                + a[4]
                + delimeter
                + a[5]
                + "]\n"
                + "["
                + a[6]
                + delimeter
                + a[7]
                + delimeter
                + a[8]
                + "]\n"
                + "]";
    }

    public Matrix3x3(float[] values) {
        super(values);
    }
}
