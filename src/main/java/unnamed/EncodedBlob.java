/*
 * Holds an int id and a flag together with a byte array kept by reference.
 */
package unnamed;

public final class EncodedBlob {
    public final int idValue;
    public final byte[] data;
    public final boolean flag;
    public EncodedBlob(int idValue, boolean flag, byte[] data) {
        this.idValue = idValue;
        this.data = data;
        this.flag = flag;
    }
}
