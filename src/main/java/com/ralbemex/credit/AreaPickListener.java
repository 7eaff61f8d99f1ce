/*
 * Returns the chosen area's name and city id to the calling screen with result code 1, then closes
 * the picker.
 */
package com.ralbemex.credit;

import android.content.Intent;

import com.ralbemex.adapter.AreaListAdapter;
import com.ralbemex.data.ApplyCardAreaIdData;

class AreaPickListener implements AreaListAdapter.AreaSelectListener {
    final AreaOrDotAddressActivity activity;

    AreaPickListener(AreaOrDotAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAreaSelected(ApplyCardAreaIdData.DataEntity area) {
        // setResult hands this intent back to the activity that started the picker for a result;
        // the class set on the intent does not route it.
        Intent i = new Intent(activity, ApplyDataSupplementActivity.class);
        i.putExtra("name", area.getCname());
        i.putExtra("nameId", area.getIcityid());
        activity.setResult(1, i);
        activity.finish();
    }
}
