package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.data.MainQuickNewData;
import com.ralbemex.util.Utility;

class MainQuickClickListener implements View.OnClickListener {
    private final MainQuickNewData data;
    private final FragmentMain main;

    MainQuickClickListener(FragmentMain main, MainQuickNewData data) {
        this.main = main;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Logs a HOTMSG tracking event with this item's action type, title and two params, which opens the item.
        Utility.trackOperationEvent(main.getActivity(), "HOTMSG", data.getActionType(), data.getTitle(), data.getParam01(), data.getParam02());
    }
}
