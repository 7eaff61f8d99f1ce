package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

/**
 * Start page of the credit-info centre: log in with a credit-info account or register one. Both
 * need the app login first; without it the app's own login screen opens instead. The back button
 * shows only when the page sits in its own activity.
 */
public class FragmentCIMain extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_info_main, container, false);
        HeaderBar.show(view, "查征信", getActivity() instanceof CreditInfoMainActivity ? this : null);
        view.findViewById(R.id.ci_main_login).setOnClickListener(this);
        view.findViewById(R.id.ci_main_register).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ci_main_login:
                startCreditPage(CreditInfoLoginActivity.class);
                break;
            case R.id.ci_main_register:
                startCreditPage(CreditInfoRegisterFirstActivity.class);
                break;
        }
    }

    private void startCreditPage(Class<?> page) {
        Intent intent = new Intent();
        if (AppConfig.getInstance(getActivity()).isLogin()) {
            intent.setClass(getActivity(), page);
        } else {
            intent.setClass(getActivity(), LoginActivity.class);
        }
        startActivity(intent);
    }
}
