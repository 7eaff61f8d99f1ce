/*
 * Runs one HTTP request on its own thread and hands the response to subclass hooks. run builds a
 * GET or POST, adds a cached validator header when caching is on, and attaches the buildEntity
 * body for POST. It calls onRequest, executes the request, and routes the result. A 304 with a
 * cached copy replays that copy into parseStream, other non-200 codes go to onStatusError, and a
 * 200 goes through onResponse and parseStream, with cache save or eviction. Every exception
 * becomes an onException call with a type label.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralbemex.data.ContentCache;
import com.ralbemex.database.ContentCacheDao;
import com.ralbemex.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 请求的线程
 */
public abstract class HttpRequestThread extends Thread {

    /**
     * 请求地址
     */
    protected String url;
    /**
     * 运行上下文对象
     */
    protected Context context;
    /**
     * 是否正在运行
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * handler对象
     */
    private Handler handler;
    /**
     * httpMethod
     */
    private String method = "POST";

    /**
     * 请求次数
     */
    private int requestCount = 0;

    /**
     * A new one is built on each run and kept in a field across the try block.
     */
    private HttpUriRequest request;

    /**
     * Closed in finally. When the response was cached, it has already been read to the end into a
     * string.
     */
    private InputStream responseStream;

    // cache
    private boolean useCache = false;
    /**
     * Selects which response header is saved as the cache validator, Last_Modified by default.
     */
    private ContentCache.CachePolicy cachePolicy = ContentCache.CachePolicy.Last_Modified;
    ContentCacheDao cacheStore;
    private String cacheKey;
    /**
     * Filled by applyCacheHeaders. It stays null when caching is off or nothing is stored under
     * cacheKey, which also disables the 304 replay path.
     */
    private ContentCache cache;
    /**
     * Server Date header from the last response, if it had one.
     */
    private String responseDate;

    public HttpRequestThread(Context context, Handler handler, String method, String url) {
        // Only the application context is kept, so the passed context is not referenced after
        // construction.
        this.context = context.getApplicationContext();
        this.handler = handler;
        setMethod(method);
        this.url = url;
    }

    protected void setMethod(String method) {
        this.method = method;
    }

    abstract protected String getRequestTag();

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 判斷request是否在執行中。
     *
     * @return boolean 是否在執行中。
     */
    public boolean isRunning() {
        return running.get();
    }

    /**
     * The DAO is created on first use and reused. The stored entry's validator is sent under the
     * paired request header name; when no pairing exists, no header is added.
     */
    private void applyCacheHeaders(HttpUriRequest request) {
        if (cacheStore == null) {
            cacheStore = ContentCacheDao.getInstance(getContext());
        }
        cache = cacheStore.getCache(cacheKey);
        if (cache != null) {
            String headerName = ContentCache.getPairedResponseHeader(cache.getHeaderName());
            if (headerName != null) {
                request.addHeader(headerName, cache.getHeaderValue());
            }
        }
    }

    /**
     * No Cache-Control header means cacheable. A value containing no-cache or no-store, e.g.
     * "private, no-store", means not cacheable.
     */
    private boolean isCacheable(HttpResponse response) {
        Header header = response.getFirstHeader("Cache-Control");
        return header == null
                || !(header.getValue().contains("no-cache") || header.getValue().contains("no-store"));
    }

