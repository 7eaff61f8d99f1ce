package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.net.BitmapDownloadTask;
import com.ralbemex.net.RequestParams2;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Forgotten credit-info password: login name and captcha are sent, the server answers with the
 * account's phone number (ForgetPwdPhoneCallback), and the reset page opens with it.
 */
public class CreditInfoForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    Handler handler = new ForgetPwdHandler(this);
    ProgressDialog progressDialog;
    TextView errorView;
    View captchaLoadingView;
    ImageView captchaView;
    private EditText loginNameEdit;
    private EditText captchaEdit;
    private View submitButton;
    private BitmapDownloadTask captchaTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info_forget_pwd);
        EventBus.getDefault().register(this);
        initViews();
        loadCaptcha();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (captchaTask != null && captchaTask.getStatus() != AsyncTask.Status.FINISHED) {
            captchaTask.cancel(true);
        }
    }

    public void onEventMainThread(Integer e) {
        if (CreditInfoMainActivity.FINISH_EVENT == e) {
            finish();
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("找回密码");
        findViewById(R.id.header_back).setOnClickListener(this);
        loginNameEdit = (EditText) findViewById(R.id.ci_forget_loginname);
        captchaEdit = (EditText) findViewById(R.id.ci_forget_captcha);
        captchaView = (ImageView) findViewById(R.id.ci_forget_captcha_image);
        captchaView.setOnClickListener(this);
        captchaLoadingView = findViewById(R.id.loading_image);
        errorView = (TextView) findViewById(R.id.check_tip);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        loginNameEdit.setText(AppConfig.getInstance(this).getCreditInfo().get("username"));
    }

    final void loadCaptcha() {
        if (captchaTask != null && captchaTask.getStatus() != AsyncTask.Status.FINISHED) {
            captchaTask.cancel(true);
        }
        captchaView.setClickable(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        captchaTask = new BitmapDownloadTask(this, handler, params, AppConfig.getInstance(this).getZxVerifyCodeUrl());
        captchaTask.setCallback(new ForgetPwdCaptchaListener(this));
        captchaTask.execute("");
    }

    private void submit() {
        String loginName = loginNameEdit.getText().toString().trim();
        String captcha = captchaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(captcha)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(TextUtils.isEmpty(loginName) ? "请输入登录名" : "请输入验证码");
            return;
        }
        errorView.setVisibility(View.INVISIBLE);
        String url = AppConfig.getInstance(this).getZxGoToResetPwdUrl();
        HashMap<String, String> params = RequestParams2.buildCommonParams(this);
        params.put("loginname", loginName);
        params.put("code", captcha);
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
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
        captchaEdit.setText("");
        loadCaptcha();
    }

    /**
     * msg.obj is the account's phone number; the reset page shows it.
     */
    final void fillPhoneNumber(Message msg) {
        submitButton.setEnabled(true);
        Intent intent = new Intent(this, CreditInfoResetPwdActivity.class);
        intent.putExtra("phoneNum", (String) msg.obj);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.ci_forget_captcha_image:
                loadCaptcha();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }
}
