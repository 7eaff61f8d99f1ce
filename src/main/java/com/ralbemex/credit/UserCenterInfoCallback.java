/*
 * Connects the user-info request to the fragment. On success the data goes to parseUserData; on
 * either failure path a string-resource text is posted to the fragment's handler as message
 * 1048576.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.huishuakapa6.credit.R;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class UserCenterInfoCallback extends ResponseCallback<XmlHelperData>{
    final FragmentUserCenter userCenterFragment;

    UserCenterInfoCallback(FragmentUserCenter userCenterFragment){
        this.userCenterFragment=userCenterFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        // sendMessage sets the fragment's handler as the target of this Message.
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = userCenterFragment.getContext().getString(R.string.friendly_error_toast);
        userCenterFragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        userCenterFragment.parseUserData(data);
    }

    @Override
    public void onMessage(String s) {
        Message message = Message.obtain();
        if (!TextUtils.isEmpty(s)) {
            // A message equal to "ConnectTimeoutException" picks the time-out text; a null, empty
            // or any other message picks the general error text.
            if ("ConnectTimeoutException".equals(s)) {
                message.obj = userCenterFragment.getContext().getString(R.string.access_time_out);
            } else {
                message.obj = userCenterFragment.getContext().getString(R.string.friendly_error_toast);
            }
        } else {
            message.obj = userCenterFragment.getContext().getString(R.string.friendly_error_toast);
        }
        message.what = 1048576;
        userCenterFragment.handler.sendMessage(message);
    }
}
