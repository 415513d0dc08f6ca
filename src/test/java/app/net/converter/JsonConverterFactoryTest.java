/*
 * Tests the JSON converter factory without a network call. Its request converter must turn a JSON
 * string into a UTF-8 body typed application/json;charset=UTF-8. Its response converter must
 * return the body text and close the source. A last test feeds RequestCallback a successful reply
 * that lacks an envelope key and expects the status to be ERROR_100's code string.
 */
package app.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.RequestCallback;
import com.dradafen.sdk.common.Error;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterFactoryTest {

    /**
     * Retrofit only builds with a base URL; this one is never called and serves only as the
     * argument the factory methods take.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();

    @SuppressWarnings("unchecked")
    @Test
    public void requestBodyIsTheJsonTextInUtf8() throws Exception {
        Converter<String, RequestBody> converter = (Converter<String, RequestBody>) new JsonConverterFactory()
                .requestBodyConverter(Object.class, new Annotation[0], new Annotation[0], retrofit);
        // The non-ASCII characters give the byte check its meaning: they read back equal through
        // readUtf8 only if the body was written as UTF-8.
        String json = "{\"hA\":\"客厅\",\"hB\":\"é\"}";
        RequestBody body = converter.convert(json);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals(json, buffer.readUtf8());
        assertEquals("application/json;charset=UTF-8", body.contentType().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void responseIsReadAsTextAndClosed() throws Exception {
        Converter<ResponseBody, String> converter = (Converter<ResponseBody, String>) new JsonConverterFactory()
                .responseBodyConverter(Integer.class, new Annotation[0], retrofit);
        // A one-element array lets the anonymous source record the close call.
        final boolean[] closed = {false};
        Buffer content = new Buffer().writeUtf8("{\"hRA\":200}");
        BufferedSource source = Okio.buffer(new ForwardingSource(content) {
            @Override
            public void close() throws java.io.IOException {
                closed[0] = true;
                super.close();
            }
        });
        // The length is the buffer's size before any reading, so the body reports the real content
        // length.
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), content.size(), source);
        assertEquals("{\"hRA\":200}", converter.convert(body));
        assertTrue(closed[0]);
    }

    @Test
    public void replyLackingAnEnvelopeKeyStillReachesTheCaller() {
        final String[] status = {null};
        new RequestCallback() {
            @Override
            public void onResult(Throwable throwable, String s, String data) {
                status[0] = s;
            }
        }.onResponse(null, Response.success("{\"hRA\":\"1\",\"hRC\":\"x\"}"));
        assertEquals(Error.ERROR_100.getCodeStr(), status[0]);
    }
}
