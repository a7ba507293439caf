package com.valneria.igo.net;

import f.b0;
import f.d0;
import f.v;

import j.e_2;
import j.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class TextConverterFactory extends e_2.a_2 {

    private static final v TEXT_PLAIN = v.c("text/plain");

    @Override
    public e_2<String, b0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
        // Only the exact String type is handled, and String bodies are sent as text/plain.
        // Returning null leaves every other type to the next factory.
        if (String.class.equals(type)) {
            return s -> b0.d(TEXT_PLAIN, s);
        }
        return null;
    }

    @Override
    public e_2<d0, ?> b(Type type, Annotation[] annotations, n retrofit) {
        if (String.class.equals(type)) {
            return d -> d.M();
        }
        return null;
    }
}
