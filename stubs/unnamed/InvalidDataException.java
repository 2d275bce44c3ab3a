// Stands in for protobuf's InvalidProtocolBufferException: input that cannot be a valid message.
package unnamed;

import java.io.IOException;

public final class InvalidDataException extends IOException {
    public InvalidDataException(String message) {
        super(message);
    }
}
