/*
 * Drives the captcha image on the forgot-password screen through a bitmap download. onStart shows
 * the loading view and spins it. onLoaded stops the spinner, places the bitmap and lets the image
 * be tapped again, and onError does the same without a new image. onEmpty leaves every view
 * untouched.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.net.BitmapDownloadTask.BitmapCallback;
import com.ralbemex.util.ViewAnimHelper;

class ForgetPwdCaptchaListener implements BitmapCallback {
    final CreditInfoForgetPwdActivity activity;

    ForgetPwdCaptchaListener(CreditInfoForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {
        // The spinner stops and hides; the image is made clickable again so a tap can retry.
        activity.captchaLoadingView.clearAnimation();
        activity.captchaLoadingView.setVisibility(View.GONE);
        activity.captchaView.setClickable(true);
    }

    @Override
    public void onStart() {
        activity.captchaLoadingView.setVisibility(View.VISIBLE);
        ViewAnimHelper.startRotation(activity.captchaLoadingView);
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // The rotation begun in onStart is cleared before the view is hidden, so no animation
        // stays attached to it.
        activity.captchaLoadingView.clearAnimation();
        activity.captchaLoadingView.setVisibility(View.GONE);
        activity.captchaView.setImageBitmap(bitmap);
        activity.captchaView.setClickable(true);
    }
}
