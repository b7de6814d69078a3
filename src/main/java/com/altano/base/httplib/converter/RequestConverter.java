/*
 * Converts a request value to text with toString(); a null value throws NullPointerException.
 */
package com.altano.base.httplib.converter;

import retrofit2.Converter;

public class RequestConverter implements Converter<Object, String> {
    static final RequestConverter INSTANCE = new RequestConverter();

    @Override
    public String convert(Object value) {
        return value.toString();
    }
}
