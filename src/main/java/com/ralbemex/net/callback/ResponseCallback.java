/*
 * Serves as the base for request callbacks and records, at construction, the concrete type given
 * for T in responseType. Subclasses implement onError, onSuccess and onMessage. The progress,
 * header, start and finish hooks do nothing by default. stringCallback is a shared instance that
 * ignores everything.
 */
package com.ralbemex.net.callback;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ResponseCallback<T> {

    public static final ResponseCallback<String> stringCallback = new StringCallback();

    public Type responseType;

    public ResponseCallback() {
        responseType = resolveTypeArgument(this.getClass());
    }

    /**
     * Reads the type argument from the immediate superclass: new ResponseCallback<Foo>(){} yields
     * Foo, canonicalized by Gson's $Gson$Types. A raw subclass, or a subclass of a non-generic
     * subclass, finds a plain Class there and throws.
     */
    static Type resolveTypeArgument(final Class<?> clazz) {
        Type superClass = clazz.getGenericSuperclass();

        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        ParameterizedType parameterized = (ParameterizedType) superClass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 响应进度每次更新调用
     */
    public void onProgress(float progress) {
    };

    /**
     * 错误回调
     */
    public abstract void onError(Request request, Exception e);

    /**
     * 请求成功回调
     */
    public abstract void onSuccess(T t) throws XmlPullParserException, IOException;

    /**
     * 请求消息
     */
    public abstract void onMessage(final String message);

    /**
     * 请求头信息
     */
    public void onResponseHeader(final String key, final String value){};

    public void onStart(Request request) {

    }

    public void onFinish() {

    }
}
