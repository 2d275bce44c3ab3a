/*
 * As an IOException, it travels the same throws IOException paths as other write failures while
 * still carrying freeBytes for the caller's message.
 */
package unnamed;

import java.io.IOException;

/** Места на носителе меньше, чем нужно экспорту; freeBytes — сколько было свободно. */
public final class NoSpaceException extends IOException {
    public final long freeBytes;

    public NoSpaceException(String message, long freeBytes) {
        super(message);
        this.freeBytes = freeBytes;
    }
}
