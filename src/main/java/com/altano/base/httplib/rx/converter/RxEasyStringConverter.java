/*
 * Identity converter that passes the body string through unchanged for string Observables.
 */
package com.altano.base.httplib.rx.converter;

public class RxEasyStringConverter implements RxConverter<String> {

    @Override
    public String convert(String body) throws Exception {
        return body;
    }
}
