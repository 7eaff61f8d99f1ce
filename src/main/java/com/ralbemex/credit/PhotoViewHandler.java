/*
 * Handler for the photo view fragment; its switch has no cases, so every message is dropped.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class PhotoViewHandler extends Handler {
    private final FragmentPhotoView view;

    PhotoViewHandler(FragmentPhotoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
