// Stands in for firebase-encoders-json's object encoder context: writes a value as JSON, an object's public fields as members.
package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public final class JsonEncoderContext {
    public final JsonWriter jsonWriter;
    public final Map encoders;
    public final Map valueEncoders;
    public final Object defaultEncoder;
    public final boolean skipNulls;

    public JsonEncoderContext(Writer writer, Map encoders, Map valueEncoders, Object defaultEncoder, boolean skipNulls) {
        this.jsonWriter = new JsonWriter(writer);
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.defaultEncoder = defaultEncoder;
        this.skipNulls = skipNulls;
    }

    public JsonEncoderContext add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof String || value instanceof Enum) {
            jsonWriter.value(value.toString());
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection) value) add(item);
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Object entry : ((Map) value).entrySet()) {
                Object member = ((Map.Entry) entry).getValue();
                if (member == null && skipNulls) continue;
                // Any key goes through String.valueOf here, while the Firebase context rejects a
                // map whose keys are not strings.
                jsonWriter.name(String.valueOf(((Map.Entry) entry).getKey()));
                add(member);
            }
            jsonWriter.endObject();
        } else {
            // The encoders, valueEncoders and defaultEncoder are kept but never consulted, so such
            // objects are written by reflection, while the Firebase context encodes them through
            // those encoders.
            jsonWriter.beginObject();
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object member;
                try {
                    member = field.get(value);
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
                if (member == null && skipNulls) continue;
                jsonWriter.name(field.getName());
                add(member);
            }
            jsonWriter.endObject();
        }
        return this;
    }

    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
