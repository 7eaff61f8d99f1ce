/*
 * Reacts to a star click in the filter view by starting the activity's star animation. This
 * happens only when the device runs API level 11 (Honeycomb) or later; on older devices the click
 * does nothing here. The clicked item is not used.
 */
package com.ralbemex.credit;

import android.os.Build;

import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.ui.IntelligentFilterView;

class FilterItemClickListener implements IntelligentFilterView.OnStarClickListener {
    final OcIntelligentFilterActivity intelligentFilterActivity;

    FilterItemClickListener(OcIntelligentFilterActivity intelligentFilterActivity) {
        this.intelligentFilterActivity = intelligentFilterActivity;
    }

    @Override
    public void onStarClicked(IntelligentFilterItemData clickedItem) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intelligentFilterActivity.animateStar();
        }
    }
}
