/*
 * Drives the captcha image on the first registration screen through a bitmap download. onStart
 * shows the loading view and starts its rotation. onLoaded stops and hides it, sets the bitmap and
 * makes the image clickable again, and onError does the same except for the bitmap. onEmpty
 * changes no view at all.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.net.BitmapDownloadTask.BitmapCallback;
import com.ralbemex.util.ViewAnimHelper;

class RegisterFirstCaptchaListener implements BitmapCallback {
    final CreditInfoRegisterFirstActivity activity;

    RegisterFirstCaptchaListener(CreditInfoRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {
        // The spinner stops and hides; the image becomes clickable again so a tap can
        // retry.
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
        // The rotation started in onStart is removed before the view is hidden, so it does not
        // linger on the hidden view.
        activity.captchaLoadingView.clearAnimation();
        activity.captchaLoadingView.setVisibility(View.GONE);
        activity.captchaView.setImageBitmap(bitmap);
        activity.captchaView.setClickable(true);
    }
}
