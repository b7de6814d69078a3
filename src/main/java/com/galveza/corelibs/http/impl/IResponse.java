/*
 * Marker type with no methods; the request callback interface extends it.
 */
package com.galveza.corelibs.http.impl;

public interface IResponse {

}
