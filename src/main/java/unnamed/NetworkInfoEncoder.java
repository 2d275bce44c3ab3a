/*
 * Stateless singleton encoder that writes a network connection's type and mobile subtype, in that
 * order, to a typed writer under the keys "networkType" and "mobileSubtype".
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements ScopedMarker {

    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldDescriptor2 NETWORK_TYPE_KEY = FieldDescriptor2.of("networkType");
    public static final FieldDescriptor2 MOBILE_SUBTYPE_KEY = FieldDescriptor2.of("mobileSubtype");

    /**
     * The first argument must be a NetworkConnectionInfo and the second a TypedValueWriter; it is
     * cast again for each field.
     */
    @Override // unnamed.ScopedMarker
    public final void encode(Object obj, Object obj2) throws IOException {
        ((TypedValueWriter) obj2).writeValue(NETWORK_TYPE_KEY, ((NetworkConnectionInfo) ((NetworkInfo2) obj)).networkType);
        ((TypedValueWriter) obj2).writeValue(MOBILE_SUBTYPE_KEY, ((NetworkConnectionInfo) ((NetworkInfo2) obj)).mobileSubtype);
    }
}
