/*
 * Network callback for the apply-card fragment that turns failures into MSG_PUBLISH_MSG messages
 * on the fragment's handler, each carrying a localized string from the fragment's activity. A
 * successful XML response is not parsed here; it goes straight to the fragment.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.huishuakapa6.credit.R;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class ApplyCardDataCallback extends ResponseCallback<XmlHelperData> {
    final FragmentApplyCard cardFragment;

    ApplyCardDataCallback(FragmentApplyCard applycardfragment) {
        super();
        cardFragment = applycardfragment;
    }

    /**
     * Transport errors send the generic error text through the same MSG_PUBLISH_MSG path that
     * server messages use.
     */
    @Override
    public void onError(Request request, Exception exception) {
        Message message = Message.obtain();
        message.what = FragmentApplyCard.MSG_PUBLISH_MSG;
        // getActivity() must still return the host activity when this runs, since the string is
        // read from it.
        message.obj = cardFragment.getActivity().getString(R.string.friendly_error_toast);
        cardFragment.handler.sendMessage(message);
    }

    @Override
    public void onMessage(String s) {
        Message message = Message.obtain();
        // Only the exact text "ConnectTimeoutException" selects the timeout string; any other
        // message, including null or empty, gets the generic error string.
        if (!TextUtils.isEmpty(s) && "ConnectTimeoutException".equals(s))
            message.obj = cardFragment.getActivity().getString(R.string.access_time_out);
        else
            message.obj = cardFragment.getActivity().getString(R.string.friendly_error_toast);
        message.what = FragmentApplyCard.MSG_PUBLISH_MSG;
        cardFragment.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        // XML parsing is left entirely to the fragment, and any XmlPullParserException or
        // IOException it throws propagates out of onSuccess.
        cardFragment.parseCardResponse(xmlHelperData);
    }
}