    /**
     * 注册https的SchemeRegistry
     */
    private void registerHttpsScheme(DefaultHttpClient httpclient) {
        try {
            KeyStore trustStore = null;
            SSLSocketFactory sslFactory = new SSLSocketFactory(trustStore);
            sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            Scheme sch = new Scheme("https", sslFactory, 443);
            // Registers the factory for https on port 443 in this client's registry. Setup
            // exceptions are only printed.
            httpclient.getConnectionManager().getSchemeRegistry().register(sch);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Without context, handler or url the thread ends silently: no hook is called and running
        // stays false.
        if (context == null || handler == null || url == null) {
            return;
        }
        running.set(true);
        // 降低線程優先級
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // 建立客戶端
        ApiHttpClient httpClient;
        try {
            // If building the configured client throws IOException, a plain ApiHttpClient for the
            // same context is used instead.
            httpClient = Utility.createHttpClient(context);
        } catch (IOException e) {
            httpClient = new ApiHttpClient(context);
        }
        if (url.startsWith("https://")) {
            registerHttpsScheme(httpClient);
        }
        try {
            // 取得request物件
            if (method.equals("POST")) {
                request = new HttpPost(url);
            } else if (method.equals("GET")) {
                request = new HttpGet(url);
            } else {
                // Caught by the generic Exception clause below, so an unsupported method reaches
                // onException with the label "Exception".
                throw new IllegalArgumentException("Unsupported method: " + method);
            }
            // Must run before execution so the conditional header is sent. It also fills cache,
            // which the 304 branch depends on.
            if (useCache) {
                applyCacheHeaders(request);
            }
            // 設定壓縮
            request.setHeader("Accept-Encoding", "gzip");
            // 如果是發POST時加上entity
            if (method.equals("POST")) {
                // Only POST gets a body. A null entity sends the POST without one.
                HttpEntity entity = buildEntity();
                if (entity != null) {
                    ((HttpPost) request).setEntity(entity);
                }
            }
            // 在真正執行request前，給一個override的機會
            onRequest(request);
            // onRequest has run after buildEntity, so subclasses can add headers computed while
            // building the body.
            HttpResponse response = httpClient.executeRequest(request);
            Header dateHeader = response.getFirstHeader("Date");
            if (dateHeader != null) {
                // Server response date
                responseDate = dateHeader.getValue();
            }
            int responseCode = response.getStatusLine().getStatusCode();
            // A 304 is honoured only when a cache entry was loaded. Without one it goes to
            // onStatusError like any other non-200 code.
            if (responseCode == HttpStatus.SC_NOT_MODIFIED && cache != null) {
                // handle http not modified
                String data = cache.getContent();
                if (!TextUtils.isEmpty(data)) {
                    parseStream(new ByteArrayInputStream(data.getBytes("UTF-8")));
                } else {
                    // An empty cached body can't be replayed, so the entry is dropped and the 304
                    // is reported as a status error.
                    cacheStore.deleteByKey(cacheKey);
                    onStatusError(responseCode);
                }
            } else if (responseCode != HttpStatus.SC_OK) {
                onStatusError(responseCode);
            } else {
                // 在真的要從response取資料前，給一個override的機會
                onResponse(response);
                // 取的response的stream
                responseStream = Utility.getResponseStream(response.getEntity());
                // 解析response的stream
                if (useCache && isCacheable(response)) {
                    // The body is read fully into a string so it can be both stored and parsed,
                    // with UTF-8 assumed when turning it back into bytes.
                    String content = Utility.streamToString(responseStream);
                    Header cacheHeader = response.getFirstHeader(ContentCache.getResponseHeaderByCachePolicy(cachePolicy));
                    // Saved only when the response carries the header chosen by cachePolicy.
                    // Otherwise the body is still parsed but nothing is stored.
                    if (cacheHeader != null) {
                        String cacheValue = cacheHeader.getValue();
                        ContentCache savedCache = new ContentCache(cacheKey, cacheHeader.getName(), cacheValue, content);
                        cacheStore.saveCache(savedCache);
                    }
                    parseStream(new ByteArrayInputStream(content.getBytes("UTF-8")));
                } else if (useCache && !isCacheable(response)) {
                    // 剛剛緩存了服務器不給緩存了
                    cacheStore.deleteByKey(cacheKey);
                    // The live stream is parsed directly here, since nothing needs to be kept.
                    parseStream(responseStream);
                } else {
                    parseStream(responseStream);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // The more specific IOException subclasses are caught before IOException so each keeps
            // its own label.
            onException("UnsupportedEncodingException", e);
        } catch (ConnectTimeoutException e) {
            onException("ConnectTimeoutException", e);
        } catch (ClientProtocolException e) {
            onException("ClientProtocolException", e);
        } catch (UnknownHostException e) {
            onException("UnknownHostException", e);
        } catch (IOException e) {
            onException("IOException", e);
        } catch (XmlPullParserException e) {
            onException("XmlPullParserException", e);
        } catch (Exception e) {
            onException("Exception", e);
        } finally {
            // Cleared before the client shuts down, so isRunning already reports false during
            // cleanup.
            running.set(false);
            if (httpClient != null) {
                httpClient.shutdown();
            }
            if (responseStream != null) {
                // A failure while closing is ignored, because the response has already been
                // handled.
                try {
                    // 客户端主动关闭流
                    responseStream.close();
                } catch (IOException e) {
                }
            }
            // Counts every finished run, successful or not.
            requestCount++;
        }
    }

    /**
     * Called only for POST, before onRequest. Returning null sends no body.
     */
    protected abstract HttpEntity buildEntity() throws UnsupportedEncodingException;

    protected void onRequest(HttpUriRequest request) {

    }

    protected void onResponse(HttpResponse response) {

    }

    /**
     * Receives any non-200 status, and 304 when no usable cached copy exists.
     */
    abstract protected void onStatusError(int statusCode);

    abstract protected void parseStream(InputStream stream) throws XmlPullParserException, IOException;

    abstract protected void onException(String errorType, Exception e);

    public boolean isStreaming() {
        return false;
    }
}
