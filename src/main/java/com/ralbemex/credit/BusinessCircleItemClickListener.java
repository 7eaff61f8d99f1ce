/*
 * Handles a tap on one business circle row: it posts the adapter's item at that row position on
 * the default EventBus and then finishes the activity, so any registered subscriber receives the
 * choice.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.BusinesCircleData;

import de.greenrobot.event.EventBus;

class BusinessCircleItemClickListener implements View.OnClickListener {
    final BusinessCircleActivity.BusinessCircleAdapter adapter;
    final TextView textView;
    final int position;

    BusinessCircleItemClickListener(BusinessCircleActivity.BusinessCircleAdapter adapter,
                                    TextView textView, int position) {
        this.adapter = adapter;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BusinesCircleData circle = new BusinesCircleData();
        circle.setType(adapter.activity.type);
        circle.setCityName(textView.getText().toString());
        // The event object is the adapter's dataList entry at position, which was fixed when this
        // listener was created for the row.
        EventBus.getDefault()
                .post(adapter.dataList.get(position));
        adapter.activity.finish();
    }
}
