/*
 * Builds a TLS socket factory with the platform's default key managers, trust managers and random
 * source, as the nulls passed to init select.
 */
package com.altano.base.httplib.ssl;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * https 连接用的 SSLSocketFactory，信任系统默认的证书。
 */
public class SslFactory {

    public static SSLSocketFactory getHttpsSSL() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
