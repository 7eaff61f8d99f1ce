/*
 * Shows the outcome of a credit-info application by placing FragmentCIDealAfterApply in its
 * container. The fragment receives the tip, success flag, requestCode and accountId from the
 * intent, plus showBack set to true. The screen listens on EventBus and closes when FINISH_EVENT
 * arrives, unregistering in onDestroy.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

public class CreditInfoDealAfterApplyActivity extends BaseActivity {

    private boolean success;
    private String tip;
    private int requestCode;
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_credit_info_after_apply);
        tip = getIntent().getStringExtra("tip");
        // Missing extras fall back to false and 0. When this screen is opened from the entrance
        // screen's acquire button, only accountId is set, so success is false, tip is null and
        // requestCode is 0.
        success = getIntent().getBooleanExtra("success", false);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        accountId = getIntent().getStringExtra("accountId");
        EventBus.getDefault().register(this);
        showResultFragment();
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

    private void showResultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentCIDealAfterApply frag = new FragmentCIDealAfterApply();
        Bundle args = new Bundle();
        args.putString("tip", tip);
        args.putBoolean("success", success);
        args.putInt("requestCode", requestCode);
        args.putString("accountId", accountId);
        args.putBoolean("showBack", true);
        frag.setArguments(args);
        transaction.replace(R.id.credit_info_after_apply, frag);
        transaction.commit();
    }
}
