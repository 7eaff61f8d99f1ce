/*
 * Finishes a crop save: writes the bitmap to the output URI's path, returns that path under
 * "crop_image_uri" with result code 100, shows a toast, sets AppConfig's new-favourite flag and
 * closes the activity. Toast.makeText needs a Looper thread, so this must run on one.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.ralbemex.util.AppConfig;

class CropSaveRunnable implements Runnable {
    final CropActivity activity;
    final Bitmap bitmap;

    CropSaveRunnable(CropActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.saveBitmap(bitmap, activity.outputUri.getPath());
        Intent intent = new Intent();
        intent.putExtra("crop_image_uri", activity.outputUri.getPath());
        activity.setResult(100, intent);
        Toast.makeText(activity, "收藏成功，可在我的收藏中查看", Toast.LENGTH_SHORT).show();
        AppConfig.getInstance(activity).setNewFavor(true);
        activity.finish();
    }
}
