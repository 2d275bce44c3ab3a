/*
 * Chainable writer of boolean and string values; each call may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface FieldWriter {
    FieldWriter writeBoolean(boolean value) throws IOException;
    FieldWriter writeString(String literal) throws IOException;
}
