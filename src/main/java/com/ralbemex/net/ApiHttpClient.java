package com.ralbemex.net;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Apache client that HttpRequestThread sends one request with and then shuts down. Connect and
 * read time out after 30 s, so a dead server ends in ConnectTimeoutException or an IOException.
 */
public class ApiHttpClient extends DefaultHttpClient {

    public ApiHttpClient(Context context) {
        super();
        HttpConnectionParams.setConnectionTimeout(getParams(), 30000);
        HttpConnectionParams.setSoTimeout(getParams(), 30000);
    }

    public HttpResponse executeRequest(HttpUriRequest request) throws IOException {
        return execute(request);
    }

    public void shutdown() {
        getConnectionManager().shutdown();
    }
}
