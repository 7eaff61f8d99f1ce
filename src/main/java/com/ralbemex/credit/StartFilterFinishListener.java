/*
 * When the filter is submitted, saves the selected items under the filter's property name and
 * marks step one as finished. It then either closes the screen in edit mode or moves on to the
 * next step.
 */
package com.ralbemex.credit;

import android.content.Intent;

import com.ralbemex.ui.IntelligentFilterView;
import com.ralbemex.util.AppConfig;

import de.greenrobot.event.EventBus;

class StartFilterFinishListener implements IntelligentFilterView.OnSubmitListener {

    final OcStartActivity activity;

    StartFilterFinishListener(OcStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String selectedItems) {
        AppConfig.getInstance(activity).putOpenCardValue(activity.filterData.getPropertyName(), selectedItems);
        AppConfig.getInstance(activity).putOpenCardValue("oc_step1_exibankFinished", "true");
        if (activity.editMode) {
            // In edit mode, the part id is posted on the default EventBus only when it is set; the
            // activity closes either way.
            if (activity.partId != null) {
                // A new Integer with partId's value is posted.
                EventBus.getDefault().post(new Integer(activity.partId));
            }
            activity.finish();
        } else {
            // 第一步结束，进入下一步
            int lastPageId = AppConfig.getInstance(activity).getLastOpenCardPage();
            Intent intent = new Intent();
            intent.putExtra("themeId", activity.themeId);
            // A stored last page below 1900 opens the intelligent-filter step, and anything else
            // opens the exclusive list. For example, 1850 opens OcIntelligentFilterActivity and
            // 1900 opens the list. The themeId is passed along in both cases.
            if (lastPageId < 1900) {
                intent.setClass(activity, OcIntelligentFilterActivity.class);
            } else {
                intent.setClass(activity, OpenCardExclusiveListActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
