/*
 * Drives the captcha area of EmailImportFragment through one download. onStart hides the image and
 * spins the loading view. onLoaded or onError then stops the spinner and shows the image again,
 * either the bitmap or a placeholder, and makes it clickable.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.util.ViewAnimHelper;
import com.huishuakapa6.credit.R;

class CaptchaImageListener implements ImageDownloadTask.ImageCallback {

    final EmailImportFragment fragment;

    CaptchaImageListener(EmailImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {
        fragment.loadingImage.clearAnimation();
        fragment.loadingImage.setVisibility(View.GONE);
        fragment.authCodeImage.setVisibility(View.VISIBLE);
        fragment.authCodeImage.setImageResource(R.drawable.pic_icon);
        fragment.authCodeImage.setClickable(true);
    }

    @Override
    public void onStart() {
        fragment.authCodeImage.setVisibility(View.GONE);
        fragment.loadingImage.setVisibility(View.VISIBLE);
        ViewAnimHelper.startRotation(fragment.loadingImage);
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        fragment.loadingImage.clearAnimation();
        fragment.loadingImage.setVisibility(View.GONE);
        fragment.authCodeImage.setVisibility(View.VISIBLE);
        fragment.authCodeImage.setImageBitmap(bitmap);
        fragment.authCodeImage.setClickable(true);
        // The countdown starts only after a real bitmap is shown, never after an error.
        fragment.startCountdown();
    }

}
