/*
 * Feeds XML strings straight to HttpManager.parseXmlResponse and records, in order, one line for
 * each callback method that runs. Each test compares those lines with what it expects. The path of
 * the URL matters as well as the XML: getBankBill.go also accepts code 405 and getBankBillState.go
 * code 0, while appStart.go rejects both.
 */
package com.ralbemex.net;

import android.os.Looper;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpManager.parseXmlResponse: how the Resp element's code and desc decide between a callback's
 * onSuccess (with the filled XmlHelperData) and onMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlResponseTest {

    /**
     * Only prefixes the paths so the parser is given a full URL; the tests vary the path alone.
     */
    private static final String HOST = "http://127.0.0.1:1";

    private final List<String> calls = new ArrayList<String>();

    /**
     * onSuccess also records the parser's current element name, which shows where the parser
     * stands when the data is handed over.
     */
    private final ResponseCallback<XmlHelperData> callback = new ResponseCallback<XmlHelperData>() {
        @Override
        public void onSuccess(XmlHelperData data) {
            calls.add("success " + data.getCode() + " " + data.getDesc() + " at " + data.getParser().getName());
        }

        @Override
        public void onMessage(String message) {
            calls.add("message " + message);
        }

        @Override
        public void onResponseHeader(String key, String value) {
            calls.add("header " + key + " " + value);
        }

        @Override
        public void onError(Request request, Exception e) {
            calls.add("error " + e);
        }
    };

    /**
     * Clears earlier calls and parses. It then idles the main looper, so callbacks posted to the
     * main thread have run before returning. The copy it returns stays intact when the next parse
     * clears the list.
     */
    private List<String> parse(String xml, String path) {
        calls.clear();
        HttpManager.getInstance().parseXmlResponse(xml, callback, HOST + path);
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<String>(calls);
    }

    @Test
    public void successCodeHandsOverCodeDescAndParserAtResp() {
        assertEquals(Arrays.asList("success 1 成功 at Resp"),
                parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Resp code=\"1\" desc=\"成功\"><Loan/></Resp>",
                        "/credit/appStart.go"));
        // A token pair on Resp reaches onResponseHeader before the data.
        assertEquals(Arrays.asList("header tok app7", "success 1 ok at Resp"),
                parse("<Resp code=\"1\" desc=\"ok\" accessToken=\"tok\" appId=\"app7\"/>", "/user/login.go"));
    }

    @Test
    public void failureCodeOrNoCodeGivesDescAsMessage() {
        // A code of 0 and a missing code both count as failure, and desc becomes the message.
        assertEquals(Arrays.asList("message 密码错误"), parse("<Resp code=\"0\" desc=\"密码错误\"/>", "/user/login.go"));
        assertEquals(Arrays.asList("message 无数据"), parse("<Resp desc=\"无数据\"/>", "/user/login.go"));
    }

    @Test
    public void someEndpointsAcceptMoreCodes() {
        assertEquals(Arrays.asList("success 405 bill at Resp"),
                parse("<Resp code=\"405\" desc=\"bill\"/>", "/credit/getBankBill.go"));
        assertEquals(Arrays.asList("success 0 waiting at Resp"),
                parse("<Resp code=\"0\" desc=\"waiting\"/>", "/credit/getBankBillState.go"));
        // The same 405 that getBankBill.go accepts is a failure on appStart.go, so the extra codes
        // belong to each endpoint alone.
        assertEquals(Arrays.asList("message bill"), parse("<Resp code=\"405\" desc=\"bill\"/>", "/credit/appStart.go"));
    }

    @Test
    public void bodyWithoutRespOrBrokenGivesFixedMessage() {
        // A body whose root is not Resp gives a different fixed message from a body that cannot be
        // parsed at all, here one cut off inside an attribute.
        assertEquals(Arrays.asList("message 无返回信息"), parse("<Other code=\"1\"/>", "/credit/appStart.go"));
        assertEquals(Arrays.asList("message 请求异常"), parse("<Resp code=\"1", "/credit/appStart.go"));
    }
}
