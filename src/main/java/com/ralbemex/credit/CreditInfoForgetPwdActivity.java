package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

/**
 * Forgotten credit-info password: login name and captcha are sent, the server answers with the
 * account's phone number (ForgetPwdPhoneCallback), and the reset page opens with it.
 */
public class CreditInfoForgetPwdActivity extends CreditInfoFormActivity {

    private EditText loginNameEdit;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ForgetPwdHandler(this);
        initForm(R.layout.activity_credit_info_forget_pwd, "找回密码");
        loginNameEdit = (EditText) findViewById(R.id.ci_forget_loginname);
        submitButton = findViewById(R.id.submit_btn);
        loginNameEdit.setText(AppConfig.getInstance(this).getCreditInfo().get("username"));
        initCaptcha(R.id.ci_forget_captcha, R.id.ci_forget_captcha_image, new ForgetPwdCaptchaListener(this));
    }

    @Override
    String check() {
        return blank(loginNameEdit) ? "请输入登录名" : blank(captchaEdit) ? "请输入验证码" : null;
    }

    @Override
    void submit() {
        String url = AppConfig.getInstance(this).getZxGoToResetPwdUrl();
        HashMap<String, String> params = CommonParams.buildCommonParams(this);
        params.put("loginname", loginNameEdit.getText().toString().trim());
        params.put("code", captchaEdit.getText().toString().trim());
        params.putAll(buildParams());
        new ApiRequest.Builder().setUrl(url).setHeaders(params).enqueue(new ForgetPwdPhoneCallback(this));
        // Kept disabled until the answer comes, so one request runs at a time.
        submitButton.setEnabled(false);
        progressDialog = Utility.createLoadingDialog(this);
    }

    /**
     * After a refused request: the button works again and, the captcha being used up, a new one
     * is loaded.
     */
    final void updateSubmitButton() {
        submitButton.setEnabled(true);
        showErrorState();
    }

    /**
     * msg.obj is the account's phone number; the reset page shows it.
     */
    final void openResetPage(Message msg) {
        submitButton.setEnabled(true);
        Intent intent = new Intent(this, CreditInfoResetPwdActivity.class);
        intent.putExtra("phoneNum", (String) msg.obj);
        startActivity(intent);
        finish();
    }
}
