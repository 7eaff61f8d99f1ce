/*
 * Shows a list of area or branch entries passed in the "data" extra, under the title passed in
 * "title". Row taps go to AreaPickListener and the header back button goes to
 * AreaBackClickListener.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.AreaListAdapter;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

/**
 * 区域/网点地址选择页
 */
public class AreaOrDotAddressActivity extends com.ralbemex.credit.BaseActivity
{
    private ListView listView;
    private ArrayList<ApplyCardAreaIdData.DataEntity> dataList;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provice_show);
        Intent intent = getIntent();
        // The list comes only from the intent; this page does not fetch or change it.
        dataList = intent.getParcelableArrayListExtra("data");
        title = intent.getStringExtra("title");
        initViews();
    }

    private void initViews()
    {
        ((TextView) findViewById(R.id.header_title)).setText(title);
        findViewById(R.id.header_back).setOnClickListener(new AreaBackClickListener(this));
        listView = (ListView) findViewById(R.id.list_data);
        // Taps on a row are handled by AreaPickListener.
        listView.setAdapter(new AreaListAdapter(this, dataList, new AreaPickListener(this)));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
