/*
 * Drives FragmentCard's image-code view through one download. onStart swaps the image for a
 * spinning loading view and clears the typed code, and onLoaded or onError stop the spin, show the
 * image again and make it clickable.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.net.ImageDownloadTask;
import com.ralbemex.util.ViewAnimHelper;
import com.huishuakapa6.credit.R;

// 验证码状态监听
class CardCaptchaListener implements ImageDownloadTask.ImageCallback {
    final FragmentCard cardFragment;

    CardCaptchaListener(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {
        cardFragment.imageCodeLoadingView.clearAnimation();
        cardFragment.imageCodeLoadingView.setVisibility(View.GONE);
        cardFragment.imageCodeView.setVisibility(View.VISIBLE);
        // On a failed download the placeholder drawable stands in for the code image, and the view
        // becomes clickable just as after a load.
        cardFragment.imageCodeView.setImageResource(R.drawable.pic_icon);
        cardFragment.imageCodeView.setClickable(true);
    }

    @Override
    public void onStart() {
        cardFragment.imageCodeView.setVisibility(View.GONE);
        cardFragment.imageCodeLoadingView.setVisibility(View.VISIBLE);
        // 清空验证码
        cardFragment.imageCodeEdit.setText("");
        // Rotation starts once the loading view is visible, and onLoaded and onError end it with
        // clearAnimation.
        ViewAnimHelper.startRotation(cardFragment.imageCodeLoadingView);
    }

    @Override
    public void onLoaded(Bitmap bm) {
        cardFragment.imageCodeLoadingView.clearAnimation();
        cardFragment.imageCodeLoadingView.setVisibility(View.GONE);
        cardFragment.imageCodeView.setVisibility(View.VISIBLE);
        cardFragment.imageCodeView.setImageBitmap(bm);
        cardFragment.imageCodeView.setClickable(true);
    }
}
