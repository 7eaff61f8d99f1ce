/*
 * Shows the credit-info login form, prefilled from AppConfig's stored credit info when allowed,
 * and fetches a captcha as soon as the view is built. Submitting checks the three fields, copies
 * the typed account and password into fields, and queues a login request whose parameters travel
 * as headers. The callback classes then move the fragment on through onLoginSuccess,
 * onLoginPending or onLoginFailed, which read those same fields. A failed attempt clears the
 * captcha input and fetches a new image. Both success paths save the credentials, open the next
 * page and finish the host only when it is CreditInfoLoginActivity.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crypto.codec.util.DataEncoder;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Login to the credit-info centre with login name, password and captcha. The captcha comes from
 * LoginCaptchaCallback and the answer goes to LoginSubmitCallback, which calls back
 * onLoginSuccess, onLoginPending or onLoginFailed.
 * Arguments: "initAccount" prefills the saved account (default true), "requestCode" is handed on,
 * "showBack" shows the header's back button.
 */
public class FragmentCILogin extends Fragment implements View.OnClickListener {

    /**
     * Package-visible, unlike the inputs below. loadCaptcha toggles captchaImage, and submitLogin
     * sets loadingDialog each time it queues a request.
     */
    ImageView captchaImage;
    View captchaLoadingView;
    TextView errorTipText;
    ProgressDialog loadingDialog;

    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText captchaEdit;
    /**
     * These defaults apply when the fragment has no arguments; onCreate overwrites them from the
     * Bundle, using the same defaults for missing keys.
     */
    private boolean initAccount = true;
    private int requestCode = 0;
    private boolean showBack = false;
    /**
     * validateInput copies these from the inputs, and submitLogin and the login handlers read them
     * later, so they hold the values of the last accepted submit, not what is typed now.
     */
    private String account;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            initAccount = args.getBoolean("initAccount", true);
            requestCode = args.getInt("requestCode", 0);
            showBack = args.getBoolean("showBack", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_info_login, container, false);
        // The fragment is passed as the header's click listener only when showBack is set;
        // otherwise null is passed.
        HeaderBar.show(view, "征信登录", showBack ? this : null);

        accountEdit = (EditText) view.findViewById(R.id.ci_login_account);
        passwordEdit = (EditText) view.findViewById(R.id.ci_login_password);
        captchaEdit = (EditText) view.findViewById(R.id.ci_login_captcha);
        captchaImage = (ImageView) view.findViewById(R.id.ci_login_captcha_image);
        captchaImage.setOnClickListener(this);
        captchaLoadingView = view.findViewById(R.id.loading_image);
        errorTipText = (TextView) view.findViewById(R.id.ci_login_error);
        view.findViewById(R.id.ci_login_submit).setOnClickListener(this);
        view.findViewById(R.id.ci_login_forget).setOnClickListener(this);
        view.findViewById(R.id.ci_login_register).setOnClickListener(this);

        // The stored credit-info map is read under the keys "username" and "pwd".
        if (initAccount) {
            Map<String, String> saved = AppConfig.getInstance(getActivity()).getCreditInfo();
            accountEdit.setText(saved.get("username"));
            passwordEdit.setText(saved.get("pwd"));
        }
        // A captcha is fetched on every view creation, so each rebuilt view shows a new image.
        loadCaptcha();
        return view;
    }

    final void loadCaptcha() {
        // The image stays untappable until LoginCaptchaCallback.onFinish.
        captchaImage.setClickable(false);
        String url = AppConfig.getInstance(getActivity()).getZxVerifyCodeUrl();
        // The common parameters plus the app id and access token are sent as request headers
        // rather than as a body.
        HashMap<String, String> params = CommonParams.buildCommonParams(getActivity());
        params.put("appId", AppConfig.getInstance(getActivity()).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(getActivity()).getAtlToken());
        new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new LoginCaptchaCallback(this));
    }

    /**
     * Stores the typed values in account and password; only the first missing field is shown.
     */
    private boolean validateInput() {
        // The account is trimmed but the password is not, so spaces around the password stay part
        // of it; "  ab " becomes the account "ab".
        account = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        String tip = null;
        if (TextUtils.isEmpty(account)) {
            tip = "请输入登录名";
        } else if (TextUtils.isEmpty(password)) {
            tip = "请输入密码";
        } else if (TextUtils.isEmpty(captchaEdit.getText().toString().trim())) {
            tip = "请输入验证码";
        }
        // tip stays null only when all three fields have text; the result comes from
        // CreditInfoFormActivity.checkTip given that tip and the error label.
        return CreditInfoFormActivity.checkTip(errorTipText, tip);
    }

    private void submitLogin() {
        String url = AppConfig.getInstance(getActivity()).getZxLoginUrl();
        HashMap<String, String> params = CommonParams.buildCommonParams(getActivity());
        params.put("loginname", account);
        // Only the encoded password is sent; the typed value stays in password for saveCreditInfo
        // after a successful login.
        params.put("password", DataEncoder.encode(password));
        params.put("code", captchaEdit.getText().toString().trim());
        params.put("appId", AppConfig.getInstance(getActivity()).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(getActivity()).getAtlToken());
        params.put("client", "0");
        new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new LoginSubmitCallback(this));
        // The loading dialog is created after the request has been queued.
        loadingDialog = Utility.createLoadingDialog(getActivity());
    }

    /**
     * The captcha is used up by a failed attempt, so a new one is fetched.
     */
    final void onLoginFailed() {
        captchaEdit.setText("");
        loadCaptcha();
    }

    /**
     * Logged in: the account is remembered and the centre's entrance opens for it.
     */
    final void onLoginSuccess() {
        AppConfig.getInstance(getActivity()).saveCreditInfo(account, password, null);
        Intent intent = new Intent(getActivity(), CreditInfoEntranceActivity.class);
        intent.putExtra("accountId", account);
        startActivity(intent);
        // In any other host the current activity stays below the entrance page.
        if (getActivity() instanceof CreditInfoLoginActivity) {
            getActivity().finish();
        }
    }

    /**
     * Logged in while a report application is still being processed: the after-apply page shows
     * the stored message.
     */
    final void onLoginPending() {
        AppConfig config = AppConfig.getInstance(getActivity());
        config.saveCreditInfo(account, password, null);
        // The stored status is raised to 301 but never lowered: 200 becomes 301, while 400 stays
        // 400.
        if (config.getCreditInfoStatus() < 301) {
            config.setCreditInfoStatus(301);
        }
        Intent intent = new Intent(getActivity(), CreditInfoDealAfterApplyActivity.class);
        intent.putExtra("success", true);
        intent.putExtra("tip", config.getCreditInfoResetMsg());
        // requestCode from the arguments is forwarded only on this path; onLoginSuccess does not
        // pass it on.
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("accountId", account);
        startActivity(intent);
        if (getActivity() instanceof CreditInfoLoginActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ci_login_captcha_image:
                loadCaptcha();
                break;
            case R.id.ci_login_submit:
                // A request is sent only when validateInput accepts the fields, and that check
                // also refreshes account and password.
                if (validateInput()) {
                    submitLogin();
                }
                break;
            case R.id.ci_login_forget:
                startActivity(new Intent(getActivity(), CreditInfoForgetPwdActivity.class));
                break;
            case R.id.ci_login_register:
                startActivity(new Intent(getActivity(), CreditInfoRegisterFirstActivity.class));
                break;
        }
    }
}
