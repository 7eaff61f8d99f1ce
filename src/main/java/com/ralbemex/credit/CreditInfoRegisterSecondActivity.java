package com.ralbemex.credit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.crypto.codec.util.DataEncoder;
import com.ralbemex.adapter.EmailAutoCompleteAdapter;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.CountdownThread;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Second registration step of the credit-info centre: login name, password, e-mail, phone and the
 * SMS activation code. RegisterSecondHandler tells the answers apart by arg1: 0 the login-name
 * check (run when the name field loses focus), 1 the activation-code request, 2 the registration.
 * After registering, the credit-info login opens.
 */
public class CreditInfoRegisterSecondActivity extends CreditInfoFormActivity {

    TextView countDownView;
    TextView resendView;
    CountdownThread countDownTimer;
    /** True once the server has accepted the login name. */
    boolean loginNameAccepted = false;
    /** The server's reason when it refused the login name. */
    String loginNameRefusal;
    /** The e-mail row, its label and its input with the suggestion dropdown. */
    View dropdownAnchor;
    View anchorView;
    AutoCompleteTextView dropdownView;
    int anchorWidth;

    private EditText loginNameEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText phoneEdit;
    private EditText activateCodeEdit;
    private List<String> emailSuffixes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new RegisterSecondHandler(this);
        initForm(R.layout.activity_credit_info_register_second, "注册(2/2)");
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null && countDownTimer.isAlive()) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        loginNameEdit = (EditText) findViewById(R.id.ci_register_loginname);
        loginNameEdit.setOnFocusChangeListener(new RegisterSecondFocusListener(this));
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmEdit = (EditText) findViewById(R.id.password_confirm);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        activateCodeEdit = (EditText) findViewById(R.id.authcode);
        resendView = (TextView) findViewById(R.id.request_authcode);
        resendView.setOnClickListener(this);
        countDownView = (TextView) findViewById(R.id.count_down);

        dropdownAnchor = findViewById(R.id.ci_register_email_layout);
        anchorView = findViewById(R.id.ci_register_email_label);
        dropdownView = (AutoCompleteTextView) findViewById(R.id.ci_register_email);
        Iterator iter = RalbemexMap.getAllSupportEmailMap().entrySet().iterator();
        while (iter.hasNext()) {
            emailSuffixes.add((String) ((Map.Entry) iter.next()).getKey());
        }
        dropdownView.setAdapter(new EmailAutoCompleteAdapter(this, emailSuffixes));
        dropdownView.setThreshold(1);
        // The label is measured first; adjustLayout then places the dropdown under the whole row.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new RegisterSecondLayoutListener(this));
    }

    /**
     * Runs once anchorWidth is known: the dropdown is sized and placed when the row is laid out.
     */
    final void adjustLayout() {
        dropdownAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new RegisterSecondDropdownLayoutListener(this));
        dropdownAnchor.requestLayout();
    }

    /**
     * The login name left its field: the server checks whether it is still free.
     */
    final void onFocusLost() {
        String loginName = loginNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            return;
        }
        loginNameAccepted = false;
        HashMap<String, String> params = buildParams();
        params.put("loginname", loginName);
        startRequest(AppConfig.getInstance(this).getZxCheckRegLoginnameUrl(), params, 0);
    }

    private void requestActivateCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            checkTip(errorView, "请输入手机号码");
            return;
        }
        HashMap<String, String> params = buildParams();
        params.put("mobileTel", phone);
        startRequest(AppConfig.getInstance(this).getZxGetActivateCodeUrl(), params, 1);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownThread(60, handler);
        countDownTimer.start();
        resendView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order and only the first failure is shown.
     */
    @Override
    String check() {
        String password = passwordEdit.getText().toString();
        String tip = null;
        if (blank(loginNameEdit)) {
            tip = "请输入登录名";
        } else if (!loginNameAccepted) {
            tip = TextUtils.isEmpty(loginNameRefusal) ? "登录名不可用" : loginNameRefusal;
        } else if (TextUtils.isEmpty(password)) {
            tip = "请输入密码";
        } else if (!password.equals(confirmEdit.getText().toString())) {
            tip = "确认密码与密码不一致";
        } else if (blank(dropdownView)) {
            tip = "请输入电子邮箱";
        } else if (blank(phoneEdit)) {
            tip = "请输入手机号码";
        } else if (blank(activateCodeEdit)) {
            tip = "请输入验证码";
        }
        return tip;
    }

    @Override
    void submit() {
        HashMap<String, String> params = buildParams();
        params.put("loginname", loginNameEdit.getText().toString().trim());
        params.put("password", DataEncoder.encode(passwordEdit.getText().toString()));
        params.put("confirmpassword", DataEncoder.encode(confirmEdit.getText().toString()));
        params.put("email", dropdownView.getText().toString().trim());
        params.put("mobileTel", phoneEdit.getText().toString().trim());
        params.put("code", activateCodeEdit.getText().toString().trim());
        params.put("client", "0");
        startRequest(AppConfig.getInstance(this).getZxRegisteredUrl(), params, 2);
        progressDialog = Utility.createLoadingDialog(this);
    }

    private void startRequest(String url, HashMap<String, String> params, int index) {
        IndexedXmlRequest request = new IndexedXmlRequest(this, handler, url, params);
        request.setIndex(index);
        request.start();
    }

    /**
     * Registered: the account is remembered, and the credit-info login opens shortly after the
     * toast.
     */
    final void onRegisterSuccess() {
        AppConfig config = AppConfig.getInstance(this);
        config.saveCreditInfo(loginNameEdit.getText().toString().trim(), passwordEdit.getText().toString(),
                phoneEdit.getText().toString().trim());
        if (config.getCreditInfoStatus() < 200) {
            config.setCreditInfoStatus(200);
        }
        showToast("注册成功");
        handler.postDelayed(new RegisterToLoginRunnable(this), 1000);
        finish();
    }

    final void showRegisterError(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.request_authcode) {
            requestActivateCode();
        } else {
            super.onClick(v);
        }
    }
}
