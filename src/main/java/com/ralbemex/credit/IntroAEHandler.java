package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Receives the message IntroAEFragment posts when the intro animation has played, and then shows
 * the start button over it.
 */
class IntroAEHandler extends Handler {

    final IntroAEFragment fragment;

    IntroAEHandler(IntroAEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Posted 12.6 s after each view creation, when the animation has run to its end.
            case 1:
                fragment.startButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
