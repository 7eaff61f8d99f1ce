/*
 * Opens one agreement page when its view is clicked: the map entry's key becomes the WebActivity
 * title and its value the URL, and an analytics event is logged against the host activity.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;

import java.util.Map;

class AgreementClickListener implements View.OnClickListener {

    final ApplyDataVerificationCommitActivity activity;
    final Map.Entry entry;

    AgreementClickListener(ApplyDataVerificationCommitActivity activity, Map.Entry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WebActivity.class);
        // Both casts need a String key and value; any other type throws ClassCastException on
        // click.
        intent.putExtra("WEBPAGE_TITLE", (String) entry.getKey());
        intent.putExtra("WEBPAGE_URL", (String) entry.getValue());
        activity.startActivity(intent);
        AVAnalytics.onEvent(activity, "银行申请卡协议查看");
    }
}
