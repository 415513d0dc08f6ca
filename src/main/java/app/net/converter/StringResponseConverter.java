/*
 * Reads a whole response body as a String, and the finally block closes the body even when reading
 * fails.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            // string() decodes by the Content-Type charset, or UTF-8 when none is given, and loads
            // the full body into memory.
            return value.string();
        } finally {
            value.close();
        }
    }
}
