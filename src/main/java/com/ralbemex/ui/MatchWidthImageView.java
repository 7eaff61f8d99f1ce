/*
 * Keeps an image view's height in proportion to its image. Each way of setting the image, and each
 * width change, sets the layout height to the width times the image height divided by the image
 * width. Changing the layout params requests a new layout, so the resize takes effect on the next
 * pass.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 固定宽度适应图片高度
 */
public class MatchWidthImageView extends ImageView {

    public MatchWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An image set while the width was still 0 gets its height again once the width is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            adjustHeightToDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        adjustHeightToDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        adjustHeightToBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        adjustHeightToResource(resId);

    }

    /**
     * 根据drawable的高宽自动适配，保证图片不变形
     */
    public void adjustHeightToDrawable(Drawable drawable) {
        // Skipped while no layout params are set yet, as when an image from XML is applied during
        // construction. For example, a width of 1080 and a 540x300 drawable give 1080/540*300 =
        // 600.
        if (drawable != null && getLayoutParams() != null) {
            int des = (int) (((float) getWidth() / (float) drawable
                    .getIntrinsicWidth()) * ((float) drawable
                    .getIntrinsicHeight()));
            getLayoutParams().height = des;
            setLayoutParams(getLayoutParams());
        }
    }

    /**
     * 根据bitmap的高宽自动适配，保证图片不变形
     */
    public void adjustHeightToBitmap(Bitmap bitmap) {
        if (bitmap != null && getLayoutParams() != null) {
            // Uses the bitmap's pixel size instead of a drawable's intrinsic size.
            int des = (int) (((float) getWidth() / (float) bitmap.getWidth()) * ((float) bitmap
                    .getHeight()));
            getLayoutParams().height = des;
            setLayoutParams(getLayoutParams());
        }
    }

    /**
     * 根据资源图片Id的高宽自动适配，保证图片不变形
     */
    public void adjustHeightToResource(int drawableId) {
        Resources resources = getContext().getResources();
       // Loads the drawable again from its id, separately from the one the superclass has already
       // set.
       adjustHeightToDrawable(resources.getDrawable(drawableId));
    }
}
