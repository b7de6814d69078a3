/*
 * A Retrofit converter factory that hands back String responses as raw text and converts every
 * parameter to a string through RequestConverter.INSTANCE.
 */
package com.altano.base.httplib.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 接口返回体按字符串交给调用方，@Query/@Field 等参数按 toString 发送。
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws java.io.IOException {
                    try {
                        return value.string();
                    } finally {
                        // Closing in finally frees the connection even if reading the text fails.
                        value.close();
                    }
                }
            };
        }
        // Null tells Retrofit to try the next factory for non-String types.
        return null;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returned for every type, so later factories are never asked for string conversion.
        return RequestConverter.INSTANCE;
    }
}
