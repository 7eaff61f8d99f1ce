/*
 * Reads the caller's type and a parcelable list of business circles from the launching intent,
 * then binds the list to a ListView through a nested BaseAdapter. Each row gets its own
 * BusinessCircleItemClickListener, built from the adapter, the row's name view and its position.
 * The only click the screen handles itself is the header back button, which finishes it.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.ViewHolder;
import com.ralbemex.data.UnlineBusinesData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for a business circle. The "data" extra holds the circles found for the address; a tap
 * posts the chosen one on the EventBus (UnlineChooseAddressActivity receives it) and closes the
 * picker. It uses the same list layout as the area pickers.
 */
public class BusinessCircleActivity extends BaseActivity implements View.OnClickListener {

    /** The "type" extra of the caller, handed on with a choice. */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provice_show);
        type = getIntent().getIntExtra("type", 0);
        // getParcelableArrayListExtra returns null when the extra is absent, and getCount reads
        // the list's size, so callers need to pass "data".
        ArrayList<UnlineBusinesData> dataList = getIntent().getParcelableArrayListExtra("data");
        ((TextView) findViewById(R.id.header_title)).setText("选择商圈");
        findViewById(R.id.header_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list_data);
        listView.setAdapter(new BusinessCircleAdapter(this, dataList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    static class BusinessCircleAdapter extends BaseAdapter {

        /**
         * Row listeners are given the adapter rather than the screen, so the adapter keeps a
         * reference to the screen for them.
         */
        final BusinessCircleActivity activity;
        final List<UnlineBusinesData> dataList;

        BusinessCircleAdapter(BusinessCircleActivity activity, List<UnlineBusinesData> dataList) {
            this.activity = activity;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since nothing here reads an id from the circles.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
            }
            // The background is set on every bind, fresh or recycled, so every row gets the same
            // pressed-state selector.
            convertView.setBackgroundResource(R.drawable.common_btn_selector);
            TextView nameView = ViewHolder.get(convertView, R.id.item_name);
            nameView.setText(dataList.get(position).getBizName());
            // A new listener is attached on each bind because a recycled row must report the
            // position it now shows, not the one it was inflated for.
            convertView.setOnClickListener(new BusinessCircleItemClickListener(this, nameView, position));
            return convertView;
        }
    }
}
