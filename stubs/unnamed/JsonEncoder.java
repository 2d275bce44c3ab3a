// Stands in for firebase-encoders-json's data encoder: writes an object's public fields as a JSON object, nested objects as objects.
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEncoder {
    public static final JsonEncoder INSTANCE = new JsonEncoder();

    public String encode(Object value) {
        try {
            return toJson(value).toString();
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException("Couldn't encode " + value, e);
        }
    }

    private Object toJson(Object value) throws JSONException, IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Enum) {
            return value == null ? JSONObject.NULL : value instanceof Enum ? value.toString() : value;
        }
        JSONObject json = new JSONObject();
        // Reflects over public instance fields, while the Firebase JSON encoder encodes only
        // through its registered encoders.
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                json.put(field.getName(), toJson(field.get(value)));
            }
        }
        return json;
    }
}
