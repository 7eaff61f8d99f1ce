package com.ralbemex.credit;

import android.app.Activity;
import android.content.Intent;

import de.greenrobot.event.EventBus;

class OcFilterSelectListener implements FragmentIntelligentFilter.FilterCallback {
    final OcIntelligentFilterActivity intelligentFilterActivity;

    OcFilterSelectListener(OcIntelligentFilterActivity intelligentFilterActivity) {
        this.intelligentFilterActivity = intelligentFilterActivity;
    }

    /**
     * Position 1000 returns themeId only when started for a result. In modify mode partId, when
     * set, is posted as a new Integer. Otherwise the pager advances.
     */
    @Override
    public void onFilterSelected(int currentPosition, String themeId) {
        if (intelligentFilterActivity.startForResult && currentPosition == 1000) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("themeId", themeId);
            intelligentFilterActivity.setResult(Activity.RESULT_OK, resultIntent);
            intelligentFilterActivity.finish();
        } else if (intelligentFilterActivity.modify) {
            if (intelligentFilterActivity.partId != null) {
                EventBus.getDefault().post(new Integer(intelligentFilterActivity.partId));
            }
            intelligentFilterActivity.finish();
        } else {
            //滚动到下一页
            intelligentFilterActivity.goToNextPage(currentPosition);
        }
    }
}
