/*
 * Lets one callback subscribe to either an Observable or a Flowable: items go to onSuccess and
 * errors go to onFail. An optional ProgressDialogCallBack is shown on subscribe and hidden on
 * error or completion. Neither the Disposable nor the Subscription is kept, so the callback itself
 * cannot cancel the stream.
 */
package com.altano.base.httplib.callback;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

public abstract class ResponseCallback<T> implements Observer<T>, FlowableSubscriber<T> {
    private ProgressDialogCallBack progressDialogCallBack;

    public ResponseCallback() {
        this(null);
    }

    public ResponseCallback(ProgressDialogCallBack progressDialogCallBack) {
        this.progressDialogCallBack = progressDialogCallBack;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (progressDialogCallBack != null) {
            progressDialogCallBack.showProgressDialog();
        }
    }

    /**
     * The same callback also serves a Flowable: it asks for every item at once.
     */
    @Override
    public final void onSubscribe(@NonNull Subscription s) {
        if (progressDialogCallBack != null) {
            progressDialogCallBack.showProgressDialog();
        }
        s.request(Long.MAX_VALUE);
    }

    @Override
    public final void onNext(@NonNull T t) {
        onSuccess(t);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        // The dialog is hidden before onFail runs, so it closes even if onFail throws.
        if (progressDialogCallBack != null) {
            progressDialogCallBack.hideProgressDialog();
        }
        onFail(e);
    }

    /**
     * Unlike the other callbacks this one is not final, so an override must call super or the
     * dialog stays open.
     */
    @Override
    public void onComplete() {
        if (progressDialogCallBack != null) {
            progressDialogCallBack.hideProgressDialog();
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(Throwable e);

}
