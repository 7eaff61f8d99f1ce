/*
 * Sends HTTP requests through the HttpManager singleton and its OkHttpClient. execute runs
 * prepare, which builds the body, lets a subclass wrap it for the callback, then builds the
 * Request. Only after that does execute hand the request to HttpManager.sendRequest. The Builder
 * collects the url, params and headers, and enqueue creates and runs a RequestHost in one step.
 */
package com.ralbemex.net.request;

import com.ralbemex.net.HttpManager;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.Map;

public abstract class ApiRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    // 参数请求体
    protected RequestBody body;
    protected Request request;
    protected HttpManager manager;
    protected OkHttpClient client;

    protected ApiRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        manager = HttpManager.getInstance();
        client = manager.getClient();
    }

    protected abstract RequestBody buildBody();

    protected abstract Request buildRequest();

    protected void prepare(ResponseCallback callback) {
        body = buildBody();
        // Wrapping comes before buildRequest, so body already holds the wrapped value when the
        // request is built; the default wrapBody returns the body unchanged.
        body = wrapBody(body, callback);
        request = buildRequest();
    }

    protected RequestBody wrapBody(RequestBody body, ResponseCallback callback) {
        return body;
    }

    public void execute(ResponseCallback callback) {
        prepare(callback);
        manager.sendRequest(request, callback);
    }

    protected void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (builder == null) {
            throw new IllegalArgumentException("builder can not be empty!");
        }
        Headers.Builder hb = new Headers.Builder();
        // Null or empty headers leave the builder untouched; otherwise builder.headers replaces
        // any headers it already had with these.
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                hb.add(key, headers.get(key));
            }
            builder.headers(hb.build());
        }
    }

    public static class Builder {
        private String url;
        private Object tag;
        private Map<String, String> params;
        private Map<String, String> headers;
        // Body
        private MediaType mediaType;
        private String content;
        private byte[] bytes;
        private File file;
        private int uploadType = -1;

        public Builder() {

        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * The request is sent before this returns. tag, mediaType, content, bytes and file have no
         * setters here, so they are passed as null.
         */
        public ApiRequest enqueue(ResponseCallback callback) {
            RequestHost host = new RequestHost(url, tag, headers, params, mediaType, content, bytes, file);
            host.execute(callback);
            return host;
        }
    }
}
