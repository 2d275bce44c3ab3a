/*
 * Single-method source a sidecar writer asks for its output stream.
 */
package unnamed;

import java.io.OutputStream;

/** Hands out the stream a sidecar is written to; null when there is none. */
public interface StreamSource {
    OutputStream openStream();
}
