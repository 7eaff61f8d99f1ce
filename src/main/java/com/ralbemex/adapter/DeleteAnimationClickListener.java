/*
 * Starts the adapter's shared slide-out animation on a record's row when its delete control is
 * tapped. It hands itself to ApplyRecordDeleteAnimationListener, which thereby gets the adapter,
 * row, position and record.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.ApplyCardRecordData;

class DeleteAnimationClickListener implements View.OnClickListener{
    final ApplyCardRecordAdapter adapter;
    final View view;
    final int position;
    final ApplyCardRecordData data;

    DeleteAnimationClickListener(ApplyCardRecordAdapter adapter, View view, int position, ApplyCardRecordData data) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The listener is set before starting because the animation object is shared by all rows.
        adapter.deleteAnimation.setAnimationListener(new ApplyRecordDeleteAnimationListener(this));
        view.startAnimation(adapter.deleteAnimation);
    }
}
