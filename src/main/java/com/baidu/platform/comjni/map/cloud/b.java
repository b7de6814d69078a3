package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * Callback of a cloud request: failures are reported to the owner with a status code,
 * a successful response is stored and handed to the owner directly or posted through its handler.
 */
class b extends HttpClient.ProtoResultCallback {
    final a a_3;

    b(a outer) {
        this.a_3 = outer;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        // A network error reports -3 to a_3; every other failure state reports 1.
        if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
            a.access$6700(a_3, -3);
        } else {
            a.access$6700(a_3, 1);
        }
    }

    @Override
    public void onSuccess(final String response) {
        a_3.h = response;
        // When a_3.a() is false, the response is posted through a_3.g instead of going to f
        // directly.
        if (a_3.a()) {
            a_3.f(response);
        } else {
            a_3.g.post(new c(this, response));
        }
    }
}
