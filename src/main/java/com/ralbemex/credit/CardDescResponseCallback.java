/*
 * Reports the image-code submit result to FragmentCard's handler. Success sends code 1048610 with
 * the response desc, and a failure or server message sends 1048611 with the error text, which
 * CardUpdateHandler shows as a toast before fetching a new code image.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class CardDescResponseCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCard cardFragment;

    CardDescResponseCallback(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = cardFragment.handler.obtainMessage();
        msg.what = 1048611;
        msg.obj = e.getMessage();
        cardFragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData requestData) throws XmlPullParserException, IOException {
        Message msg = cardFragment.handler.obtainMessage();
        msg.what = 1048610;
        // CardUpdateHandler stores this desc as the task id and schedules the first status poll 5
        // s later.
        msg.obj = requestData.getDesc();
        cardFragment.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String desc) {
        Message msg = cardFragment.handler.obtainMessage();
        msg.what = 1048611;
        msg.obj = desc;
        cardFragment.handler.sendMessage(msg);
    }
}
