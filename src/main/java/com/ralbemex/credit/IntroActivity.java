/*
 * Splash screen that shows a start image and later opens the next screen. onCreate shows a
 * downloaded start image when the stored image version is above 8 and its file decodes, else a
 * bundled one, posts message 1001 to IntroHandler after 2 s, and asks the server for start image
 * data through IntroXmlCallback. downloadStartImage saves a new image and records its version and
 * path in AppConfig for later launches, and launchNextActivity picks the next screen from the
 * APPBANKID meta-data and AppConfig.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ralbemex.database.NewBannerStore;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class IntroActivity extends BaseActivity {

    private ImageView startImage;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private NewBannerStore settingsManager;
    IntroAEFragment introAEFragment;
    boolean showIntro = true;
    View introRoot;

    /**
     * A missing APPBANKID meta-data gives -1, which, like a bank app set as main, leads to
     * MainActivity; any other id opens AppStoreBankActivity with the id as the BANK_ID string
     * extra. Example: meta-data 12 with isAppBankMain false opens AppStoreBankActivity with
     * BANK_ID "12".
     */
    final void launchNextActivity() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String bankId = Utility.getMetaDataIntOrDefault(this, "APPBANKID", -1) + "";
        if (TextUtils.isEmpty(bankId) || "-1".equals(bankId)) {
            intent.setClass(IntroActivity.this, MainActivity.class);
        } else if (AppConfig.getInstance(this).isAppBankMain()) {
            intent.setClass(IntroActivity.this, MainActivity.class);
        } else {
            intent.setClass(IntroActivity.this, AppStoreBankActivity.class);
            intent.putExtra("BANK_ID", bankId);
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back does not return to it.
        finish();
    }

    private final int requestCodeMain = 2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        settingsManager = NewBannerStore.getInstance(this);

        introRoot = findViewById(R.id.intro_main);

        startImage = (ImageView) findViewById(R.id.start_image);
        prefs = getSharedPreferences("userintroinfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // True when the flag was never saved in the private userintroinfo preferences.
        showIntro = prefs.getBoolean("userintroinfo_07", true);
        handler.sendEmptyMessageDelayed(1001, 2000);

        if (AppConfig.getInstance(this).getLoadImgVersion() > 8) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                    AppConfig.getInstance(this).getLoadImgName());
            // A BitmapDrawable built from a path holds a null bitmap when the file is missing or
            // cannot be decoded, and then the bundled image is shown.
            if (drawable.getBitmap() != null) {
                startImage.setImageDrawable(drawable);
            } else {
                startImage.setImageResource(R.drawable.intropage);
            }
        } else {
            startImage.setImageResource(R.drawable.intropage);
        }

        fetchStartImage();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("IntroActivity", "requestCode = " + requestCode);
        switch (requestCode) {
            // A result for the main request code leads on to the next screen.
            case requestCodeMain:
                launchNextActivity();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Queues a request to the app start URL with the common parameters as headers; the reply goes
     * to IntroXmlCallback, which holds this activity.
     */
    private void fetchStartImage() {
        String url = AppConfig.getInstance(this).getAppStartUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(this);
        new ApiRequest.Builder()
                .setUrl(url)
                .setHeaders(headers)
                .enqueue(new IntroXmlCallback(this));
    }

    /**
     * Streams the image into filesDir/startimg_tmp.jpg in 1 KB chunks with a 20 s connect and 120
     * s read timeout, doing blocking network and file I/O on the calling thread.
     */
    final void downloadStartImage(String imgUrl, int imgVersion, String imgTitle) {
        String path = getFilesDir() + File.separator + "startimg_";
        String tmpName = "tmp.jpg";
        File imageFile = new File(path + tmpName);
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(120 * 1000);
            input = conn.getInputStream();
            output = new FileOutputStream(imageFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            input.close();
            // The old image is deleted only after the new one is fully written, so a failed
            // download keeps the previous file and settings.
            String oldImgPath = AppConfig.getInstance(this).getLoadImgName();
            if (!TextUtils.isEmpty(oldImgPath)) {
                File oldFile = new File(oldImgPath);
                if (oldFile.exists() && !oldFile.isDirectory()) {
                    oldFile.delete();
                }
            }

            // Example: version 12 becomes startimg_12.jpg in the files directory; if the rename
            // fails, the temp path is recorded instead.
            String newImgPath = path + imgVersion + ".jpg";
            File newFile = new File(newImgPath);
            if (!imageFile.renameTo(newFile)) {
                newImgPath = imageFile.getAbsolutePath();
            }

            // Saved only when the download succeeded; onCreate reads these on the next launch.
            AppConfig.getInstance(this).setLoadImgVersion(imgVersion);
            AppConfig.getInstance(this).setLoadImgName(newImgPath);
        } catch (Exception e) {
            e.printStackTrace();
            if (imageFile.exists()) {
                imageFile.delete();
            }
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Created with the activity instance, so onCreate can post its delayed 1001 message.
     */
    private Handler handler = new IntroHandler(this);

}
