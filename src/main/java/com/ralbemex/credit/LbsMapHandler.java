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
        // Ignores messages once the fragment is detached; 1001 stops the radar spin once a search
        // has answered.
        if (map.isAdded()) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001:
                    if (map.searchAnswered) {
                        map.stopRadarAnimation();
                    }
                    break;
            }
        }
    }

}
