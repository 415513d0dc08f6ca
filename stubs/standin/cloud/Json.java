/*
 * Stand-in for the cloud of this app: small Gson helpers shared by the cloud stand-in's files.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Json {

    static final Gson GSON = new Gson();

    private Json() {
    }

    /** An object from key/value pairs; values may be JsonElements, strings, numbers, lists or maps. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    /** The object, or null when the text is not a JSON object. */
    static JsonObject parseObj(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    /** Text of a value: a string as it is, a number as digits, an object or array as JSON text. */
    static String str(JsonObject o, String key) {
        if (!has(o, key)) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static long lng(JsonObject o, String key, long def) {
        if (!has(o, key)) {
            return def;
        }
        JsonElement e = o.get(key);
        if (!e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        try {
            return p.isNumber() ? p.getAsLong() : (long) Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static int num(JsonObject o, String key, int def) {
        return (int) lng(o, key, def);
    }

    /** Ids from a JSON array of numbers or from a comma-separated string ("5,7"). */
    static List<Integer> ints(JsonElement e) {
        List<Integer> ids = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return ids;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    try {
                        ids.add((int) Double.parseDouble(item.getAsString().trim()));
                    } catch (NumberFormatException ignored) {
                        // skips an entry that is no number
                    }
                }
            }
            return ids;
        }
        for (String part : e.getAsString().split(",")) {
            if (!part.trim().isEmpty()) {
                try {
                    ids.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException ignored) {
                    // skips an entry that is no number
                }
            }
        }
        return ids;
    }

    static List<Integer> ints(JsonObject o, String key) {
        return has(o, key) ? ints(o.get(key)) : new ArrayList<Integer>();
    }

    static JsonObject objAt(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray arrAt(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A JSON object given either as an object or as JSON text inside a string. */
    static JsonObject objOrText(JsonObject o, String key) {
        if (!has(o, key)) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        return e.isJsonPrimitive() ? parseObj(e.getAsString()) : null;
    }
}
