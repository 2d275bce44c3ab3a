/*
 * Writes one value of a given type for a field descriptor; every method returns a TypedValueWriter
 * so calls can be chained, and any of them may throw IOException.
 */
package unnamed;

import java.io.IOException;

// 按字段描述符写入各类型值的接口。
public interface TypedValueWriter {
    TypedValueWriter writeObject(FieldDescriptor2 descriptor, Object value) throws IOException;

    TypedValueWriter writeBoolean(FieldDescriptor2 descriptor, boolean value) throws IOException;

    TypedValueWriter writeInt(FieldDescriptor2 descriptor, int value) throws IOException;

    TypedValueWriter writeDouble(FieldDescriptor2 descriptor, double value) throws IOException;

    TypedValueWriter writeLong(FieldDescriptor2 descriptor, long value) throws IOException;
}
