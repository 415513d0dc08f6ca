/*
 * A Retrofit converter factory that answers every body type: request bodies always go through
 * JsonRequestBodyConverter and responses always through StringResponseConverter. It never returns
 * null, so Retrofit asks no factory registered after it. Any declared type is therefore treated as
 * a String on both sides.
 */
package app.net.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // The requested type and annotations are ignored, so the value is assumed to be a String.
        return new JsonRequestBodyConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The declared response type is ignored, and each response is read whole as text.
        return new StringResponseConverter();
    }
}
