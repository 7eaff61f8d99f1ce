/*
 * Loads an image named by an intent URI, shows it in a CropImageView and lets the user rotate and
 * crop it. onCreate resolves a file path to read the EXIF orientation, decodes the image at full
 * size and hands it to displayImage. displayImage rotates the image 90 degrees when needed, then
 * runs a CropSyncRunnable on a worker thread behind a progress dialog. cropImage copies the
 * overlay rectangle into a new bitmap, recycles the old one, shows the result and posts a
 * CropSaveRunnable to the main-thread handler. ProgressRunner ties each background job to the
 * activity lifecycle, so its dialog hides, reappears and is cleaned up with the activity.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import com.ralbemex.ui.CropImageView;
import com.ralbemex.ui.CropOverlay;
import com.huishuakapa6.credit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends MonitoredActivity {
    private ContentResolver contentResolver;
    /**
     * The image on screen. rotateBitmap replaces it, and cropImage recycles it and sets it to
     * null, so it is null after a crop.
     */
    Bitmap bitmap;
    CropOverlay cropOverlay,altCropOverlay;
    CropImageView imageView;
    /**
     * Created with the activity on the main thread, so runnables posted to it, including
     * ProgressRunner's cleanup and the save task, run on that thread.
     */
    final Handler handler = new Handler();
    int pendingWidth;
    int pendingHeight;
    boolean  finished = false;
    /**
     * Set on the first crop and not cleared here, so later calls to cropImage return at once.
     */
    public boolean cropping;
    private boolean ready = true;
    private final RectF drawableRect = new RectF();
    private int rotation = 0;
    Uri sourceUri,outputUri;
    /**
     * Decode sample factor. decodeBitmap resets it to 1, and the out-of-memory retry in
     * rotateBitmap divides by it.
     */
    private int sampleSize = 1;
    /**
     * Filled by readImageBounds from a bounds-only decode.
     */
    private int imageWidth,imageHeight;
    float scale;
    float centerX;
    float centerY,pointX,pointY;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean rotate = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        initViews();

        Intent intent = getIntent();
        sourceUri = intent.getParcelableExtra("iamge_uri");
        outputUri = intent.getParcelableExtra("crop_image_uri");
        // View state passed by the caller. When an extra is absent, scale defaults to 1.0 and the
        // four coordinates default to 0.
        scale = intent.getFloatExtra("scale", 1.0f);
        centerX = intent.getFloatExtra("centerX", 0f);
        centerY = intent.getFloatExtra("centerY", 0f);
        pointX = intent.getFloatExtra("pX", 0f);
        pointY = intent.getFloatExtra("pY", 0f);

        contentResolver = getContentResolver();

        // A freshly created activity has no bitmap yet, so this branch runs on every onCreate.
        if (bitmap == null) {
            String filePath = resolveFilePath(sourceUri);
            rotate = filePath != null && needsRotation(filePath);
            // Bounds and pixels are read through two separate streams, because the header read
            // consumes the first stream.
            readImageBounds();
            decodeBitmap();
        }
        // Null means the stream could not be opened or the data was not a decodable image, so the
        // screen closes.
        if (bitmap == null) {
            finish();
        } else {
            displayImage(rotate);
        }
    }

    private void initViews(){
        imageView = (CropImageView)findViewById(R.id.image);
        // Gives the view a reference back to this activity; each listener below is also built with
        // it.
        imageView.activity = this;
        imageView.setOnDoubleTapListener(new CropViewListener(this));

        findViewById(R.id.crop_cancle_btn).setOnClickListener(new CropCancelClickListener(this));

        findViewById(R.id.rotate).setOnClickListener(new CropButtonClickListener(this));

        findViewById(R.id.crop_collect_btn).setOnClickListener(new CropConfirmClickListener(this));
    }

    /**
     * With inJustDecodeBounds set, only the header is parsed and no pixel memory is allocated; the
     * size lands in the options. Failures are logged and leave the previous size in place.
     */
    private void readImageBounds() {
        InputStream input = null;
        try {
            input = openInputStream(sourceUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                }
        }
    }

    private void decodeBitmap() {
        BitmapFactory.Options options;
        InputStream input = null;
        try {
            try {
                // A failed open leaves input null. BitmapFactory.decodeStream then returns null,
                // which onCreate treats as failure.
                input = openInputStream(sourceUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Sample size 1 decodes every pixel, so a 4000x3000 photo becomes a 4000x3000 bitmap.
            sampleSize = 1;
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeStream(input, (Rect) null, options);

        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Only ORIENTATION_ROTATE_90 counts. 180, 270, a missing tag (read as normal) or an unreadable
     * file all give false.
     */
    private boolean needsRotation(String filePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                return true;
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The URI must have a scheme, since getScheme() is dereferenced. A missing file or content
     * entry yields null instead of an exception, so callers must check the result.
     */
    private InputStream openInputStream(Uri url) throws IOException {
        InputStream inputStream = null;
        try {
            if (url.getScheme().equals("file"))
                inputStream = new FileInputStream(url.getPath());
            else
                inputStream = contentResolver.openInputStream(url);

        } catch (FileNotFoundException e) {
        }
        return inputStream;
    }

    /**
     * A file URI gives its path directly; any other scheme is looked up through the content
     * resolver. Returns null when no path is found.
     */
    private String resolveFilePath(Uri uri) {
        String filePath = null;
        try {
            if (uri.getScheme().equals("file"))
                filePath = uri.getPath();
            else {
                filePath = queryFilePath(uri);
            }
        } catch (FileNotFoundException e) {
        }
        return filePath;
    }

    /**
     * Takes the MediaStore data column of the first row of the query result as the file path.
     */
    private String queryFilePath(Uri url) throws FileNotFoundException {
        Cursor c = contentResolver.query(url, null, null, null, null);
        if (c == null)
            return null;
        try {
            int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
            // There is no path when the provider has no DATA column or returns no rows.
            if (index < 0 || !c.moveToFirst())
                return null;
            return c.getString(index);
        } finally {
            c.close();
        }
    }

    private void displayImage(boolean rotate) {
        // Skips all work once finish() has been called, for example after a failed decode.
        if (isFinishing()) {
            return;
        }
        if (rotate) {
            rotateBitmap();
        }
        imageView.setBitmap(bitmap, true);
        // The dialog is indeterminate and not cancelable. The job runs off the main thread while
        // the new bitmap is already on screen.
        runWithProgress(this, null, "\u8bf7\u7a0d\u540e..", new CropSyncRunnable(this), handler);
    }

    /**
     * Rotates 90 degrees clockwise into a new bitmap, swapping the sides, so 400x300 becomes
     * 300x400; the filter flag smooths the resampled pixels. When the first allocation runs out of
     * memory, the same rotation is retried with an added scale of 1/sampleSize.
     */
    private void rotateBitmap() {
        Matrix initialMatrix = new Matrix();
        initialMatrix.setRotate(90);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, initialMatrix, true);
        } catch (OutOfMemoryError e) {
            initialMatrix.postScale(1f / sampleSize, 1f / sampleSize);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, initialMatrix, true);
        }
    }

    /**
     * ProgressRunner registers itself with the activity in its constructor, before the thread
     * starts, so lifecycle callbacks reach it for the whole job.
     */
    private static void runWithProgress(MonitoredActivity activity, String title, String message, Runnable job, Handler handler) {
        ProgressDialog progressDialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new ProgressRunner(activity, job, progressDialog, handler)).start();
    }

    final void rotateImage() {
        // Each call turns the current bitmap a further 90 degrees and starts another background
        // job with its own dialog.
        displayImage(true);
    }

    final void cropImage() {
        // Requires an overlay and allows only one crop.
        if (cropOverlay == null || cropping) {
            return;
        }
        cropping = true;
        // The overlay rectangle is the source region in bitmap pixels, so (100,50)-(300,250)
        // yields a 200x200 result. RGB_565 keeps no alpha channel.
        Rect rect = cropOverlay.getRect();
        int outWidth = rect.width();
        int outHeight = rect.height();
        Bitmap croppedImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(croppedImage);
        Rect dstRect = new Rect(0, 0, outWidth, outHeight);
        canvas.drawBitmap(bitmap, rect, dstRect, null);
        // The view drops its reference first, so it never draws the bitmap after recycle() frees
        // its pixels.
        imageView.clearBitmap();
        bitmap.recycle();
        bitmap = null;

        imageView.setBitmap(croppedImage, true);
        imageView.center(true, true);
        imageView.cropRects.clear();
        // Posting defers the save until the current main-thread message, including the view
        // updates above, has finished.
        handler.post(new CropSaveRunnable(this,croppedImage));
    }

    /**
     * Wraps a job for a worker thread. The cleanup runnable is posted to the handler when the job
     * ends, even if the job throws, so it runs on the handler's thread.
     */
    static class ProgressRunner extends MonitoredActivity.LifecycleAdapter implements Runnable{
        private final Handler handler;
        final ProgressDialog   progressDialog;
        private final Runnable cleanupTask = new DismissDialogRunnable(this);
        final  MonitoredActivity  activity;
        private final Runnable  task;
        public ProgressRunner(MonitoredActivity  monitoredActivity, Runnable  runnable, ProgressDialog  dialog, Handler  runningHandler)
        {
            activity = monitoredActivity;
            progressDialog = dialog;
            task = runnable;
            activity.addListener(this);
            handler = runningHandler;
        }

        @Override
        public void run()
        {
            try
            {
                task.run();
            }
            finally
            {
                handler.post(cleanupTask);
            }
        }
        @Override
        public void onActivityDestroyed(MonitoredActivity monitoredActivity)
        {
            // Runs the cleanup at once and removes any copy already posted, so it does not run
            // again after destruction.
            cleanupTask.run();
            handler.removeCallbacks(cleanupTask);
        }
        @Override
        public void onActivityStopped(MonitoredActivity activity)
        {
            // Hiding rather than dismissing keeps the dialog, so onActivityStarted can show it
            // again.
            progressDialog.hide();
        }
        @Override
        public void onActivityStarted(MonitoredActivity activity)
        {
            progressDialog.show();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to path, creating the file if needed. An
     * IOException is only logged.
     */
    final void saveBitmap(Bitmap image,String path) {
        try {
            File f = new File(path);
            // The return value is ignored. An existing file is truncated by FileOutputStream and
            // overwritten.
            f.createNewFile();
            OutputStream outStream = new FileOutputStream(f);
            image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    Runnable updateTask = new CropLayoutRunnable(this);

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix; a 200x100 drawable with scale 2 and
     * translation (10,20) maps to (10,20)-(410,220). The shared drawableRect is returned, so the
     * next call overwrites it. Returns null when there is no view or drawable.
     */
    RectF mapDrawableRect(Matrix imageMatrix) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawableRect.set(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                imageMatrix.mapRect(drawableRect);
                return drawableRect;
            }
        }
        return null;
    }
}
