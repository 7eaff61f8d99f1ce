/*
 * Changes the user's password by sending the trimmed old and new passwords to the modify-user-info
 * URL through a RespParser request, with the reply coming back through handler. An eye icon
 * switches the new-password field between masked and plain text. Only one request runs at a time,
 * and a loading dialog created on first use is shown while it runs.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.net.RespParser;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText oldPasswordInput, newPasswordInput;
    ImageView eyeIcon;
    Button confirmButton;
    ProgressDialog progressDialog;
    RespParser passwordTask;

    /**
     * Display state of the new-password field only; it starts masked.
     */
    private boolean passwordHidden = true;
    private Handler handler = new ChangePasswordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("修改密码");
        oldPasswordInput = (EditText) findViewById(R.id.oldpasswordinput);
        newPasswordInput = (EditText) findViewById(R.id.newpasswordinput);
        // The hint is formatted with 6, the same minimum length that submitPassword enforces.
        newPasswordInput.setHint(String.format(getResources().getString(R.string.hint_setpassword),
                6));
        eyeIcon = (ImageView) findViewById(R.id.eye);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.header_back:
            finish();
            break;
        case R.id.eye:
            togglePasswordVisibility();
            break;
        case R.id.confirm:
            submitPassword();
            break;
        default:
            break;
        }
    }

    /**
     * Flips passwordHidden and switches the new-password field between plain and masked text, with
     * the matching eye image; the old-password field is unaffected. Changing the transformation
     * method resets the cursor, so it is moved to the trimmed text length. With leading or
     * trailing spaces, that position lands before the true end.
     */
    private void togglePasswordVisibility() {
        passwordHidden = !passwordHidden;
        if (!passwordHidden) {
            eyeIcon.setImageResource(R.drawable.eye_open);
            newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            String inputStr = newPasswordInput.getText().toString().trim();
            if (!TextUtils.isEmpty(inputStr)) {
                int len = inputStr.length();
                newPasswordInput.setSelection(len);
            }
        } else {
            eyeIcon.setImageResource(R.drawable.eye_closed);
            newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String inputStr = newPasswordInput.getText().toString().trim();
            if (!TextUtils.isEmpty(inputStr)) {
                int len = inputStr.length();
                newPasswordInput.setSelection(len);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. The order is: empty old password, then a
     * new password shorter than 6 after trimming, then no network. For example, "abc12" has 5
     * characters and is rejected. The fixed "modifFlag" value "0" is sent along with both
     * passwords.
     */
    private void submitPassword() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            showToast("原密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            showToast("新密码长度至少为6位");
            return;
        }

        if (!Utility.isNetworkAvailable(this)) {
            showToastRes(R.string.network_not_connected);
            return;
        }

        // A request that is still running blocks a new one, so repeated taps do not send the
        // change twice.
        if ((passwordTask == null) || (!passwordTask.isRunning())) {
            String url = AppConfig.getInstance(this).getModifyUserInfoUrl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("oldPwd", oldPassword);
            params.put("newPwd", newPassword);
            params.put("modifFlag", "0");
            passwordTask = new RespParser(this, handler, url, params);
            passwordTask.start();
            // The dialog is built once and reused. Because it is cancelable, it can be dismissed
            // while passwordTask keeps running.
            if (progressDialog == null) {
                progressDialog = Utility.createLoadingDialog(this);
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
        }
    }

}
