package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

/**
 * Page after a credit report application. It shows the server's tip and leads on to entering the
 * SMS code that unlocks the report; after a failed identity check it also offers to answer the
 * questions again. After a successful password reset (requestCode 300) a dialog offers to log in
 * again. Arguments: "tip", "success", "requestCode", "accountId" and "showBack".
 */
public class FragmentCIDealAfterApply extends Fragment implements View.OnClickListener {

    private String tip;
    private boolean success;
    private int requestCode;
    private String accountId;
    private boolean showBack;
    private boolean failed;
    private PopDialog loginDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tip = args.getString("tip");
            success = args.getBoolean("success", false);
            requestCode = args.getInt("requestCode", 0);
            accountId = args.getString("accountId");
            showBack = args.getBoolean("showBack", false);
        }
        // Only a tip handed in tells of a failed check. Shown without one (the tool page, or
        // fetching an applied report), the stored message is used.
        failed = !success && !TextUtils.isEmpty(tip);
        if (TextUtils.isEmpty(tip)) {
            tip = AppConfig.getInstance(getActivity()).getCreditInfoResetMsg();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_info_deal_after_apply, container, false);
        HeaderBar.show(view, "征信报告申请", showBack ? this : null);

        TextView titleView = (TextView) view.findViewById(R.id.ci_after_apply_title);
        TextView tipView = (TextView) view.findViewById(R.id.ci_after_apply_tip);
        View retryView = view.findViewById(R.id.ci_after_apply_retry);
        view.findViewById(R.id.ci_after_apply_authcode).setOnClickListener(this);
        retryView.setOnClickListener(this);

        if (success) {
            titleView.setText("申请已提交");
            retryView.setVisibility(View.GONE);
        } else if (failed) {
            // A failed identity check: the questions can be answered again.
            titleView.setText("身份验证未通过");
            retryView.setVisibility(View.VISIBLE);
        } else {
            // Reached to fetch an applied report: only the code entry is offered.
            titleView.setText("获取征信报告");
            retryView.setVisibility(View.GONE);
        }
        tipView.setText(TextUtils.isEmpty(tip) ? "请输入短信中的身份验证码获取信用报告" : tip);

        if (success && requestCode == 300) {
            showLoginDialog();
        }
        return view;
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("密码重置申请已提交，请使用新密码重新登录");
            builder.setConfirmButton("去登录", new DealAfterApplyLoginClickListener(this));
            builder.setCancelButton("稍后", new DealAfterApplyDismissListener(this));
            loginDialog = builder.create();
            loginDialog.setCanceledOnTouchOutside(false);
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("accountId", accountId);
        switch (v.getId()) {
            case R.id.ci_after_apply_authcode:
                intent.setClass(getActivity(), CreditInfoAuthCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.ci_after_apply_retry:
                // A failed password reset starts the reset over; otherwise fresh questions are
                // fetched.
                if (requestCode == 300) {
                    intent.setClass(getActivity(), CreditInfoResetPwdActivity.class);
                } else {
                    intent.setClass(getActivity(), CreditInfoAuthenticationActivity.class);
                }
                startActivity(intent);
                break;
        }
    }
}
