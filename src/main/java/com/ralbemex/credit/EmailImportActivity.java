/*
 * Hosts an EmailImportFragment under a titled header whose back button finishes the screen. A
 * receiver registered in onCreate and unregistered in onDestroy also finishes it when the
 * ADDCREDITCARD_SHOULDFINISH broadcast arrives, so other screens can close it.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class EmailImportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy, so the registration lasts as long as
     * the activity.
     */
    private FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_import);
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
        titleView.setText("邮箱导入");
        // The fragment gets an empty arguments bundle. replace removes whatever fragment already
        // sits in the email_fragment container before adding this one.
        EmailImportFragment emailImportFragment = new EmailImportFragment();
        emailImportFragment.setArguments(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.email_fragment, emailImportFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check repeats the filter; a match closes the screen.
            if (null != intent && intent.getAction().equals("ADDCREDITCARD_SHOULDFINISH")) {
                finish();
            }
        }
    }
}
