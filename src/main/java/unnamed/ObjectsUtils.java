package unnamed;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ObjectsUtils {
    /**
     * Converts a value to what org.json stores: null becomes JSONObject.NULL, collections and
     * arrays JSONArray, maps JSONObject (string keys), boxed primitives and strings stay, other
     * java.* values become their toString, and anything else null.
     */
    public static Object toJsonValue(Object value) {
        if (value == null) return JSONObject.NULL;
        if (value instanceof JSONArray || value instanceof JSONObject || value.equals(JSONObject.NULL)) return value;
        try {
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection) value) array.put(toJsonValue(item));
                return array;
            }
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) array.put(toJsonValue(Array.get(value, i)));
                return array;
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                    object.put((String) entry.getKey(), toJsonValue(entry.getValue()));
                }
                return object;
            }
            if (value instanceof Boolean || value instanceof Byte || value instanceof Character
                    || value instanceof Double || value instanceof Float || value instanceof Integer
                    || value instanceof Long || value instanceof Short || value instanceof String) {
                return value;
            }
            if (value.getClass().getPackage().getName().startsWith("java.")) return value.toString();
        } catch (JSONException ignored) {
        }
        return null;
    }

    /** Throws when toIndex is past the end of an array of the given size. */
    public static void checkRangeEnd(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /** The library's kind-0 service; nothing here reads it. */
    public static Object create(Context context) {
        return new Object();
    }
}
