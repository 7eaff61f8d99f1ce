package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    private final FragmentMain main;

    MainHandler(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        // Passes the response body to applyData; other message codes are ignored.
        super.handleMessage(msg);
        switch (msg.what) {
            // response posted by MainStringCallback
            case 4369:
                main.applyData((String) msg.obj);
                break;
        }
    }
}
