/*
 * Runs a prepared HTTP call synchronously when an observer subscribes, and emits the converted
 * response body as a single item. A non-successful status or any thrown exception is reported as
 * an error instead.
 */
package com.altano.base.httplib.rx;

import com.altano.base.httplib.rx.converter.RxConverter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.Response;

class CallFlowableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    private Call call;
    private RxConverter<T> converter;

    public CallFlowableOnSubscribe(Call call, RxConverter<T> converter) {
        this.call = call;
        this.converter = converter;
    }

    @Override
    public void subscribe(ObservableEmitter<T> e) throws Exception {
        try {
            if (!e.isDisposed()) {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory before conversion, and any
                    // exception from the converter is caught below.
                    e.onNext(converter.convert(response.body().string()));
                } else {
                    response.close();
                    e.onError(new Throwable("response is unsuccessful"));
                }
            }
        } catch (Throwable t) {
            // Errors are forwarded only while the subscriber is still attached.
            if (!e.isDisposed()) {
                e.onError(t);
            }
        } finally {
            e.onComplete();
        }
    }
}
