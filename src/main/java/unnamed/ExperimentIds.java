/*
 * Holds two byte arrays and compares, hashes and prints them by content rather than by array
 * identity.
 */
package unnamed;

import java.util.Arrays;

public final class ExperimentIds extends ExperimentIdsBase {
    public final byte[] clearBlob;
    public final byte[] encryptedBlob;

    public ExperimentIds(byte[] clearBlob, byte[] encryptedBlob) {
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }

    @Override
    public String toString() {
        String clearText = Arrays.toString(this.clearBlob);
        return "ExperimentIds{clearBlob=" + clearText + ", encryptedBlob=" + Arrays.toString(this.encryptedBlob) + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ExperimentIdsBase) {
            ExperimentIdsBase that = (ExperimentIdsBase) o;
            // Arrays.equals compares element by element, so two instances holding the same bytes
            // in separate arrays are equal.
            return Arrays.equals(this.clearBlob, ((ExperimentIds) that).clearBlob) && Arrays.equals(this.encryptedBlob, ((ExperimentIds) that).encryptedBlob);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the content hashes of both arrays in field order, so instances that are equal
        // under equals get the same hash.
        int h = 1;
        h *= 1000003;
        h ^= Arrays.hashCode(this.clearBlob);
        h *= 1000003;
        h ^= Arrays.hashCode(this.encryptedBlob);
        return h;
    }
}
