/*
 * Loads the login captcha bitmap into FragmentCILogin. onStart shows a spinning loading view,
 * onSuccess sets the image, both failure paths show the placeholder drawable, and onFinish stops
 * and hides the spinner.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.huishuakapa6.credit.R;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.ViewAnimHelper;
import com.squareup.okhttp.Request;

class LoginCaptchaCallback extends ResponseCallback<Bitmap> {
    final FragmentCILogin loginFragment;

    LoginCaptchaCallback(FragmentCILogin _loginFragment) {
        this.loginFragment = _loginFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        // A failed request and a server message both leave the placeholder, and the message text
        // is not shown.
        loginFragment.captchaImage.setImageResource(R.drawable.pic_icon);
    }

    @Override
    public void onSuccess(Bitmap result) {
        loginFragment.captchaImage.setImageBitmap(result);
    }

    @Override
    public void onMessage(String desc) {
        loginFragment.captchaImage.setImageResource(R.drawable.pic_icon);
    }

    @Override
    public void onStart(Request request) {
        // 显示旋转加载动画
        loginFragment.captchaLoadingView.setVisibility(View.VISIBLE);
        ViewAnimHelper.startRotation(loginFragment.captchaLoadingView);
    }

    @Override
    public void onFinish() {
        loginFragment.captchaLoadingView.clearAnimation();
        loginFragment.captchaLoadingView.setVisibility(View.GONE);
        // Within this callback the image becomes clickable only here, once the load has ended,
        // whatever its outcome.
        loginFragment.captchaImage.setClickable(true);
    }
}
