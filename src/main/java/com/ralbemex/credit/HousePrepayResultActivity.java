/*
 * Displays the outcome of a loan prepayment calculation that arrives as a parcelable extra, and
 * can save the whole result screen as a PNG. onCreate reads the result and the isBenXi flag and
 * hides the two monthly-reduction rows when the flag is set. It then fills each field, passing
 * numbers through Utility.formatAmount. The save button runs saveScreenshot, which gets a
 * directory from getStorageDir, renders the scroll view with captureScrollView and writes the
 * bitmap to a timestamped file. Back and reset both close the screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.HouseperPayResultDate;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HousePrepayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView paidSumText;
    private TextView paidInterestText;
    private TextView oldMonthPayText;
    private TextView oldMonthReduceText;
    private TextView oldPayTime;
    private TextView nextMonthPay;
    private TextView newMonthReduce;
    private TextView newPayTime;
    private TextView needOncePay;
    private TextView savedInterestText;
    private View oldReduceLayout;
    private View newReduceLayout;

    /**
     * Defaults to false when the extra is absent, and false shows the reduction rows.
     */
    private boolean principalAndInterest; //是否为等额本息

    private ScrollView scrollView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        HouseperPayResultDate intentResult = intent.getParcelableExtra("intentResult");
        principalAndInterest = intent.getBooleanExtra("isBenXi", false);
        // The layout must be set before any findViewById call below, since those calls look up
        // views in it.
        setContentView(View.inflate(this, R.layout.activity_houseprepay_result, null));
        paidSumText = (TextView) findViewById(R.id.house_prepay_money);
        paidInterestText = (TextView) findViewById(R.id.house_perpay_stage);
        oldMonthPayText = (TextView) findViewById(R.id.house_perpay_rate);
        oldMonthReduceText = (TextView) findViewById(R.id.house_perpay_discount);
        oldPayTime = (TextView) findViewById(R.id.old_pay_time);
        nextMonthPay = (TextView) findViewById(R.id.next_month_pay);
        newMonthReduce = (TextView) findViewById(R.id.new_month_reduce);
        newPayTime = (TextView) findViewById(R.id.new_pay_time);
        needOncePay = (TextView) findViewById(R.id.need_once_pay);
        savedInterestText = (TextView) findViewById(R.id.interest);
        oldReduceLayout = findViewById(R.id.ll_old_reduce);
        newReduceLayout = findViewById(R.id.ll_new_reduce);
        // Both reduction rows share one visibility, GONE when the flag is true, so together they
        // leave no blank space.
        if (principalAndInterest) {
            oldReduceLayout.setVisibility(View.GONE);
            newReduceLayout.setVisibility(View.GONE);
        } else {
            oldReduceLayout.setVisibility(View.VISIBLE);
            newReduceLayout.setVisibility(View.VISIBLE);
        }


        // Concatenating with an empty string turns each numeric value into text before
        // formatAmount receives it.
        paidSumText.setText(Utility.formatAmount("" + intentResult.getHavePaySum()));
        paidInterestText.setText(Utility.formatAmount("" + intentResult.getHavePayInterest()));
        oldMonthPayText.setText(Utility.formatAmount("" + intentResult.getMonthPerpay()));
        oldMonthReduceText.setText(Utility.formatAmount("" + intentResult.getOldMonthReduce()));
        oldPayTime.setText(intentResult.getOldMonthDay());
        nextMonthPay.setText(Utility.formatAmount("" + intentResult.getNextNeedPay()));
        newMonthReduce.setText(Utility.formatAmount("" + intentResult.getNewMonthReduce()));
        newPayTime.setText(intentResult.getNewMonthDay());
        needOncePay.setText(Utility.formatAmount("" + intentResult.getNeedOnecePay()));
        savedInterestText.setText(Utility.formatAmount("" + intentResult.getInterest()));
        findViewById(R.id.save_pic).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("计算结果");
        scrollView = (ScrollView) findViewById(R.id.scroll);
    }







    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.save_pic:
                saveScreenshot();
                break;
            // Reset has the same effect as back: it finishes this screen and returns to the
            // previous one.
            case R.id.reset:
                finish();
                break;
        }
    }

    public void saveScreenshot() {
        String sdCard = getStorageDir();
        // An empty path is getStorageDir's sign that external storage is not mounted, and in that
        // case nothing is captured.
        if (sdCard.equals("")) {
            showToast("图片保存失败");
        } else {
            Bitmap bmp = captureScrollView(scrollView);
            if (bmp != null) {
                try {
                    // Locale.US keeps the timestamp's digits in ASCII whatever the device locale.
                    // Two saves within the same second produce the same file name.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd_HH-mm-ss", Locale.US);

                    // File(parent, child) resolves the leading slash against sdCard, giving
                    // <storage>/ralbemex/tools/image.
                    File file = new File(sdCard, "/ralbemex/tools/image");
                    // mkdirs also creates any missing parent directories, not just the image
                    // directory itself.
                    if (!file.exists()) {
                        file.mkdirs();// 创建文件夹
                    }
                    FileOutputStream out = new FileOutputStream(new File(file, sdf.format(new Date()) + ".png"));
                    // The stream is closed in finally, so it is released even when compress
                    // throws. That exception then reaches the outer catch, which shows the failure
                    // toast.
                    try {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                    Toast.makeText(this, "图片保存在" + file, Toast.LENGTH_SHORT).show(); // 保存成功后toast提示

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片保存失败");
                }

            } else {
                Log.i("savePic", "bitmap is NULL!");
            }
        }
    }

    private String getStorageDir() {
        // Any exception while querying the storage state leaves the flag false, so it is treated
        // like unmounted storage.
        boolean sdCardExist = false;
        try {
            sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception e) {

        }

        String sdDir = "";

        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();
        } else {
            Toast.makeText(HousePrepayResultActivity.this, "请检查内存卡是否存在", Toast.LENGTH_SHORT).show();
        }
        return sdDir;
    }


    public Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        // The heights of all children are summed so the bitmap covers the full scrolled content,
        // not just the visible viewport.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Children get a white background because RGB_565 has no alpha, and a new bitmap
            // starts black. Without this, transparent areas would come out dark. The background
            // stays white after the capture.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }

}
