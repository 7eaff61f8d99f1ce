/*
 * Shows the items of one IntelligentFilterData as chips in a RecyclerView, with width set by the
 * filter's column count and colours set by each item's selected flag. Taps go through
 * FilterItemClickListener to the OnFilterItemClickListener set by setOnFilterItemClickListener;
 * the adapter never changes its own items on a tap.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.ui.IntelligentFilterItemTextView;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for filter chips. The overrides only forward to bindFilterItem,
 * createFilterViewHolder and the size of items.
 */
public class IntelligentFilterAdapter extends RecyclerView.Adapter {

    public interface OnFilterItemClickListener {
        public void onFilterItemClick(IntelligentFilterItemData newItem);
    }

    /**
     * Package-private so FilterItemClickListener can read it; it stays null until
     * setOnFilterItemClickListener is called, and taps before then are ignored.
     */
    OnFilterItemClickListener filterListener;
    private IntelligentFilterData filterData;
    private List<IntelligentFilterItemData> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createFilterViewHolder is the only source of holders for this
        // adapter.
        bindFilterItem((FilterViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFilterViewHolder(viewGroup, i);
    }


    /**
     * A null data object is replaced by an empty one, and a null item list by an empty list, so
     * getItemCount and bindFilterItem never meet null.
     */
    public IntelligentFilterAdapter(Context context, IntelligentFilterData data) {
        this.context = context;
        filterData = data;
        if (filterData == null) {
            filterData = new IntelligentFilterData();
        }
        // items refers to the list held by filterData, so changes made to that list elsewhere show
        // up here after the adapter is notified.
        items = filterData.getItemDataList();
        if (items == null) {
            items = new ArrayList<IntelligentFilterItemData>();
        }
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener l) {
        this.filterListener = l;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.intelligent_filter_item, parent, false);
        return new FilterViewHolder(v);
    }

    public void bindFilterItem(FilterViewHolder viewHolder, int position) {
        final IntelligentFilterItemData itemData = items.get(position);
        viewHolder.itemText.setText(itemData.getItemName());
        ViewGroup.LayoutParams layoutParams = viewHolder.itemText.getLayoutParams();
        // A single-column filter gets a fixed width from the intelligent_filter_item_max_width
        // dimension; any other column count stretches the chip to fill its cell.
        if (filterData.getColumNum() == 1) {
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.intelligent_filter_item_max_width);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        viewHolder.itemText.setLayoutParams(layoutParams);

        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the look of its previous item.
        if (itemData.isSelected()) {
            viewHolder.itemText.setBackgroundResource(R.drawable.intelligen_filter_item_selected_bg);
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.itemText.setBackgroundResource(R.drawable.intelligen_filter_item_normal_bg);
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.apply_card_common));
        }
        // The listener captures this item, so a tap reports the state the chip showed when it was
        // bound.
        viewHolder.itemText.setOnClickListener(new FilterItemClickListener(this, itemData));
    }

    /**
     * Caches the chip's text view once per holder so binds don't search the layout again.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        IntelligentFilterItemTextView itemText;

        public FilterViewHolder(View itemView) {
            super(itemView);
            itemText = (IntelligentFilterItemTextView) itemView.findViewById(R.id.filter_item_text);
        }
    }
}
