package app.util;

/**
 * Starts a StringBuilder with a first piece of text; start, of, create and builder are the same
 * factory under the names the callers use.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text == null ? "null" : text);
    }

    public static StringBuilder of(String text) {
        return start(text);
    }

    public static StringBuilder create(String text) {
        return start(text);
    }

    public static StringBuilder builder(String text) {
        return start(text);
    }

    /** For example concat("u/", 12) gives "u/12". */
    public static String concat(String prefix, int n) {
        return start(prefix).append(n).toString();
    }
}
