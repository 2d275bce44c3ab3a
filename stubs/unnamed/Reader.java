// Stands in for protobuf's Reader: the field-by-field source a schema merges a message from.
package unnamed;

public interface Reader {
}
