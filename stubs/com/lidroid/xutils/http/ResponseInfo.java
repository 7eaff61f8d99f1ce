/*
 * Stands for xUtils' ResponseInfo (com.lidroid.xutils.http), which no registry serves: the answer
 * HttpUtils hands to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
