package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.net.BitmapDownloadTask;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * First registration step of the credit-info centre: real name, ID card number and captcha are
 * checked by the server (RegisterFirstHandler gets 9001 or 9002), then the second step opens.
 */
public class CreditInfoRegisterFirstActivity extends BaseActivity implements View.OnClickListener {

    private Handler handler = new RegisterFirstHandler(this);
    ProgressDialog progressDialog;
    TextView errorView;
    View captchaLoadingView;
    ImageView captchaView;
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText captchaEdit;
    private BitmapDownloadTask captchaTask;
    private IndexedXmlRequest checkTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info_register_first);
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
        ((TextView) findViewById(R.id.header_title)).setText("注册(1/2)");
        findViewById(R.id.header_back).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.ci_register_name);
        idCardEdit = (EditText) findViewById(R.id.ci_register_idcard);
        captchaEdit = (EditText) findViewById(R.id.ci_register_captcha);
        captchaView = (ImageView) findViewById(R.id.ci_register_captcha_image);
        captchaView.setOnClickListener(this);
        captchaLoadingView = findViewById(R.id.loading_image);
        errorView = (TextView) findViewById(R.id.check_tip);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    /**
     * Only one captcha download runs at a time; the image is untappable until it ends.
     */
    final void loadCaptcha() {
        if (captchaTask != null && captchaTask.getStatus() != AsyncTask.Status.FINISHED) {
            captchaTask.cancel(true);
        }
        captchaView.setClickable(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        captchaTask = new BitmapDownloadTask(this, handler, params, AppConfig.getInstance(this).getZxVerifyCodeUrl());
        captchaTask.setCallback(new RegisterFirstCaptchaListener(this));
        captchaTask.execute("");
    }

    private boolean validateInput() {
        String tip = null;
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            tip = "请输入真实姓名";
        } else if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            tip = "请输入身份证号码";
        } else if (TextUtils.isEmpty(captchaEdit.getText().toString().trim())) {
            tip = "请输入验证码";
        }
        if (tip != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(tip);
            return false;
        }
        errorView.setVisibility(View.INVISIBLE);
        return true;
    }

    private void submitIdentity() {
        String url = AppConfig.getInstance(this).getZxCheckIdentityUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", nameEdit.getText().toString().trim());
        params.put("certNo", idCardEdit.getText().toString().trim());
        params.put("code", captchaEdit.getText().toString().trim());
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        checkTask = new IndexedXmlRequest(this, handler, url, params);
        checkTask.start();
        progressDialog = Utility.createLoadingDialog(this);
    }

    /**
     * The identity is accepted: on to the second step.
     */
    final void onRegisterSuccess() {
        errorView.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, CreditInfoRegisterSecondActivity.class));
        finish();
    }

    /**
     * After a refused check the captcha is used up, so it is cleared and a new one loaded.
     */
    final void showErrorState() {
        captchaEdit.setText("");
        loadCaptcha();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.ci_register_captcha_image:
                loadCaptcha();
                break;
            case R.id.submit_btn:
                if (validateInput()) {
                    submitIdentity();
                }
                break;
        }
    }
}
