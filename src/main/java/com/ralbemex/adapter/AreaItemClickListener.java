/*
 * Forwards a row click in the area list to the adapter's listener, passing the area at the
 * position captured at bind time.
 */
package com.ralbemex.adapter;

import android.view.View;

class AreaItemClickListener implements View.OnClickListener {
    final AreaListAdapter adapter;
    final int position;

    AreaItemClickListener(AreaListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing.
        if(adapter.listener != null) {
            adapter.listener.onAreaSelected(adapter.areaList.get(position));
        }
    }
}
