/*
 * Collects a verification code and submits it, with the app id and access token from AppConfig,
 * through an IndexedXmlRequest that reports to this activity's handler. The screen registers with
 * EventBus so that a FINISH_EVENT closes it along with the other screens of the flow. goToReport
 * advances the stored credit-info status and clears the reset message. It then opens the report
 * for the same accountId, broadcasts the finish event and closes.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CreditInfoAuthCodeActivity extends BaseActivity implements
        View.OnClickListener {

    private Handler handler = new CreditInfoAuthCodeHandler(this);
    private EditText authCodeInput;
    TextView checkTip;
    ProgressDialog progressDialog;
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info_authcode);
        accountId = getIntent().getStringExtra("accountId");
        // Registration here pairs with the unregister in onDestroy, which stops the bus from
        // delivering events to a destroyed screen.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("填写验证码");
        findViewById(R.id.header_back).setOnClickListener(this);

        authCodeInput = (EditText) findViewById(R.id.authcode);
        checkTip = (TextView) findViewById(R.id.check_tip);
        findViewById(R.id.submit_btn).setOnClickListener(this);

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

    private IndexedXmlRequest requestTask;
    private String authCode;

    private boolean validateInput() {
        boolean result = false;
        // Stores the raw input in authCode, which submitAuthCode reads, so validation must run
        // before every submit.
        authCode = authCodeInput.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            checkTip.setVisibility(View.VISIBLE);
            checkTip.setText("请输入验证码");
        } else {
            checkTip.setVisibility(View.INVISIBLE);
            result = true;
        }
        return result;
    }

    /**
     * 提交验证码
     */
    public void submitAuthCode() {
        String url = AppConfig.getInstance(this).getZxViewReportUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", authCode);
        params.put("appId", AppConfig.getInstance(this).getAtlAppId());
        params.put("accessToken", AppConfig.getInstance(this).getAtlToken());
        requestTask = new IndexedXmlRequest(this, handler, url, params);
        requestTask.start();
        progressDialog = Utility.createLoadingDialog(this);
    }

    final void goToReport() {
        // The status is only ever raised here: 310 becomes 400, while a stored 500 stays 500.
        if(AppConfig.getInstance(this).getCreditInfoStatus() < 400) {
            AppConfig.getInstance(this).setCreditInfoStatus(400);
        }
        AppConfig.getInstance(this).clearCreditInfoResetMsg();
        Intent reportIntent = new Intent(this, CreditInfoReportActivity.class);
        reportIntent.putExtra("accountId", accountId);
        startActivity(reportIntent);
        // Posted before finish so that every screen still registered for the event, this one
        // included, is closed.
        EventBus.getDefault().post(new Integer(CreditInfoMainActivity.FINISH_EVENT));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.submit_btn:
                if (validateInput()) {
                    submitAuthCode();
                }
                break;
        }
    }

}
