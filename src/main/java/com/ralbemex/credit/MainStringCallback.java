/*
 * Handles the main page request. Each outcome stops the list's pull-to-refresh. Errors and server
 * messages are shown as toasts, and a successful body is passed on to the fragment's handler.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class MainStringCallback extends ResponseCallback<String> {
    private final FragmentMain main;

    MainStringCallback(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onError(Request request, Exception e) {
        // listView can be null here, so it is checked before stopRefresh in each callback.
        if (main.listView != null) {
            main.listView.stopRefresh();
        }
        main.showToast("出问题啦");
    }

    @Override
    public void onSuccess(String response) throws XmlPullParserException, IOException {
        if (main.listView != null) {
            main.listView.stopRefresh();
        }
        // The body goes through the handler as code 4369, which MainHandler passes to
        // applyData.
        Message msg = main.handler.obtainMessage(
                4369, response);
        // The body is handled on the handler's thread rather than in this callback.
        main.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String msg) {
        if (main.listView != null) {
            main.listView.stopRefresh();
        }
        main.showToast(msg);
    }
}
