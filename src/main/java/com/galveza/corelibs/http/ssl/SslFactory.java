package com.galveza.corelibs.http.ssl;

/**
 * 与 com.altano.base.httplib.ssl.SslFactory 相同的 https 设置。
 */
public class SslFactory extends com.altano.base.httplib.ssl.SslFactory {
}
