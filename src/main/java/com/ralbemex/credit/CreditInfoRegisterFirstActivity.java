/*
 * Collects the real name, ID card number and captcha for the first registration step, and sends
 * them to the identity-check URL as an IndexedXmlRequest whose answer goes to the handler set in
 * onCreate. check() names the first empty field, in the order name, ID card, captcha. submit()
 * adds the three trimmed fields to the shared base parameters. onRegisterSuccess moves on to the
 * second step.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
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

    @Override
    String check() {
        // Example: with the name filled and the ID card blank, the ID-card tip is returned
        // whatever the captcha holds; null means all three are filled.
        return blank(nameEdit) ? "请输入真实姓名" : blank(idCardEdit) ? "请输入身份证号码"
                : blank(captchaEdit) ? "请输入验证码" : null;
    }

    @Override
    void submit() {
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
        // finish() takes this step off the back stack, so Back from step two doesn't return to a
        // filled-in step one.
        finish();
    }
}
