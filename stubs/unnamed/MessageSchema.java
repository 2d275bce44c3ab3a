// Stands in for protobuf's Schema: writes a message of its type through a writer.
package unnamed;

public interface MessageSchema {
    void writeTo(Object message, CompositeHelper writer);
}
