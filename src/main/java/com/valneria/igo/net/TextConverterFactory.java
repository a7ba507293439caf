/*
 * Lets Retrofit send and receive String bodies as plain text. For every other type both methods
 * return null, so Retrofit moves on to the next registered factory.
 */
package com.valneria.igo.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class TextConverterFactory extends Converter.Factory {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    @Override
    public Converter<String, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            // Sent as text/plain. Since the media type has no charset, OkHttp encodes the string
            // as UTF-8.
            return s -> RequestBody.create(TEXT_PLAIN, s);
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            // string() reads the whole body into memory and closes it.
            return d -> d.string();
        }
        return null;
    }
}
