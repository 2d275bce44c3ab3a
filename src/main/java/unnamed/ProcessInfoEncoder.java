/*
 * Encodes a process description into a field writer as four named fields: the name as an object,
 * pid and importance as ints, and the default-process flag as a boolean. One shared INSTANCE and
 * static descriptors serve every call.
 */
package unnamed;

import java.io.IOException;

public final class ProcessInfoEncoder implements ScopedMarker {
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();
    public static final FieldDescriptor2 PROCESS_NAME = FieldDescriptor2.of("processName");
    public static final FieldDescriptor2 PID = FieldDescriptor2.of("pid");
    public static final FieldDescriptor2 IMPORTANCE = FieldDescriptor2.of("importance");
    public static final FieldDescriptor2 DEFAULT_PROCESS = FieldDescriptor2.of("defaultProcess");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The argument is cast to BaseProcessInfo and then to ProcessInfo, so any other type
        // throws ClassCastException.
        BaseProcessInfo processInfo = (BaseProcessInfo) obj;
        TypedValueWriter writer = (TypedValueWriter) obj2;
        writer.writeObject(PROCESS_NAME, ((ProcessInfo) processInfo).processName);
        writer.writeInt(PID, ((ProcessInfo) processInfo).pid);
        writer.writeInt(IMPORTANCE, ((ProcessInfo) processInfo).importance);
        writer.writeBoolean(DEFAULT_PROCESS, ((ProcessInfo) processInfo).defaultProcess);
    }
}
