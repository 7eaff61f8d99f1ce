/*
 * Keeps the verification image and its progress view in QueryApplyStateActivity in step with an
 * ImageDownloadTask: onStart shows only the progress view, onLoaded shows the bitmap, and onError
 * and onEmpty both fall back to the pic_icon placeholder.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;

import com.ralbemex.net.ImageDownloadTask;
import com.huishuakapa6.credit.R;

class QueryApplyStateImageListener implements ImageDownloadTask.ImageCallback {
    final QueryApplyStateActivity activity;

    QueryApplyStateImageListener(QueryApplyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        activity.imgAuthProgress.setVisibility(View.GONE);
        activity.imgAuthImage.setVisibility(View.VISIBLE);
        activity.imgAuthImage.setImageResource(R.drawable.pic_icon);
        // Only the empty case tells the user; onError changes the views without a message.
        activity.showToast("未获取到验证码");
    }

    @Override
    public void onError() {
        activity.imgAuthProgress.setVisibility(View.GONE);
        activity.imgAuthImage.setVisibility(View.VISIBLE);
        activity.imgAuthImage.setImageResource(R.drawable.pic_icon);
    }

    @Override
    public void onStart() {
        activity.imgAuthProgress.setVisibility(View.VISIBLE);
        activity.imgAuthImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        activity.imgAuthProgress.setVisibility(View.GONE);
        activity.imgAuthImage.setVisibility(View.VISIBLE);
        activity.imgAuthImage.setImageBitmap(bitmap);
    }

}
