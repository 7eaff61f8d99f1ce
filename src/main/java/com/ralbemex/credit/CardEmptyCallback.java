/*
 * Serves as a response callback that ignores its request's outcome: success, failure and server
 * messages all return without touching FragmentCard.
 */
package com.ralbemex.credit;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class CardEmptyCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCard cardFragment;

    CardEmptyCallback(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
    }

    /**
     * Nothing is read from the parsed reply, so its code and desc are discarded.
     */
    @Override
    public void onSuccess(XmlHelperData requestData) throws XmlPullParserException, IOException {

    }

    @Override
    public void onMessage(String desc) {
    }
}
