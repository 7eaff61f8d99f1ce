/*
 * Shows progress as a picture that fills from the bottom. A full "empty" image sits underneath,
 * and on top of it is a bottom slice of the progress image whose height is proportional to the
 * progress. Both images are bottom-aligned in this FrameLayout, so the slice lines up with the
 * lower part of the empty image. setProgress wraps the value and regenerates the slice bitmap.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbemex.credit.ResourceIds;
import com.huishuakapa6.credit.R;

public class DrawbleProgressBar extends FrameLayout {

    private ImageView backgroundView;

    private ImageView progressView;

    private Drawable emptyDrawable;

    private Drawable progressDrawable;

    /**
     * 当前进度0-100
     */
    private int progress;

    public DrawbleProgressBar(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs exactly
        // once.
        this(context, null);
    }

    public DrawbleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawbleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Attributes are read first so that both drawables exist, falling back to built-in images,
        // before they are set on the views.
        readAttributes(getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.DrawbleProgressBar));
        backgroundView = new ImageView(getContext());
        progressView = new ImageView(getContext());
        backgroundView.setImageDrawable(emptyDrawable);
        progressView.setImageDrawable(progressDrawable);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;

        // The background is added first, so the progress view is drawn over it.
        addView(backgroundView, params);
        addView(progressView, params);
        setForegroundGravity(Gravity.BOTTOM);
    }

    public void readAttributes(TypedArray array) {
        emptyDrawable = array.getDrawable(ResourceIds.StyleableIds.DrawbleProgressBar_background_drawble);
        progressDrawable = array.getDrawable(ResourceIds.StyleableIds.DrawbleProgressBar_progress_drawble);
        if(emptyDrawable == null) {
            emptyDrawable = getContext().getResources().getDrawable(R.drawable.xiaoren_grey);
        }
        if(progressDrawable == null) {
            progressDrawable = getContext().getResources().getDrawable(R.drawable.xiaoren_green);
        }
        array.recycle();
    }

    public void setProgress(int progress) {
        // Java's remainder keeps the sign, so -5 stays -5 and clears the image, while 150 becomes
        // 49.
        this.progress = progress % 101;
        updateProgressImage();
    }

    public int getProgress() {
        return progress;
    }

    private void updateProgressImage() {
       progressView.setImageBitmap(createProgressBitmap(progress));
    }

    private Bitmap createProgressBitmap(int progress) {
        Bitmap bitmap = null;
        // Zero or negative progress returns null, which leaves the progress view with no image.
        if(progress <= 0) {
            return null;
        } else {
            int width = progressDrawable.getIntrinsicWidth();
            int height = progressDrawable.getIntrinsicHeight();
            int opacity = progressDrawable.getOpacity();

            // A drawable that reports itself opaque is rendered into RGB_565; any other keeps its
            // alpha with ARGB_8888.
            Bitmap.Config config = opacity != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            Bitmap fullBitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(fullBitmap);
            // Example: an image 200 pixels high at 30% gives 60 rows, cut from y 140 down to the
            // bottom. At least one row is always kept, so 1% of a 50-pixel image still yields 1
            // row.
            int drawHeight = Math.max(1, (int)(progress / 100f * height));
            progressDrawable.setBounds(0, 0, width, height);
            progressDrawable.draw(canvas);
            bitmap = Bitmap.createBitmap(fullBitmap, 0, (height - drawHeight), width, drawHeight);
        }
        return bitmap;
    }
}
