/*
 * Replacement for xUtils' HttpUtils (com.lidroid.xutils), which no registry serves. It does what the
 * app's callers need of it: sends the request with OkHttp, the body parameters form-encoded as
 * UTF-8, and hands the answer text or the failure to the RequestCallBack on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    /** xUtils' default connect and read timeout. */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * xUtils keeps answers to GET requests in memory for this long. The callers here only POST,
     * and xUtils never caches those, so the value is only kept.
     */
    private long currentHttpCacheExpiry = 60 * 1000;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** Sets the connect and the socket (read) timeout alike, as xUtils' constructor does. */
    public HttpUtils(int connTimeout) {
        configTimeout(connTimeout);
        configSoTimeout(connTimeout);
    }

    /** Sets the connect timeout, in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    /** Sets the socket timeout (waiting for data to read or write), in milliseconds. */
    public HttpUtils configSoTimeout(int timeout) {
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentHttpCacheExpiry = currRequestExpiry;
        return this;
    }

    /**
     * POST sends the body parameters as a form; GET sends no body, as in xUtils. The answer text is
     * read as UTF-8. A status of 300 or more, or an I/O failure, goes to onFailure.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            deliverFailure(callBack, new HttpException(e), e.getMessage());
            return;
        }
        if (method == HttpRequest.HttpMethod.POST) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (String[] pair : params.getBodyParams()) {
                    form.add(pair[0], pair[1] == null ? "" : pair[1]);
                }
            }
            builder.post(form.build());
        } else {
            builder.get();
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliverFailure(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                int code = response.code();
                if (code < 300) {
                    String text = new String(response.body().bytes(), "UTF-8");
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>(code, (T) text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } else {
                    response.body().close();
                    deliverFailure(callBack, new HttpException(code, response.message()), response.message());
                }
            }
        });
    }

    private void deliverFailure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
