/*
 * Unsupported-operation error that carries the missing field's descriptor; its message is "Missing
 * " followed by the field's string form, or "null".
 */
package unnamed;

public final class MissingFieldException extends UnsupportedOperationException {
    public final FieldDescriptor field;

    public MissingFieldException(FieldDescriptor fieldDescriptor) {
        this.field = fieldDescriptor;
    }

    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.field));
    }
}
