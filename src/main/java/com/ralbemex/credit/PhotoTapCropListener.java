/*
 * A tap on a photo whose cached file exists opens CropActivity for result with request code 3. The
 * intent carries that file, the zoom scale, the tap point and a new target file in the
 * supermarket's collect directory.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import com.ralbemex.adapter.SupermarketPagerAdapter;

import java.io.File;
import java.util.Date;

import uk.co.senab.photoview.PhotoView;

class PhotoTapCropListener implements SupermarketPagerAdapter.OnImageTapListener {
    final FragmentPhotoView photoView;

    PhotoTapCropListener(FragmentPhotoView photoView){
        this.photoView=photoView;
    }

    @Override
    public void onPhotoTap(View v, float x, float y, int position,float scale) {
        String url=v.getTag().toString();
        File image=photoView.diskCache.get(url);

        // The name is the current time in milliseconds plus ".jpg", so two taps in the same
        // millisecond would get the same name.
        String fileName=new Date().getTime()+".jpg";

        RectF rect=((PhotoView)v).getDisplayRect();

        if(image.exists()){

            Intent iCrop=new Intent(photoView.getActivity(), CropActivity.class);
            iCrop.putExtra("iamge_uri", Uri.fromFile(photoView.diskCache.get(url)));
            iCrop.putExtra("scale",scale);
            // x and y are fractions of the displayed image. With a display rect whose left is 100
            // and width is 400, an x of 0.5 gives a centre X of 300.
            iCrop.putExtra("centerX",rect.left+rect.width()*x);
            iCrop.putExtra("centerY",rect.top+rect.height()*y);
            iCrop.putExtra("pX",x);
            iCrop.putExtra("pY",y);
            iCrop.putExtra("crop_image_uri",Uri.fromFile(new File(photoView.getCollectDir(photoView.supermarketData.getSupermarketId()),fileName)));
            photoView.startActivityForResult(iCrop,3);

            // Records which of the poster's images the crop was started for, and only when the
            // crop screen was actually launched.
            photoView.currentImage = photoView.poster.getImageInfoList().get(position);
        }
    }

}
