/*
 * Shows a titled header whose back button finishes the screen. A receiver registered in onCreate
 * and unregistered in onDestroy also finishes it when the ADDCREDITCARD_SHOULDFINISH broadcast
 * arrives, so other screens can close it.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class EbankImportActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created with the activity and registered in onCreate, so onDestroy can unregister it when
     * the activity goes away.
     */
    private FinishReceiver finishReceiver = new FinishReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebank_import);
        initViews();
        IntentFilter filter = new IntentFilter("ADDCREDITCARD_SHOULDFINISH");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    public void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText("网银导入");
    }

    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already admits only this action; matching it again finishes the screen.
            if (null != intent && intent.getAction().equals("ADDCREDITCARD_SHOULDFINISH")) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
