/*
 * Lets Retrofit send String request bodies as text/plain and read response bodies as whole
 * Strings. For any other type, both methods return null, which tells Retrofit to try the next
 * registered converter factory.
 */
package biz.i20.campuzcore.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Common String Converter for Retrofit
 */
public class StringConverterFactory extends Converter.Factory {
    static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                Annotation[] methodAnnotations, Retrofit retrofit) {

        if (String.class.equals(type)) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT_PLAIN, value);
        }

        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            // Reads the entire response body into one String.
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }

        return null;
    }
}
