/*
 * Generic response envelope holding a message, a numeric status and a typed result payload.
 */
package com.android.ayplatform.http;

public class AyResponse<T> {
    public String msg;
    public int status;
    public T result;
}
