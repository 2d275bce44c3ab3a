/*
 * Stateless singleton encoder that writes an identifier holder's single identifier value to a
 * typed writer under the key "identifier".
 */
package unnamed;

import java.io.IOException;

public final class IdentifierEncoder implements ScopedMarker {

    public static final IdentifierEncoder INSTANCE = new IdentifierEncoder();
    public static final FieldDescriptor2 IDENTIFIER_KEY = FieldDescriptor2.of("identifier");

    /**
     * The first argument must be the holder (an IdentifierData) and the second the writer; other
     * types fail with ClassCastException.
     */
    @Override // unnamed.ScopedMarker
    public final void encode(Object obj, Object obj2) throws IOException {
        ((TypedValueWriter) obj2).writeValue(IDENTIFIER_KEY, ((IdentifierData) ((IdentifierHolder) obj)).identifier);
    }
}
