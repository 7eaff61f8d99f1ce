/*
 * Shows the about screen: it titles the header "关于我们", shows the app version from
 * Utility.getVersionName, and closes when the header back button is tapped.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("关于我们");
		versionView = (TextView) findViewById(R.id.about_versioname);
		// A version name of "1.2" shows as "版本 : V1.2".
		String versionname = "版本 : V" + Utility.getVersionName(this);
		versionView.setText(versionname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

}
