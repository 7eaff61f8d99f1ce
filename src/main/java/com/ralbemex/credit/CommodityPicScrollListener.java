/*
 * When the scroll container reports that its bottom was reached, loads the commodity picture of
 * FontaDetailActivity into its image view. ImageSizeListener resizes the view once the bitmap
 * arrives.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.ScrollViewContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

class CommodityPicScrollListener implements ScrollViewContainer.OnLoadPictureListener {

    final FontaDetailActivity  activity;

    CommodityPicScrollListener(FontaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReachBottom() {
        // Without detail data there is no picture URL, so nothing is loaded.
        if (activity.fontaData != null) {
            ImageLoader.getInstance().displayImage(
                    activity.fontaData.getCommoditypic(),
                    activity.fontaImage, activity.imageOptions,
                    new ImageSizeListener(this));
        }
    }

}
