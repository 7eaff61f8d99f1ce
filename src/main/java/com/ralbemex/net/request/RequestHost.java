package com.ralbemex.net.request;

import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.Map;

/**
 * The POST request that ApiRequest.Builder starts. The body is the content, bytes or file when one
 * is given, else params as a form; headers go on the request. The body is wrapped so upload
 * progress reaches the callback. ApiRequest.Builder hands its headers map in the params place, so
 * what callers give setHeaders is posted as the form and what they give setParams goes out as
 * request headers.
 */
class RequestHost extends ApiRequest {
    private MediaType mediaType;
    private String content;
    private byte[] bytes;
    private File file;

    RequestHost(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                MediaType mediaType, String content, byte[] bytes, File file) {
        super(url, tag, params, headers);
        this.mediaType = mediaType;
        this.content = content;
        this.bytes = bytes;
        this.file = file;
    }

    @Override
    protected RequestBody buildBody() {
        if (content != null) {
            return RequestBody.create(mediaType, content);
        }
        if (bytes != null) {
            return RequestBody.create(mediaType, bytes);
        }
        if (file != null) {
            return RequestBody.create(mediaType, file);
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                // A null value has no form encoding and is left out.
                if (item.getValue() != null) {
                    builder.add(item.getKey(), item.getValue());
                }
            }
        }
        return builder.build();
    }

    @Override
    protected RequestBody wrapBody(RequestBody body, ResponseCallback callback) {
        return new ProgressRequestBody(body, new ProgressHandler(this, callback));
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(body);
        addHeaders(builder, headers);
        return builder.build();
    }
}
