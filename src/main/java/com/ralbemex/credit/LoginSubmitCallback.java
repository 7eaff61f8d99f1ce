/*
 * Handles the login submit reply for FragmentCILogin. Code "1" calls onLoginSuccess, code "2"
 * calls onLoginPending, and errors show their text in errorTipText before onLoginFailed. onFinish
 * dismisses the loading dialog when one exists.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class LoginSubmitCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCILogin loginFragment;

    LoginSubmitCallback(FragmentCILogin _loginFragment) {
        this.loginFragment = _loginFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        loginFragment.errorTipText.setVisibility(View.VISIBLE);
        loginFragment.errorTipText.setText("\u8bf7\u6c42\u5931\u8d25");
        loginFragment.onLoginFailed();
    }

    @Override
    public void onSuccess(XmlHelperData requestData) {
        // Any other code in a successful reply triggers no fragment method here.
        if ("1".equals(requestData.getCode())) {
            loginFragment.onLoginSuccess();
        } else if ("2".equals(requestData.getCode())) {
            loginFragment.onLoginPending();
        }
    }

    @Override
    public void onMessage(String desc) {
        // A desc without the fixed substring gets a fixed warning text appended, and a desc that
        // contains it is shown unchanged.
        if (desc.indexOf("\u9a8c\u8bc1\u7801") < 0) {
            desc += "\u8fde\u7eed5\u6b21\u9519\u8bef\uff0c\u8d26\u53f7\u5c06\u9501\u5b9a10\u5206\u949f";
        }
        loginFragment.errorTipText.setVisibility(View.VISIBLE);
        loginFragment.errorTipText.setText(desc);
        loginFragment.onLoginFailed();
    }

    @Override
    public void onFinish() {
        if (loginFragment.loadingDialog != null) {
            loginFragment.loadingDialog.dismiss();
        }
    }
}
