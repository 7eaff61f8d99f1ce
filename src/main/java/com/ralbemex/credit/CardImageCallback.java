/*
 * Drives the auth-code image area of the card fragment during an image download. It shows a
 * spinning loader while the download runs and the bitmap when it arrives, and it hides the code
 * field when there is no image.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.util.ViewAnimHelper;

class CardImageCallback implements ImageDownloadTask.ImageCallback {
    private final FragmentCard cardFragment;

    CardImageCallback(FragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onStart() {
        cardFragment.authImageView.setVisibility(View.GONE);
        cardFragment.authLoadingView.setVisibility(View.VISIBLE);
        // The old code entry is cleared each time a new image starts loading.
        cardFragment.authCodeEdit.setText("");
        ViewAnimHelper.startRotation(cardFragment.authLoadingView);
    }

    @Override
    public void onEmpty() {
        // No image means no code is needed, so the flag is cleared and the dialog hides its code
        // field.
        cardFragment.needAuthCode = false;
        cardFragment.authDialog.hideAuthCode();
    }

    @Override
    public void onLoaded(Bitmap bmp) {
        // The rotation started in onStart is stopped before the loader is hidden.
        cardFragment.authLoadingView.clearAnimation();
        cardFragment.authLoadingView.setVisibility(View.GONE);
        cardFragment.authImageView.setVisibility(View.VISIBLE);
        cardFragment.authImageView.setImageBitmap(bmp);
    }

    @Override
    public void onError() {
    }
}
