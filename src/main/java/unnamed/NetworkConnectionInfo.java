/*
 * Holds a network type and a mobile subtype as a value object. Equality, hash and text all use
 * these two fields, and either field may be null.
 */
package unnamed;

public final class NetworkConnectionInfo extends NetworkInfo2 {

    public final MobileSubtype mobileSubtype;

    public final NetworkType networkType;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof NetworkInfo2) {
            NetworkInfo2 that = (NetworkInfo2) o;
            // Both fields are read after a cast to NetworkConnectionInfo. A null field matches
            // only a null field; otherwise the field's own equals decides.
            return (networkType == null
                            ? ((NetworkConnectionInfo) that).networkType == null
                            : networkType.equals(((NetworkConnectionInfo) that).networkType))
                    && (mobileSubtype == null
                            ? ((NetworkConnectionInfo) that).mobileSubtype == null
                            : mobileSubtype.equals(((NetworkConnectionInfo) that).mobileSubtype));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 1000003 before each XOR, so field order affects the
        // result. With both fields null: 1000003 * 1000003 = 1000006000009, which wraps in int
        // arithmetic to -721379959.
        int h = 1;
        h *= 1000003;
        h ^= networkType == null ? 0 : networkType.hashCode();
        h *= 1000003;
        h ^= mobileSubtype == null ? 0 : mobileSubtype.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "NetworkConnectionInfo{"
                + "networkType="
                + networkType
                + ", "
                + "mobileSubtype="
                + mobileSubtype
                + "}";
    }
}
