/*
 * Shows the images of one supermarket poster in a swipeable pager with previous and next buttons
 * and a numbered seek bar, or an empty-state hint when the poster has no images. The poster and
 * supermarket arrive as serializable arguments, and onCreate turns the poster's image list into
 * the URL list that the adapter, seek bar and navigation all size themselves by. Page changes,
 * seek-bar moves and image taps go to helper listener classes given this fragment, which share
 * viewPager, seekBar and currentImage through package-private fields. An activity result with
 * request code 3 and result code 100 is stored as a collected item in the local database.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.adapter.SupermarketPagerAdapter;
import com.ralbemex.data.PosterImageInfo;
import com.ralbemex.data.SupermarketCollectData;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.data.SupermarketPoster;
import com.ralbemex.database.SupermarketCollectDao;
import com.ralbemex.ui.HackyViewPager;
import com.ralbemex.ui.NumberSeekBar;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentPhotoView extends Fragment implements View.OnClickListener {
	private final String TAG="FragmentPhotoView";
	HackyViewPager viewPager;
	private SupermarketPagerAdapter adapter;
	NumberSeekBar seekBar;
	private LinearLayout dotsContainer;
	private List<String> imageUrls;
	private View contentView, emptyView, previousButton, nextButton,upFavorableView;
	private TextView hintText;
	SupermarketData supermarketData;
	SupermarketPoster poster;
	com.nostra13.universalimageloader.cache.disc.DiskCache diskCache;
	private SupermarketCollectDao collectManager;
	PosterImageInfo currentImage;
	/**
	 * The handler is built in the constructor, so it exists before onCreate runs, and it is bound
	 * to this fragment.
	 */
	private Handler handler;

	public FragmentPhotoView() {
		handler = new PhotoViewHandler(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		//传过来的海报数据
		this.poster = (SupermarketPoster) arguments.getSerializable("supermarketPoster");
		this.supermarketData = (SupermarketData) arguments.getSerializable("supermarketData");
		// A missing poster is replaced by a new default instance, so the calls below and in
		// onActivityResult run on an object instead of null.
		if (this.poster==null) {
			poster=new SupermarketPoster();
		}
		// One URL per image, in the poster's order, so pager position n matches index n of the
		// image info list.
		this.imageUrls = new ArrayList<String>();
		for (PosterImageInfo image : poster.getImageInfoList()) {
			this.imageUrls.add(image.getImgUrl());
		}
		this.adapter = new SupermarketPagerAdapter(imageUrls, getActivity());
		// The disk cache comes from the ImageLoader singleton, so it is shared with every other
		// user of that loader.
		this.diskCache = ImageLoader.getInstance().getDiskCache();
		this.collectManager = SupermarketCollectDao.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.photoview, container, false);
		viewPager = (HackyViewPager) view.findViewById(R.id.photo_pager);
		dotsContainer = (LinearLayout) view.findViewById(R.id.dots_container);
		seekBar = (NumberSeekBar) view.findViewById(R.id.poster_numberseekbar);
		emptyView = view.findViewById(R.id.myfavor_nodata);
		upFavorableView = emptyView.findViewById(R.id.upfavorable_nodata);
		upFavorableView.setVisibility(View.GONE);
		hintText = (TextView) view.findViewById(R.id.nodata_hint);
		contentView = view.findViewById(R.id.photoview_content);
		previousButton = view.findViewById(R.id.preview);
		nextButton = view.findViewById(R.id.nextview);
		this.previousButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);

		// The seek bar and buttons are set up before the adapter is attached, starting at position
		// 0, where only the next button can show.
		initSeekBar();
		updateNavigation(0);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		adapter.setTapListener(new PhotoTapCropListener(this));
		// Exactly one of the content and the empty view is shown, chosen by whether the poster has
		// any image URLs.
		if (imageUrls.size() > 0) {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			hintText.setText("暂无该超市的优惠信息");
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 3 with result code 100 are stored; any other result is
		// ignored after the superclass call.
		if (requestCode == 3
				&& resultCode == 100) {
			
			SupermarketCollectData collectData = new SupermarketCollectData();
			collectData.setImgurl(data.getStringExtra("crop_image_uri"));
			collectData.setSupermarketid(this.supermarketData.getSupermarketId());
			collectData.setSupermarketName(this.supermarketData.getSupermarketName());
			collectData.setSupermarketLogo(this.supermarketData.getLogoUrl());
			collectData.setStartDate(this.poster.getStartDate());
			collectData.setEndDate(this.poster.getEndDate());
			collectData.setPosterid(this.poster.getPosterId());
			// The image id comes from currentImage, which must already be set when this result
			// arrives.
			collectData.setImageid(this.currentImage.getImgId());
			// The row is written through the shared DAO, and the value it returns is only logged.
			long count = collectManager.insert(collectData);
			Log.d(TAG, "count = "+count);
		}
	}

	public void initSeekBar() {
		// The maximum is the last index: with 5 images the bar runs from 0 to 4.
		this.seekBar.setMax(imageUrls.size() - 1);
		this.seekBar.setTextSize(Utility.dipToPx(getActivity(), 10.0F));
		this.seekBar.setTextColor(Color.WHITE);
		this.seekBar.setTextPadding(10, 10, 10, 10);
		this.seekBar.setNumberBase(0, 1);
		this.seekBar.setTextOffset(0, 0);
		this.seekBar.setOnSeekBarChangeListener(new PhotoSeekBarListener(this));
	}

	/**
	 * Returns collect/supermarket/<path> under the external storage root, creating it if missing,
	 * or null when external storage is not mounted.
	 */
	public File getCollectDir(String path) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(),"/collect/supermarket/" + path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * With 3 images, position 0 shows only next, position 1 shows both and position 2 shows only
	 * previous; with 0 or 1 image neither button shows.
	 */
	void updateNavigation(int position) {
		if (this.imageUrls.size() <= 1) {
			this.previousButton.setVisibility(View.GONE);
			this.nextButton.setVisibility(View.GONE);
		} else if (position == 0) {
			this.previousButton.setVisibility(View.GONE);
			this.nextButton.setVisibility(View.VISIBLE);
		} else if (position < imageUrls.size() - 1) {
			this.previousButton.setVisibility(View.VISIBLE);
			this.nextButton.setVisibility(View.VISIBLE);
		} else {
			this.previousButton.setVisibility(View.VISIBLE);
			this.nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview:
			// Each arrow button moves the pager one page in its direction, and the page-change
			// listener then reacts as it does to a swipe.
			this.viewPager.arrowScroll(View.FOCUS_LEFT);
			break;
		case R.id.nextview:
			this.viewPager.arrowScroll(View.FOCUS_RIGHT);
			break;

		default:
			break;
		}
	}

}
