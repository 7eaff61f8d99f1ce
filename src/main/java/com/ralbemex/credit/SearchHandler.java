/*
 * Applies hot-keyword results posted by SearchKeywordCallback. On what 1048581 it hides the
 * progress bar, shows the hot-keyword panel and hands the JSONObject to showHotKeys.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

class SearchHandler extends Handler {

    final SearchActivity activity;

    SearchHandler(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Any other what value, including the 1048576 failure code from
        // SearchKeywordCallback.onMessage, matches no case and changes nothing.
        switch (message.what) {
            // 请求成功
            case 1048581:
                JSONObject keys = (JSONObject) message.obj;
                // A null obj leaves the progress bar showing and the hot-keyword panel untouched.
                if (keys != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.hotLayout.setVisibility(View.VISIBLE);
                    activity.showHotKeys(keys);
                }
                break;
        }
    }
}
