/*
 * When the intro page's next button is clicked, this launches the next page and records in
 * AppConfig that the step-one intro has been shown. It then finishes the intro activity so that it
 * leaves the back stack.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

import com.ralbemex.util.AppConfig;

class IntroNextClickListener implements View.OnClickListener {

    final OcIntroActivity activity;

    IntroNextClickListener(OcIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.launchNextPage(intent);
        // 将开卡第一步介绍页设置为已显示状态
        AppConfig.getInstance(activity).putOpenCardValue("oc_step1_intro_page", "true");
        activity.finish();
    }
}
