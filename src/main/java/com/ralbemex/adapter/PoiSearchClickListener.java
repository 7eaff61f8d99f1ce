/*
 * Opens PoiAroundSearchActivity when the branch row is tapped, using the record's pickup branch
 * name as the search keyword.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.PoiAroundSearchActivity;
import com.ralbemex.data.ApplyCardRecordData;

class PoiSearchClickListener implements View.OnClickListener {

    final ApplyCardRecordAdapter adapter;
    final ApplyCardRecordData data;

    PoiSearchClickListener(ApplyCardRecordAdapter adapter, ApplyCardRecordData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // 搜索领卡网点
        Intent poiIntent = new Intent();
        // Unlike the other record listeners, no new-task flag is set here, so this relies on the
        // adapter's context being able to start activities directly, as an Activity can.
        poiIntent.setClass(adapter.context, PoiAroundSearchActivity.class);
        poiIntent.putExtra("keyWord", data.getLkwd());
        adapter.context.startActivity(poiIntent);
    }
}
