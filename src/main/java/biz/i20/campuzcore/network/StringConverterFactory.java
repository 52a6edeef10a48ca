package biz.i20.campuzcore.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import k.h0;
import k.j0;

import retrofit2.h_2;

/**
 * Common String Converter for Retrofit
 */
public class StringConverterFactory extends h_2.a {
    static final k.b0 TEXT_PLAIN = k.b0.d("text/plain");

    @Override
    public h_2<?, h0> c(Type type, Annotation[] parameterAnnotations,
                                Annotation[] methodAnnotations, retrofit2.t retrofit) {

        // Only the exact String type matches; every other type gets null here and in the method
        // below.
        if (String.class.equals(type)) {
            return value -> h0.c(TEXT_PLAIN, value);
        }

        return null;
    }

    @Override
    public h_2<j0, ?> d(Type type, Annotation[] annotations, retrofit2.t retrofit) {
        if (String.class.equals(type)) {
            return j0::k;
        }

        return null;
    }
}
