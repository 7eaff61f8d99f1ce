/*
 * Reuses the single-list panel of FilterViewSingle, but initView installs an OpenCardFilterAdapter
 * whose selections go to SingleOpenCardSelectListener. The override runs from FilterViewSingle's
 * constructors, so every constructor here gets this adapter. That adapter must be a
 * FilterItemAdapter type to fit the inherited field.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.huishuakapa6.credit.R;

public class FilterViewSingleOpenCard extends FilterViewSingle{

    public FilterViewSingleOpenCard(Context context) {
        super(context);
    }

    public FilterViewSingleOpenCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterViewSingleOpenCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.single_filter_list, this, true);
        listView = (ListView)findViewById(R.id.single_listView);
        adapter = new OpenCardFilterAdapter(context);
        adapter.setOnItemSelectListener(new SingleOpenCardSelectListener(this));
        listView.setAdapter(adapter);
    }
}
