/*
 * Reads the code and desc attributes at the response parser's current position and maps the code
 * onto EmailHandler message types, with desc as the payload. Network errors and server messages
 * are ignored, so the fragment receives no message in those cases.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class EmailResultCallback extends ResponseCallback<XmlHelperData> {

    final EmailImportFragment  fragment;

    EmailResultCallback(EmailImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Request request, Exception e) {

    }

    @Override
    public void onSuccess(XmlHelperData response) throws XmlPullParserException, IOException {
        String code = response.getParser().getAttributeValue(null, "code");
        String desc = response.getParser().getAttributeValue(null, "desc");
        Message msg = fragment.handler.obtainMessage();
        // Code "1" maps to 1048581, which starts importing with desc as the task id, and "2" maps
        // to 1048605 for the next step. "405" maps to 405, which only closes the progress dialog.
        // Anything else, a null code included, maps to 1048576, which shows desc.
        if ("1".equals(code)) {
            msg.what = 1048581;
        } else if ("2".equals(code)) {
            msg.what = 1048605;
        } else if (String.valueOf(405).equals(code)) {
            msg.what = 405;
        } else {
            msg.what = 1048576;
        }
        msg.obj = desc;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {

    }

}
