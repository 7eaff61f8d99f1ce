/*
 * Reports the start of the SMS-code submission to FragmentCard's handler. Success sends 1048603,
 * on which CardUpdateHandler starts polling and closes the SMS dialog, and a failure or server
 * message sends 1048604, which clears updating and shows the text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class CardTaskStartCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCard cardFragment;

    CardTaskStartCallback(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = cardFragment.handler.obtainMessage();
        msg.what = 1048604;
        // A request failure shows this fixed text instead of the exception message.
        msg.obj = "\u51fa\u9519\u5566";
        cardFragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData requestData) throws XmlPullParserException, IOException {
        Message msg = cardFragment.handler.obtainMessage();
        msg.what = 1048603;
        // The response desc is the task id used by later polls.
        msg.obj = requestData.getDesc();
        cardFragment.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String desc) {
        Message msg = cardFragment.handler.obtainMessage();
        msg.what = 1048604;
        msg.obj = desc;
        cardFragment.handler.sendMessage(msg);
    }
}
