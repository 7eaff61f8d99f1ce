/*
 * Shows saved collect entries from the intent full screen in a swipeable pager, with the header
 * showing the current entry's start and end dates. Deleting removes the current entry from
 * SupermarketCollectDao, deletes its image file, takes it out of the list and refreshes the
 * adapter. It then broadcasts "DATACHANGED_AUTHCODE" and closes the screen once nothing is left.
 * The page-change and tap listeners are separate classes that receive this activity.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbemex.adapter.ScanPhotosPagerAdapter;
import com.ralbemex.data.SupermarketCollectData;
import com.ralbemex.database.SupermarketCollectDao;
import com.ralbemex.ui.HackyViewPager;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScanPhotosActivity extends BaseActivity implements
        View.OnClickListener {
    private HackyViewPager photoPager;
    private ScanPhotosPagerAdapter photoAdapter;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    ArrayList<SupermarketCollectData> collectDatas;
    private View headerLayout, bottomLayout;
    int currentPos;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scanphotos);

        collectDatas = getIntent().getParcelableArrayListExtra("collectDatas");
        // With a missing or empty list, the code shows a toast and returns before initViews, so no
        // adapter or listeners are set up.
        if (collectDatas == null || collectDatas.size() < 1) {
            showToastRes(R.string.friendly_error_toast);
            return;
        }
        // currentPos must fall within 0 and size - 1, because initViews uses it directly as a list
        // index in showDatesOf.
        currentPos = getIntent().getIntExtra("currentPos", 0);
        initViews();
        photoAdapter.setPhotos(collectDatas);
        photoAdapter.notifyDataSetChanged();
        photoPager.setCurrentItem(currentPos);
    }

    /** Shows the item's start and end dates, both formatted as yyyy.MM.dd and joined by "--". */
    void showDatesOf(int position) {
        titleText.setText(dateFormat.format(collectDatas.get(position).getStartDate()) + "--" + dateFormat.format(collectDatas.get(position).getEndDate()));
    }

    public void initViews() {
        headerLayout = findViewById(R.id.scan_header);
        bottomLayout = findViewById(R.id.scan_bottom);
        titleText = (TextView) findViewById(R.id.header_title);
        // The title is set before the pager exists, so it depends only on currentPos and the list.
        showDatesOf(currentPos);
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.scan_del).setOnClickListener(this);

        photoPager = (HackyViewPager) findViewById(R.id.photo_pager);
        // The page margin is rounded to whole pixels, because setPageMargin takes an int.
        float pageMarginPx = getResources().getDimension(R.dimen.page_margin);
        int margin = Math.round(pageMarginPx);
        photoPager.setPageMargin(margin);
        photoAdapter = new ScanPhotosPagerAdapter(this);
        photoAdapter.setOnPhotoTapListener(new ScanPhotosTouchListener(this));
        photoPager.setOnPageChangeListener(new ScanPhotosPageListener(this));
        photoPager.setAdapter(photoAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.scan_del:
                deletePhoto();
                // deletePhoto has already shrunk the list, so the adapter is refreshed with the
                // smaller list before its count is checked.
                photoAdapter.setPhotos(collectDatas);
                photoAdapter.notifyDataSetChanged();
                sendBroadcast(new Intent("DATACHANGED_AUTHCODE"));
                if (photoAdapter.getCount() < 1) {
                    finish();
                } else {
                    // This keeps the index inside the shorter list. With three items, viewing
                    // index 2 and deleting it leaves a size of 2, and min(2, 1) = 1 picks the new
                    // last item.
                    currentPos = Math.min(photoPager.getCurrentItem(), collectDatas.size() - 1);
                    showDatesOf(currentPos);
                }
                break;
        }
    }

    private void deletePhoto() {
        // The current pager position chooses the entry to delete. The same position is read again
        // at the end, and nothing in between changes it.
        SupermarketCollectData collectData = collectDatas.get(photoPager.getCurrentItem());
        SupermarketCollectDao dao = SupermarketCollectDao.getInstance(this);
        dao.deleteById(collectData.get_id());
        File file = new File(collectData.getImgurl());
        // The image file is deleted only if it still exists, and the result of delete is not
        // checked.
        if (file.exists()) {
            file.delete();
        }
        collectDatas.remove(photoPager.getCurrentItem());
    }
}
