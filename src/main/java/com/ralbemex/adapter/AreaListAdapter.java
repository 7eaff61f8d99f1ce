/*
 * Lists area entries by their cname in plain text rows and reports a tapped row's entry through
 * AreaSelectListener. AreaItemClickListener reads the list and the listener directly from this
 * adapter.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.data.ApplyCardAreaIdData;
import com.huishuakapa6.credit.R;

import java.util.List;

public class AreaListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied. getCount and clicks read it live, so the owner's changes show
     * once notifyDataSetChanged is called.
     */
    final List<ApplyCardAreaIdData.DataEntity> areaList;
    final AreaSelectListener listener;

    public AreaListAdapter(Context context, List<ApplyCardAreaIdData.DataEntity> areaList, AreaSelectListener listener) {
        this.context = context;
        this.areaList = areaList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        // Entries reach callers through AreaSelectListener; getItem gives null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item,null);
        }
        convertView.setBackgroundResource(R.drawable.common_btn_selector);
        ((TextView)ViewHolder.get(convertView,R.id.item_name)).setText(areaList.get(position).getCname());
        // A new listener on each bind, so a recycled row reports its current position and not the
        // one it was first built for.
        convertView.setOnClickListener(new AreaItemClickListener(this, position));
        return convertView;
    }

    public interface AreaSelectListener {
        public void onAreaSelected(ApplyCardAreaIdData.DataEntity data);
    }
}
