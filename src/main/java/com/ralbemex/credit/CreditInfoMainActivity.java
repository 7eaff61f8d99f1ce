package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

/**
 * Entry screen of the credit-info centre for users who have no credit-info account in use yet: a
 * container for FragmentCIMain, like the other CreditInfo*Activity containers.
 */
public class CreditInfoMainActivity extends BaseActivity {

    /**
     * Posted on the EventBus to close every open screen of the credit-info flow.
     */
    public static final int FINISH_EVENT = 300001;
    /**
     * Posted on the EventBus to close the password-reset screen.
     */
    public static final int EXIT_EVENT = 300002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_credit_info);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.credit_info_content, new FragmentCIMain());
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Integer e) {
        if (FINISH_EVENT == e) {
            finish();
        }
    }
}
