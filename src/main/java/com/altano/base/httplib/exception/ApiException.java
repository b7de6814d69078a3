/*
 * An unchecked exception carrying an error code and a user-facing message. getMessage returns the
 * message field, so an exception built from a throwable alone has a null message and the code as
 * given.
 */
package com.altano.base.httplib.exception;

/**
 * 接口异常：code 为错误码，message 为提示给用户的文字。
 */
public class ApiException extends RuntimeException {

    public int code;
    public String message;

    public ApiException() {
        this("");
    }

    public ApiException(String message) {
        super(message);
        this.message = message;
    }

    public ApiException(int code, String message) {
        this(message);
        this.code = code;
    }

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
