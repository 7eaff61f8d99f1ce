/*
 * Entry screen of the credit-info center, for the accountId it was started with. The apply button
 * opens the authentication quiz and the acquire button opens the result screen. It registers with
 * EventBus and finishes on FINISH_EVENT, so later screens of the flow can close it.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

/**
 * 个人征信中心
 */
public class CreditInfoEntranceActivity extends BaseActivity implements
        View.OnClickListener {

    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info_entrance);
        accountId = getIntent().getStringExtra("accountId");
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Integer e) {
        if (CreditInfoMainActivity.FINISH_EVENT == e) {
            finish();
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("征信中心");
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.apply).setOnClickListener(this);
        findViewById(R.id.acquire).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent and its accountId extra are built before the switch, even for the back
        // button, which ignores them.
        Intent intent = new Intent();
        intent.putExtra("accountId", accountId);
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.apply:
                // No requestCode is added, so the quiz reads its default of 0 and fetches its
                // questions itself.
                intent.setClass(this, CreditInfoAuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.acquire:
                intent.setClass(this, CreditInfoDealAfterApplyActivity.class);
                startActivity(intent);
                break;
        }
    }
}
