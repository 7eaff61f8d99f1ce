/*
 * Collects a phone number for the first step of either registration or password reset, chosen by
 * the KEY_PROCEDURE intent extra, and asks the server to send a code. onClick checks that the
 * number is present and valid, then requestCode builds a signed request. Registration goes through
 * an asynchronous ApiRequest with PhoneNumberCallback, and reset runs a RespParser that reports to
 * handler. Both paths show the same reusable loading dialog. A receiver for the login-success
 * broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.RespParser;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

public class PhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    Button nextButton;

    ProgressDialog progressDialog;

    EditText phoneInput;

    TextView step2Text;
    TextView step3Text;

    Handler handler;

    RespParser smsTask;

    /**
     * 1 selects registration and 2 selects password reset. Any other value gets the reset title,
     * sends no request, and still shows the loading dialog.
     */
    private int procedure = 1;

    /**
     * Set only after the network check passes and before either request is sent, so result
     * handlers see the number that was submitted.
     */
    String phoneNumber;

    /**
     * Built in the constructor so the handler exists before any RespParser can be started.
     */
    public PhoneNumberActivity() {
        handler = new PhoneNumberHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phonenumber);

        procedure = getIntent().getIntExtra("KEY_PROCEDURE", 1);

        findViewById(R.id.header_back).setOnClickListener(this);

        TextView secondTitle = (TextView) findViewById(R.id.header_title);
        if (procedure == 1) {
            secondTitle.setText("注册");
            AVAnalytics.onEvent(this, "进入注册页面");
        } else {
            secondTitle.setText("忘记密码");
        }

        phoneInput = (EditText) findViewById(R.id.phonenumberinput);

        step2Text = (TextView) findViewById(R.id.step2text);
        step3Text = (TextView) findViewById(R.id.step3text);

        // Only the reset procedure relabels the second and third step captions.
        if (procedure == 2) {
            step2Text.setText("填写验证码设置新密码");
            step3Text.setText("成功");
        }

        nextButton = (Button) findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(this);
        // Paired with unregisterLoginReceiver in onDestroy; the receiver stays registered for the
        // whole life of the activity.
        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterLoginReceiver();
        super.onDestroy();
    }

    /* 处理登录成功的广播 */
    private BroadcastReceiver loginReceiver = new PhoneNumberLoginReceiver(this);

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralbemex.action_login_success");
        registerReceiver(loginReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        unregisterReceiver(loginReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.nextbtn:
                // The number is trimmed first. The empty check comes before the format check, so
                // each failure shows its own toast and no request is made.
                String phonenumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phonenumber)) {
                    showToast(getResources().getString(R.string.toast_phonenumberempty));
                    return;
                }
                if (!Utility.isMobileNumber(phonenumber)) {
                    showToast(getResources().getString(R.string.toast_phonenumbernotvalid));
                    return;
                }
                requestCode(phonenumber);
                break;
            default:
                break;
        }
    }

    private void requestCode(String phonenumber) {
        // Without a network connection the method returns silently: it shows no toast, sends no
        // request and opens no dialog.
        if (Utility.isNetworkAvailable(this)) {
            this.phoneNumber = phonenumber;
            if (procedure == 1) {
                String requestUrl = AppConfig.getInstance(this)
                        .getRegisterChkUrl();
                HashMap<String, String> headers = CommonParams
                        .buildCommonParams(this);
                // The key is an MD5 of phone number, timestamp and salt joined in that order, and
                // the same timestamp string is sent in its own header. For example, number
                // 13800000000 at time 1700000000000 hashes "138000000001700000000000" followed by
                // the salt.
                String timeStamp = System.currentTimeMillis() + "";
                headers.put("uid", phonenumber);
                headers.put("timeStamp", timeStamp);
                headers.put("key", Utility.md5Hex(phonenumber + timeStamp
                        + "YOUR_SIGN_SALT", false));
                // Registration starts from the common parameters, adds uid, timeStamp and key, and
                // enqueues the request without waiting.
                new ApiRequest.Builder()
                        .setUrl(requestUrl)
                        .setHeaders(headers)
                        .enqueue(new PhoneNumberCallback(this));
            } else if (procedure == 2) {
                // Reset ignores further taps while the previous RespParser is still running, so
                // only one code request is in flight at a time.
                if (smsTask != null && smsTask.isRunning()) {
                    return;
                }
                String requestUrl = AppConfig.getInstance(this)
                        .getResetPwdNotLoginUrl();
                // Reset uses a fresh header map without the common parameters and names the action
                // explicitly.
                HashMap<String, String> headers = new HashMap<String, String>();
                String timeStamp = System.currentTimeMillis() + "";
                headers.put("mobileNo", phonenumber);
                headers.put("actionName", "sendYzm");
                headers.put("timeStamp", timeStamp);
                headers.put("key", Utility.md5Hex(phonenumber + timeStamp
                        + "YOUR_SIGN_SALT", false));
                smsTask = new RespParser(this, handler, requestUrl, headers);
                smsTask.start();
            }
            // The dialog is created on first use and reused afterwards; it is cancelable, so the
            // user can dismiss it while waiting.
            if (progressDialog == null) {
                progressDialog = Utility.createLoadingDialog(this);
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
        }
    }
}
