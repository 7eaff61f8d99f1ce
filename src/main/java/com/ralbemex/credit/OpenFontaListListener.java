/*
 * Click handler on PointsLifeActivity that opens FontaListActivity with an explicit intent; no
 * extras are attached, so the new screen gets no passed state.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

class OpenFontaListListener implements View.OnClickListener {
    final PointsLifeActivity activity;

    OpenFontaListListener(PointsLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, FontaListActivity.class);
        activity.startActivity(intent);
    }
}
