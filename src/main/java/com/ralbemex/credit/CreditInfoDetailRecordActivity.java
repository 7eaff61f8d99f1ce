/*
 * Lists the RecordDetail entries passed in the intent under the title also passed in, and switches
 * to a no-data view when there are none. onClick acts only on the back button.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.adapter.RecordListAdapter;
import com.ralbemex.data.RecordDetail;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class CreditInfoDetailRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private RecordListAdapter adapter;
	private View contentView, noDataView, netErrorView;
	private TextView noDataHint;
	private List<RecordDetail> details;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_info_detail_record);

		title = getIntent().getStringExtra("title");
		details = getIntent()
				.getParcelableArrayListExtra("detailList");
		// A missing list becomes an empty one, so the adapter and the size check below never see
		// null.
		if (details == null) {
			details = new ArrayList<RecordDetail>();
		}
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.header_title)).setText(title);

		contentView = findViewById(R.id.content);
		listView = (ListView) findViewById(R.id.detial_list);
		// The adapter is given the same list object the activity holds.
		adapter = new RecordListAdapter(this, details);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		noDataView = findViewById(R.id.opencardlist_nodata);
		noDataHint = (TextView) noDataView.findViewById(R.id.nodata_hint);
		noDataHint.setText("无明细信息");
		noDataView.setOnClickListener(this);

		netErrorView = findViewById(R.id.opencardlist_neterror);
		netErrorView.setOnClickListener(this);

		findViewById(R.id.header_back).setOnClickListener(this);

		// Only the empty case changes visibility; with entries, the layout's own defaults decide
		// what shows.
		if (details.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			this.finish();
			break;
		}
	}

}
