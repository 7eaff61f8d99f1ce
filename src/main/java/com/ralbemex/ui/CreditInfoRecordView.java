/*
 * Shows a titled credit record block: a header row and a grid of name/value cells built from
 * CommonRecordData. initViews inflates the layout into this view, connects the grid to an inner
 * adapter and passes header clicks to DetailRecordClickListener together with this view. setTitle
 * fills the header. setRecordDataList lays the records out in one row. setDetailData only keeps a
 * private copy of the detail list.
 */
package com.ralbemex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.adapter.BaseListAdapter;
import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.data.CommonRecordData;
import com.ralbemex.data.RecordDetail;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class CreditInfoRecordView extends LinearLayout {

    Context context;

    private View titleView;
    TextView titleText;

    private LinearLayout contentContainer;
    private GridView contentGrid;

    private CreditRecordAdapter adapter;

    private List<CommonRecordData> recordDataList = new ArrayList<CommonRecordData>();

    List<RecordDetail> detailData = new ArrayList<>();

    public CreditInfoRecordView(Context context) {
        super(context);
        // context is stored before initViews because both inflation and the adapter read this
        // field.
        this.context = context;
        initViews();
    }

    public CreditInfoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CreditInfoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void initViews() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.credit_info_record, this,
                true);
        titleView = findViewById(R.id.title);
        titleText  = (TextView) findViewById(R.id.title_text);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        contentGrid = (GridView) findViewById(R.id.content_grid);
        adapter = new CreditRecordAdapter(context);
        contentGrid.setAdapter(adapter);
        titleView.setOnClickListener(new DetailRecordClickListener(this));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRecordDataList(List<CommonRecordData> list) {
        recordDataList.clear();
        recordDataList.addAll(list);
        // Only a non-empty list changes the grid. The column count is set to the record count, so
        // each record gets its own column in a single row; for example, four records give four
        // columns.
        if(recordDataList != null && recordDataList.size() > 0) {
            contentGrid.setNumColumns(list.size());
            adapter.replaceData(recordDataList);
        }
    }

    public void setDetailData(List<RecordDetail> list){
        // Clearing first makes each call replace the stored details, and a null list leaves the
        // copy empty.
        detailData.clear();
        if(list!=null) {
            detailData.addAll(list);
        }
    }

    /**
     * Binds each record to a reusable grid cell; data and inflater are inherited from
     * BaseListAdapter.
     */
    class CreditRecordAdapter extends BaseListAdapter<CommonRecordData> {

        public CreditRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.record_grid_item, parent, false);
            } else {
                view = convertView;
            }
            TextView name = (TextView) ViewHolder.get(view, R.id.name);
            TextView value = (TextView) ViewHolder.get(view, R.id.value);
            View divider = ViewHolder.get(view,R.id.divider);

            // Only the last cell hides its divider, so separators appear between cells but not
            // after the final one.
            if(position==data.size()-1){
                divider.setVisibility(GONE);
            }else{
                divider.setVisibility(VISIBLE);
            }
            CommonRecordData detail = data.get(position);
            name.setText(detail.getName());
            value.setText(detail.getValue() + "");
            // The cell's original text colors are saved in a tag on its first bind, so a reused
            // cell that was turned red can be restored.
            if (value.getTag(R.id.value) == null) {
                value.setTag(R.id.value, value.getTextColors());
            }
            // Red is used only for a bad point whose value is above zero: a bad point with value 3
            // turns red, while one with value 0 gets the saved colors back.
            if (detail.isBadPoint() && detail.getValue() > 0) {
                value.setTextColor(context.getResources().getColor(R.color.credit_red));
            } else {
                value.setTextColor((ColorStateList) value.getTag(R.id.value));
            }
            return view;
        }
    }
}
