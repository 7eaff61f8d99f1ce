/*
 * Runs a JDK HttpServer on the loopback address with canned answers per path, and sends requests
 * to it through ApiRequest.Builder. Outcomes land in two places. The server's handler threads
 * append to the synchronized received list. Callbacks append to calls from the main thread, which
 * next() drives by idling the main looper until an outcome arrives. Each test reads outcomes in
 * the order it sent its requests.
 */
package com.ralbemex.net.request;

import android.content.Context;
import android.os.Looper;

import com.ralbemex.credit.AppRun;
import com.ralbemex.credit.IntroActivity;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.AppConfig;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests sent through ApiRequest.Builder, as the screens send them, to a server on 127.0.0.1;
 * every answer must reach the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private HttpServer server;
    private String base;
    /** What the server was sent: method, content type and body of the last request. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and base is built below from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/credit/appStart.go", ex -> answer(ex, 200,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Resp code=\"1\" desc=\"成功\"><Loan/></Resp>"));
        // data is a JSON string that itself holds JSON; the success below gets that inner text,
        // {"wxyj":3}, unescaped.
        server.createContext("/credit/calculate.go", ex -> answer(ex, 200,
                "{\"code\":\"1\",\"desc\":\"成功\",\"data\":\"{\\\"wxyj\\\":3}\"}"));
        // Code 0 with a desc is expected to reach onMessage with that desc.
        server.createContext("/credit/area.go", ex -> answer(ex, 200, "{\"code\":\"0\",\"desc\":\"无此城市\"}"));
        // A 500 answer is expected to reach onError as a RuntimeException whose message is the
        // body text.
        server.createContext("/credit/broken.go", ex -> answer(ex, 500, "server down"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void introScreenStoresWhatTheServerSends() throws Exception {
        // The program's own join: IntroActivity asks appStart.go, IntroXmlCallback stores the reply.
        // AppRun drops the app's singletons, as a new process would, and points it at the server.
        AppRun run = new AppRun();
        try {
            // This test talks to AppRun's stub server, not the local HttpServer. The finally block
            // stops that server even when an assertion fails.
            Context app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(IntroActivity.class).setup();
            assertTrue(waitFor(() -> "4.90".equals(AppConfig.getInstance(app).getLoanSdRate())));
            assertEquals("3.25", AppConfig.getInstance(app).getLoanGjjRate());
        } finally {
            run.server.stop();
        }
    }

    @Test
    public void xmlAnswerReachesCallbackOnMainThread() {
        // These values travel as form fields, not HTTP headers, as checked below.
        Map<String, String> form = new HashMap<String, String>();
        form.put("appVersion", "12");
        new ApiRequest.Builder().setUrl(base + "/credit/appStart.go").setHeaders(form)
                .enqueue(new Calls<XmlHelperData>() {
                    @Override
                    public void onSuccess(XmlHelperData data) {
                        record("success " + data.getCode() + " " + data.getDesc());
                    }
                });
        assertEquals("success 1 成功", next());
        // What setHeaders was given goes out as the form of a POST.
        assertEquals("POST application/x-www-form-urlencoded appVersion=12", received.get(0));
    }

    @Test
    public void jsonAnswerGivesDataOnSuccessAndDescOtherwise() {
        // Calls is abstract, so an empty anonymous subclass is enough to use its default recording
        // methods.
        new ApiRequest.Builder().setUrl(base + "/credit/calculate.go").enqueue(new Calls<String>() {
        });
        assertEquals("success {\"wxyj\":3}", next());
        new ApiRequest.Builder().setUrl(base + "/credit/area.go").enqueue(new Calls<String>() {
        });
        assertEquals("message 无此城市", next());
    }

    @Test
    public void httpErrorAndStoppedServerReachOnError() {
        new ApiRequest.Builder().setUrl(base + "/credit/broken.go").enqueue(new Calls<XmlHelperData>() {
        });
        assertEquals("error RuntimeException server down", next());
        // Once the server is stopped, a request to the same port finds nothing listening. Only the
        // exception's class is checked, because its message can vary.
        server.stop(0);
        new ApiRequest.Builder().setUrl(base + "/credit/appStart.go").enqueue(new Calls<XmlHelperData>() {
        });
        assertTrue(next().startsWith("error ConnectException"));
    }

    /** Records each outcome, failing the test when it does not arrive on the main thread. */
    private abstract class Calls<T> extends ResponseCallback<T> {
        void record(String call) {
            // Callbacks run while waitFor idles the main looper on the test thread, so a failed
            // assertion here ends the test.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            calls.add(call);
        }

        @Override
        public void onSuccess(T t) {
            record("success " + t);
        }

        @Override
        public void onMessage(String message) {
            record("message " + message);
        }

        @Override
        public void onError(Request request, Exception e) {
            record("error " + e.getClass().getSimpleName() + " " + e.getMessage());
        }
    }

    /** The next outcome the main looper delivers, waiting up to 10 s. */
    private String next() {
        assertTrue("no answer reached the callback", waitFor(() -> !calls.isEmpty()));
        // Removing the head means each outcome is read once, in the order it arrived.
        return calls.remove(0);
    }

    /**
     * Polls the condition, idling the main looper between 10 ms sleeps so callbacks posted from
     * the HTTP client's threads get to run. It gives up after 10 s or on interrupt and returns
     * false.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private void answer(HttpExchange ex, int status, String body) throws IOException {
        // The whole request body is read before answering, so the recorded body is complete.
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            sent.write(buf, 0, n);
        }
        // Headers.getFirst returns null when there is no Content-Type, which then shows as "null"
        // in the record.
        received.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                + sent.toString("UTF-8"));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The response length is sent up front from the encoded bytes, so non-ASCII bodies keep
        // the right length. Closing the stream below completes the exchange.
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
