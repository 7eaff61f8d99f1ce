/*
 * Drives the captcha image view on the verification-commit screen through an image download's
 * lifecycle. onStart hides the image, spins the loading indicator and blocks clicks on the image.
 * Each of the three endings stops the spinner, shows the image view again and re-enables clicks. A
 * loaded bitmap is displayed; empty and error results show a placeholder icon, and only the empty
 * result also shows a toast.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.huishuakapa6.credit.R;
import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.util.Utility;
import com.ralbemex.util.ViewAnimHelper;

class VerificationCaptchaListener implements ImageDownloadTask.ImageCallback {
    final ApplyDataVerificationCommitActivity activity;

    VerificationCaptchaListener(ApplyDataVerificationCommitActivity owner) {
        this.activity = owner;
    }

    public void onEmpty() {
        // The choice between timeout and no-connection text depends on the network state at the
        // moment of the empty result.
        if (Utility.isNetworkAvailable(this.activity)) {
            this.activity.showToast(this.activity.getResources().getString(R.string.access_time_out));
        } else {
            this.activity.showToast(this.activity.getResources().getString(R.string.network_not_connected));
        }
        this.activity.loadingImageView.clearAnimation();
        this.activity.loadingImageView.setVisibility(View.GONE);
        this.activity.authImageView.setVisibility(View.VISIBLE);
        this.activity.authImageView.setImageResource(R.drawable.pic_icon);
        this.activity.authImageView.setClickable(true);
    }

    public void onError() {
        this.activity.loadingImageView.clearAnimation();
        this.activity.loadingImageView.setVisibility(View.GONE);
        this.activity.authImageView.setVisibility(View.VISIBLE);
        this.activity.authImageView.setImageResource(R.drawable.pic_icon);
        this.activity.authImageView.setClickable(true);
    }

    public void onStart() {
        // INVISIBLE rather than GONE keeps the image's space in the layout while the spinner runs.
        this.activity.authImageView.setVisibility(View.INVISIBLE);
        ViewAnimHelper.startRotation(this.activity.loadingImageView);
        this.activity.authImageView.setClickable(false);
    }

    public void onLoaded(Bitmap bitmap) {
        this.activity.loadingImageView.clearAnimation();
        this.activity.loadingImageView.setVisibility(View.GONE);
        this.activity.authImageView.setVisibility(View.VISIBLE);
        this.activity.authImageView.setImageBitmap(bitmap);
        this.activity.authImageView.setClickable(true);
    }
}
