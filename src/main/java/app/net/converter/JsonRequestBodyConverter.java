/*
 * Converts a String into a JSON RequestBody. The text is encoded as UTF-8 into an okio Buffer, and
 * the bytes are wrapped with the application/json;charset=UTF-8 media type.
 */
package app.net.converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class JsonRequestBodyConverter implements Converter<String, RequestBody> {

    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json;charset=UTF-8");

    public static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public RequestBody convert(String value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), UTF8);
        outputStreamWriter.write(value);
        // Closing the writer flushes its encoder into the buffer; reading the bytes before this
        // would lose any characters still held in the writer.
        outputStreamWriter.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
