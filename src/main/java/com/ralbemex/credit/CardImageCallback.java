package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.util.ViewAnimHelper;

/**
 * Shows a spinner while the auth-code image downloads, then the image; if there is none, the code
 * field is hidden.
 */
class CardImageCallback implements ImageDownloadTask.ImageCallback {
    private final FragmentCard card;

    CardImageCallback(FragmentCard card) {
        this.card = card;
    }

    @Override
    public void onStart() {
        card.authImageView.setVisibility(View.GONE);
        card.authLoadingView.setVisibility(View.VISIBLE);
        // Clears any code typed for the previous image.
        card.authCodeEdit.setText("");
        ViewAnimHelper.startRotation(card.authLoadingView);
    }

    @Override
    public void onEmpty() {
        card.needAuthCode = false;
        card.authDialog.hideAuthCode();
    }

    @Override
    public void onLoaded(Bitmap bmp) {
        card.authLoadingView.clearAnimation();
        card.authLoadingView.setVisibility(View.GONE);
        card.authImageView.setVisibility(View.VISIBLE);
        card.authImageView.setImageBitmap(bmp);
    }

    @Override
    public void onError() {
    }
}
