// Stands in for Kotlin's Charsets: the character set event text is written in.
package unnamed;

import java.nio.charset.Charset;

public final class Encodings {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
