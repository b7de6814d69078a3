/*
 * Turns a response body string into the value an Observable emits; a thrown exception becomes an
 * error for the subscriber.
 */
package com.altano.base.httplib.rx.converter;

public interface RxConverter<T> {
    T convert(String body) throws Exception;
}
