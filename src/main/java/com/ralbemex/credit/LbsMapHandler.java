package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class LbsMapHandler extends Handler {
    private final FragmentLBSMap map;

    LbsMapHandler(FragmentLBSMap map) {
        this.map = map;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores messages once the fragment is detached; 1001 takes a map screenshot only while a
        // search is running.
        if (map.isAdded()) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001:
                    if (map.searching) {
                        map.getMapScreenShot();
                    }
                    break;
            }
        }
    }

}
