package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

/**
 * Login to the credit-info centre: a container for FragmentCILogin. The extras are handed on to
 * the fragment: "initAccount" (default true) prefills the saved account, "requestCode" is passed
 * through the flow (300 for the password-reset flow).
 */
public class CreditInfoLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_credit_info);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            FragmentCILogin loginFragment = new FragmentCILogin();
            Bundle args = new Bundle();
            args.putBoolean("initAccount", getIntent().getBooleanExtra("initAccount", true));
            args.putInt("requestCode", getIntent().getIntExtra("requestCode", 0));
            args.putBoolean("showBack", true);
            loginFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.credit_info_content, loginFragment);
            transaction.commit();
        }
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
}
