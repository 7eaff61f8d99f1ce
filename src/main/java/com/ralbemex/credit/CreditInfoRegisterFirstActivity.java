package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

/**
 * First registration step of the credit-info centre: real name, ID card number and captcha are
 * checked by the server (RegisterFirstHandler gets 9001 or 9002), then the second step opens.
 */
public class CreditInfoRegisterFirstActivity extends CreditInfoFormActivity {

    private EditText nameEdit;
    private EditText idCardEdit;
    private IndexedXmlRequest checkTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new RegisterFirstHandler(this);
        initForm(R.layout.activity_credit_info_register_first, "注册(1/2)");
        nameEdit = (EditText) findViewById(R.id.ci_register_name);
        idCardEdit = (EditText) findViewById(R.id.ci_register_idcard);
        initCaptcha(R.id.ci_register_captcha, R.id.ci_register_captcha_image, new RegisterFirstCaptchaListener(this));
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
        return checkTip(errorView, tip);
    }

    @Override
    void submit() {
        if (!validateInput()) {
            return;
        }
        String url = AppConfig.getInstance(this).getZxCheckIdentityUrl();
        HashMap<String, String> params = buildParams();
        params.put("name", nameEdit.getText().toString().trim());
        params.put("certNo", idCardEdit.getText().toString().trim());
        params.put("code", captchaEdit.getText().toString().trim());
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
}
