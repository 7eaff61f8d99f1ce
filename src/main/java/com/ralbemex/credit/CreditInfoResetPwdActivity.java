/*
 * Resets a credit-service password: the user asks for a verification code, which starts a
 * 60-second CountdownThread, and then submits the new password, confirmation and code.
 * validateInput must succeed before submitResetPwd, because it stores the values the request
 * sends. Both requests run on their own request objects and report to a ResetPwdHandler, and
 * goToAuthentication passes the resulting question list to the authentication screen. An EventBus
 * subscription, held from onCreate to onDestroy, closes the screen when the exit event is posted.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.crypto.codec.util.DataEncoder;
import com.ralbemex.data.AuthenticationQuestionData;
import com.ralbemex.net.CountdownThread;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 征信修改密码页面
 */
public class CreditInfoResetPwdActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info_reset_pwd);
        phoneNum = getIntent().getStringExtra("phoneNum");
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown thread is cancelled when the screen leaves the foreground, so it stops
        // posting to the handler.
        if (countDownTimer != null && countDownTimer.isAlive()) {
            countDownTimer.cancel();
        }
    }

    /**
     * Called on the main thread for each Integer posted to the default EventBus; only
     * CreditInfoMainActivity.EXIT_EVENT closes the screen.
     */
    public void onEventMainThread(Integer item) {
        if (CreditInfoMainActivity.EXIT_EVENT == item) {
            finish();
        }
    }

    private EditText passwordEdit, confirmEdit, phoneEdit, authCodeEdit;
    TextView requestAuthCodeView, checkTipView, countDownView;

    private void initViews() {
        TextView headTitle = (TextView) findViewById(R.id.header_title);
        TextView rightBtn = (TextView) findViewById(R.id.header_right);
        headTitle.setText("密码重置");
        // The header's right button is relabeled as a register link; onClick sends it to the first
        // registration step.
        rightBtn.setText("注册");
        rightBtn.setTextColor(getResources().getColor(R.color.credit_info_btn_bg));
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);
        View backBtn = findViewById(R.id.header_back);
        backBtn.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmEdit = (EditText) findViewById(R.id.password_confirm);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        authCodeEdit = (EditText) findViewById(R.id.authcode);
        requestAuthCodeView = (TextView) findViewById(R.id.request_authcode);
        requestAuthCodeView.setOnClickListener(this);
        countDownView = (TextView) findViewById(R.id.count_down);
        checkTipView = (TextView) findViewById(R.id.check_tip);
        View submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        initPhoneInput();
    }

    /**
     * The phone number from the Intent is filled in before the PhoneTextWatcher is attached, so
     * the prefill does not trigger the watcher.
     */
    public void initPhoneInput() {
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEdit.setText(phoneNum);
        }
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    boolean pendingSubmit = false;
    private String password, confirmPassword, authCode;

    /**
     * A 1, then one character from the class, then a digit, then 8 digits: 11 characters in total.
     */
    public Pattern phonePattern = Pattern.compile("^1[34578][0-9]\\d{8}$");
    private String phoneNum;

    /**
     * Checks run in a fixed order, and the first failure shows its tip and returns false. For
     * example, password "abc" with confirmation "abd" stops at the mismatch, and the code field is
     * never read. On success the tip is set to INVISIBLE, keeping its space in the layout.
     */
    private boolean validateInput() {
        boolean valid = false;
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            checkTipView.setVisibility(View.VISIBLE);
            checkTipView.setText("请输入密码");
            return valid;
        }
        confirmPassword = confirmEdit.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            checkTipView.setVisibility(View.VISIBLE);
            checkTipView.setText("请输入确认密码");
            return valid;
        }
        if (!confirmPassword.equals(password)) {
            checkTipView.setVisibility(View.VISIBLE);
            checkTipView.setText("确认密码与密码不一致");
            return valid;
        }
        authCode = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            checkTipView.setVisibility(View.VISIBLE);
            checkTipView.setText("请输入验证码");
            return valid;
        }
        checkTipView.setVisibility(View.INVISIBLE);
        valid = true;
        return valid;
    }

    private com.ralbemex.net.IndexedXmlRequest authCodeTask;
    private com.ralbemex.net.AuthQuestionRequest resetTask;

    /**
     * Reads the password, confirmation and code fields, so it must run only after validateInput
     * returns true. Both passwords are passed through DataEncoder.encode, while the code is sent
     * as typed, along with the app id, token and client "0".
     */
    public void submitResetPwd() {
        String url = AppConfig.getInstance(this).getZxGetResetQuestionsUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", DataEncoder.encode(password));
        params.put("confirmpassword", DataEncoder.encode(confirmPassword));
        params.put("code", authCode);
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        params.put("client", "0");
        resetTask = new com.ralbemex.net.AuthQuestionRequest(this, handler, url, params);
        resetTask.start();
        progressDialog = Utility.createLoadingDialog(this);
    }

    ProgressDialog progressDialog;

    CountdownThread countDownTimer;

    /**
     * Sends only the app id and token; the phone number is not among the request parameters.
     */
    private void requestAuthCode() {
        String url = AppConfig.getInstance(this).getZxGetResetActivateCodeUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        authCodeTask = new com.ralbemex.net.IndexedXmlRequest(this, handler, url, params);
        authCodeTask.start();
    }

    /**
     * msg.obj must be an ArrayList of Parcelable items, or the cast for the Intent extra fails.
     * The new screen gets requestCode 300, and this one is closed.
     */
    void goToAuthentication(Message msg) {
        questionList = (List<AuthenticationQuestionData>) msg.obj;
        Intent intent = new Intent(this, CreditInfoAuthenticationActivity.class);
        intent.putExtra("requestCode", 300);
        intent.putParcelableArrayListExtra("questionList", (ArrayList<? extends Parcelable>) questionList);
        startActivity(intent);
        finish();

    }

    /**
     * Any running countdown is cancelled first, so repeated taps never leave two threads posting
     * ticks. The new one counts 60 through the handler while the request link is swapped for the
     * countdown text.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownThread(60, handler);
        countDownTimer.start();
        requestAuthCodeView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
    }

    private List<AuthenticationQuestionData> questionList;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
                intent.setClass(this, CreditInfoRegisterFirstActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.submit_btn:
                if (validateInput()) {
                    submitResetPwd();
                }
                break;
            case R.id.request_authcode:
                // The request is sent before the countdown starts, and nothing stops a second tap
                // from sending it again once the link reappears.
                requestAuthCode();
                startCountDown();
                break;
        }
    }

    /**
     * Created at construction and given to both request objects and to the countdown thread.
     */
    private Handler handler = new ResetPwdHandler(this);

}
