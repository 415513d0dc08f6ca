/*
 * A Gson TypeToken that captures LinkedHashMap<String, String>, so JSON objects deserialize into
 * string maps that keep key order.
 */
package app.parse;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public final class MapTypeToken extends TypeToken<LinkedHashMap<String, String>> {
}
