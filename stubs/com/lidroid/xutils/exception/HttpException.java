/*
 * Stands for xUtils' HttpException (com.lidroid.xutils.exception), which no registry serves: the
 * failure HttpUtils hands to RequestCallBack.onFailure. exceptionCode is the HTTP status, or 0 when
 * the request failed before an answer came.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
