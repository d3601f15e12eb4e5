/*
 * Retrofit body converter factory that claims every type, because neither method ever returns
 * null; converter factories added after it are never asked about bodies. Responses declared as
 * String are read whole as text, and every other type goes through the Gson adapter for that exact
 * type. Requests work the same way in reverse.
 */
package com.selterel.livenet.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters: String bodies pass through as text, every other type is read and written
 * as JSON with the given Gson.
 */
public class GsonConverters extends Converter.Factory {

    /**
     * Both media types fix UTF-8, which RequestBody.create uses to encode the string.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");
    private final Gson gson;

    private GsonConverters(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverters create(Gson gson) {
        return new GsonConverters(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The match is by identity with String.class, so CharSequence or Object types take the
        // JSON path.
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        // string() reads the entire body into memory and decodes it with the
                        // charset from Content-Type, using UTF-8 when none is given.
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        // The adapter is looked up once, when Retrofit builds the converter for an endpoint's
        // type, not once per response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // charStream decodes with the body's Content-Type charset. The finally block
                    // releases the connection even when the adapter throws on malformed JSON.
                    return adapter.read(gson.newJsonReader(value.charStream()));
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    return RequestBody.create(TEXT, value);
                }
            };
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Gson picks the adapter from the value's runtime class, so a subclass instance
                // writes its own fields too.
                return RequestBody.create(JSON, gson.toJson(value));
            }
        };
    }
}
