/*
 * Builds a fixed-width login dialog and switches which of its sections is visible: the credential
 * fields, an auth-code area or a next-step area. The constructor picks the title and password hint
 * from isAccountPwd and hides the input fields when hideInput is set. The public methods then only
 * toggle visibility. Each one changes just some of the four views, so the screen shown depends on
 * the order in which callers invoke them.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class AuthLoginDialog extends Dialog {

    public AuthLoginDialog(Context context, boolean hideInput, boolean isAccountPwd) {
        super(context, R.style.updateDialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setContentView(inflater.inflate(R.layout.dialog_refresh_dialog, null));
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        titleView = (TextView) findViewById(R.id.auth_title);
        if (isAccountPwd) {
            titleView.setText("网银登录");
        } else {
            titleView.setText("邮箱登录");
        }

        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        // 287 dp is scaled to pixels for the screen density, so it becomes 574 px at a density of
        // 2.0; the height follows the content.
        dialogParams.width = dpToPx(287);
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(dialogParams);

        // hideInput takes priority over isAccountPwd for the fields: both the password and account
        // fields are hidden, and show_auth_code is left as the layout defines it.
        if (hideInput) {
            findViewById(R.id.auth_pwd).setVisibility(View.GONE);
            findViewById(R.id.edit_account).setVisibility(View.GONE);
        } else {
            findViewById(R.id.auth_pwd).setVisibility(View.VISIBLE);
            if (!isAccountPwd) {
                findViewById(R.id.show_auth_code).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.auth_pwd)).setHint("请输入邮箱密码");
                findViewById(R.id.edit_account).setVisibility(View.GONE);
            } else {
                ((EditText) findViewById(R.id.auth_pwd)).setHint("请输入网银密码");
                findViewById(R.id.edit_account).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The int cast truncates the scaled value toward zero, so 287 dp at a density of 1.5 gives 430
     * px rather than 431.
     */
    private int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources()
                .getDisplayMetrics());
    }

    public void hideAuthCode() {
        findViewById(R.id.show_auth_code).setVisibility(View.GONE);
    }

    /**
     * The code area is made visible first, and hideAll then hides the password, account and
     * next-step views, leaving only the code area among these four.
     */
    public void showAuthCode() {
        findViewById(R.id.show_auth_code).setVisibility(View.VISIBLE);
        hideAll();
    }

    public void showNextStep() {
        findViewById(R.id.auth_pwd).setVisibility(View.GONE);
        findViewById(R.id.edit_account).setVisibility(View.GONE);
        findViewById(R.id.show_auth_code).setVisibility(View.GONE);
        findViewById(R.id.importing_nextstep).setVisibility(View.VISIBLE);
    }

    /**
     * show_auth_code is not touched here, so its visibility stays as the last call set it.
     */
    public void hideAll() {
        findViewById(R.id.auth_pwd).setVisibility(View.GONE);
        findViewById(R.id.edit_account).setVisibility(View.GONE);
        findViewById(R.id.importing_nextstep).setVisibility(View.GONE);
    }

    /**
     * Uses the same two titles as the constructor; the null check only matters if the layout has
     * no auth_title view.
     */
    public void setTitle(boolean isAccountPwd) {
        if (titleView != null) {
            if (isAccountPwd) {
                titleView.setText("网银登录");
            } else {
                titleView.setText("邮箱登录");
            }
        }
    }

    TextView titleView;


}
