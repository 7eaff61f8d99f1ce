/*
 * Shows a single-list filter panel. initView inflates single_filter_list and attaches a
 * FilterItemAdapter whose selections go to SingleFilterSelectListener. Subclasses override
 * initView to install another adapter and listener. setData loads the items, then adjustHeight
 * sizes the list's LinearLayout parent to fit its rows, up to a fixed dimension. context is stored
 * before initView because adjustHeight reads resources through it.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralbemex.data.FilterItemData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class FilterViewSingle extends RelativeLayout implements FilterActionListener{
    private Context context;
    public FilterItemAdapter adapter;
    public OnSingleFilterItemClickListener itemClickListener;
    public ListView listView;

    public static interface OnSingleFilterItemClickListener{
        public void onItemClick(String title, String key);
    }

    public FilterViewSingle(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FilterViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public FilterViewSingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Called from every constructor, so an override runs before any subclass field initializers.
     */
    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.single_filter_list, this, true);
        listView = (ListView)findViewById(R.id.single_listView);
        adapter = new FilterItemAdapter(context);
        adapter.setOnItemSelectListener(new SingleFilterSelectListener(this));
        listView.setAdapter(adapter);
    }

    public void setData(ArrayList<FilterItemData> data){
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        adjustHeight();
    }

    public void setOnSingleFilterItemClick(OnSingleFilterItemClickListener listener){
        itemClickListener = listener;
    }

    /**
     * Highlights the row at index and redraws the list.
     */
    public void setSelected(int index){
        adapter.setSelectedPosition(index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm() {
    }
    @Override
    public void onCancel() {
    }

    public FilterItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Builds each row fresh with a null convertView, measures it unconstrained, then adds one
     * divider between each pair of rows. For 3 rows of 40px and a 1px divider: 120 + 2 = 122. An
     * empty or missing adapter gives 0.
     */
    public int measureListHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter != null && listAdapter.getCount() > 0) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
            return totalHeight;
        } else {
            return 0;
        }
    }

    public void adjustHeight() {

        int maxHeight = (int) context.getResources().getDimension(R.dimen.filter_main_height_size);
        // The list's parent must be a LinearLayout laid out inside a RelativeLayout, or these
        // casts fail.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((LinearLayout)listView.getParent()).getLayoutParams();
        int listHeight = measureListHeight();
        // A list shorter than the max wraps its content; a longer one, such as 400px against a
        // 300px max, is clamped to 300px.
        if(listHeight < maxHeight) {
            lp.height = LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = maxHeight;
        }

        ((LinearLayout)listView.getParent()).setLayoutParams(lp);
    }
}
