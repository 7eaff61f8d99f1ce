/*
 * Pages the main banner. Each page inflates voucher_banner and shows its picture either from a
 * drawable resource or from the banner's URL. A tap on a page goes to a MainBannerClickListener
 * for that banner. setBanners replaces the list without notifying, so callers must call
 * notifyDataSetChanged afterwards. While any banner exists, every page then answers POSITION_NONE
 * and is rebuilt.
 */
package com.ralbemex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbemex.data.MainQuickNewData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class MainBannerPagerAdapter extends PagerAdapter {

	ArrayList<MainQuickNewData> banners;
	LayoutInflater inflater;
	public MainBannerPagerAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		banners = new ArrayList<MainQuickNewData>();
	}

	/**
	 * Copies the banners into the adapter's own list; null keeps the old ones.
	 */
	public void setBanners(List<MainQuickNewData> banners) {
		if (banners != null) {
			this.banners.clear();
			this.banners.addAll(banners);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return getCount() > 0 ? POSITION_NONE : POSITION_UNCHANGED;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (position >= getCount()) {
			return null;
		}
		view = inflater.inflate(R.layout.voucher_banner, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.voucher_banner_img);
		MainQuickNewData data = banners.get(position);
		// A URL containing "local.ralbemex.img" names a drawable: the marker is removed and the
		// rest is parsed as a resource id. For example, the marker followed by "12345" yields id
		// 12345, and text that fails to parse keeps default_banner.
		if (data.getPicUrl().contains("local.ralbemex.img")) {
			String str = data.getPicUrl().replaceAll("local.ralbemex.img", "");
			int resourceId = R.drawable.default_banner;
			try {
				resourceId = Integer.valueOf(str);
			} catch(Exception ex){
				//DoNothing
			}
			imageView.setImageResource(resourceId);
		} else {
			// Any other URL goes to Utility.displayImageWithNetworkCheck, with default_banner
			// given as the default image.
			Utility.displayImageWithNetworkCheck(inflater.getContext(), imageView, data.getPicUrl(), R.drawable.default_banner, null);
		}
		
		view.setOnClickListener(new MainBannerClickListener(this,data));
		// The view is added to the container here because inflate was called without attaching it.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

}
