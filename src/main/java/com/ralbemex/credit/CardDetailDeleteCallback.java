/*
 * Turns the result of a card-delete request into a message for the activity's handler. Success
 * posts code 1048581 with the text "删除成功" (deleted). A server refusal or a request error posts
 * 1048576 with "删除失败" (delete failed).
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class CardDetailDeleteCallback extends ResponseCallback<XmlHelperData> {

    final CardDetailActivity activity;

    CardDetailDeleteCallback(CardDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A request error is reported as onMessage reports a server's refusal: the fixed failure text.
     */
    @Override
    public void onError(Request request, Exception e) {
        onMessage(e.getMessage());
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        // obtainMessage ties the message to activity.handler, so sendMessage delivers it to that
        // handler; the response body is not read.
        Message message = activity.handler.obtainMessage();
        message.what = 1048581;
        message.obj = "删除成功";
        activity.handler.sendMessage(message);
    }

    @Override
    public void onMessage(String errorMessage) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1048576;
        msg.obj = "删除失败";
        activity.handler.sendMessage(msg);
    }
}
