/*
 * Feeds a banner ViewPager with one full-size ImageView per URL, loaded with the options built in
 * the constructor. setUrls replaces the list and notifies the pager, and getItemPosition then
 * makes the pager rebuild its pages so the new images appear. Each page object is the ImageView
 * itself, added in instantiateItem and removed in destroyItem.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class UrlBannerPagerAdapter extends PagerAdapter{
    private Context context;
    ArrayList<String> urls = new ArrayList<String>();
    private DisplayImageOptions options;

    public UrlBannerPagerAdapter(Context context){
        this.context=context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_picture_square_big)
                .showImageOnFail(R.drawable.loading_picture_square_big)
                .showImageForEmptyUri(R.drawable.no_picture_square_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build(); // 创建配置过得DisplayImageOption对象
    }

    /**
     * A null argument is ignored and leaves the current banners in place; otherwise the given URLs
     * are copied into this adapter's own list.
     */
    public void setUrls(List<String> urls){
        if(urls!=null){
            this.urls.clear();
            this.urls.addAll(urls);
            notifyDataSetChanged();
        }     
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so the pager destroys and
        // re-instantiates them after a change; otherwise pages would keep their old images.
        int itemCount = getCount();
        if (itemCount > 0) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Gives null instead of reading past the end of urls when the pager asks for a position
        // the list no longer has.
        if(position>=getCount())//UIL  越界
            return null;
        ImageView imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        Utility.displayImageWithNetworkCheck(context,imageView, urls.get(position), R.drawable.default_banner, options);
        container.addView(imageView,params);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
			container.removeView((View) o);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o==view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
