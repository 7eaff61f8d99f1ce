package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends request failures to the handler code that matches the requested page.
 */
class GonglueLoadCallback extends ResponseCallback<XmlHelperData>{
    final GonglueFragment fragment;
    final String requestedPage;

    GonglueLoadCallback(GonglueFragment fragment, String requestedPage){
        this.fragment=fragment;
        this.requestedPage=requestedPage;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = fragment.handler.obtainMessage();
        // Page "1" failures go to the refresh error path (2). Any other page goes to load-more
        // (4), which only hides the progress bar.
        if("1".equals(requestedPage)){
            msg.what = 2;
        }else{
            msg.what = 4;
        }
        msg.obj = "请求失败";
        msg.sendToTarget();
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        // Parsing and posting on success are done by the fragment with the same page.
        fragment.parseResponse(data,requestedPage);
    }

    @Override
    public void onMessage(String s) {
        Message msg=fragment.handler.obtainMessage();
        if("1".equals(requestedPage)){
            msg.what = 2;
        }else{
            msg.what = 4;
        }
        msg.obj = "请求异常";
        msg.sendToTarget();
    }
}
