/*
 * Binds a list of ArticleData to rows showing a title, picture, bank logo and name, plus like and
 * collect counts and a delete view. getItemView fills each row and attaches four click listeners;
 * each holds the adapter, the row's article and its position. Those listeners read the adapter's
 * context, data, actionListener and deleteAnimation directly. Like and collect taps are reported
 * through ArticleActionListener rather than changed here. Delete removes the article from data and
 * slides the row out before the list is redrawn.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.ArticleData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ArticleAdapter extends BaseListAdapter<ArticleData> {

    /**
     * These view fields point at the row most recently bound in getItemView and are overwritten on
     * every call, so they hold no state for any other row.
     */
    private TextView titleView;
    private ImageView pictureView;
    private ImageView logoView;
    private TextView bankNameView;
    /**
     * Shared by every row's picture: the default logo shows while loading, on failure and for an
     * empty URL. Images are cached in memory and on disk and decoded as RGB_565, which uses two
     * bytes per pixel instead of four. Corners are rounded by 4dp converted to pixels.
     */
    private DisplayImageOptions imageOptions;
    private TextView goodNumView;
    private TextView collectNumView;
    private View deleteView;
    /**
     * One animation instance is shared by all rows; ArticleDeleteClickListener replaces its
     * listener before each use.
     */
    Animation deleteAnimation;

    public ArticleAdapter(Context context) {
        super(context);
        // Runs after super because it needs the context set by the superclass constructor.
        initOptionsAndAnimation();
    }

    public void initOptionsAndAnimation(){
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.poi_default_logo)
                .showImageOnFail(R.drawable.poi_default_logo)
                .showImageForEmptyUri(R.drawable.poi_default_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4)))
                .build();
        // Slides the row right by its own width (X from 0 to 1 of self, Y unchanged) over 200 ms.
        deleteAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        deleteAnimation.setDuration(200);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; inflating only when it is null keeps scrolling
        // cheap.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.swipe_wx_article_item, parent, false);
        }
        titleView = ViewHolder.get(convertView, R.id.article_title);
        pictureView = ViewHolder.get(convertView, R.id.article_pic);
        logoView = ViewHolder.get(convertView, R.id.bank_logo);
        bankNameView = ViewHolder.get(convertView, R.id.bank_name);
        goodNumView = ViewHolder.get(convertView, R.id.good_num);
        collectNumView = ViewHolder.get(convertView, R.id.collect_num);
        deleteView = ViewHolder.get(convertView, R.id.favorate_delete_new);

        // Final so that the listeners below capture this row's article.
        final ArticleData newData = data.get(position);
        //设置标题内容
        titleView.setText(newData.getTitle());

        Utility.displayImageWithNetworkCheck(context, pictureView, newData.getPicUrl(), R.drawable.poi_default_logo, imageOptions);
        logoView.setImageResource(RalbemexMap.getBankLogoById(newData.getBankId()));
        bankNameView.setText(RalbemexMap.getFullBankNameById(newData.getBankId()));
        //设置赞和收藏的个数
        goodNumView.setText((newData.getGoodNum()<0?0:newData.getGoodNum())+"");
        collectNumView.setText((newData.getCollectNum()<0?0:newData.getCollectNum())+"");
        // The left icon shows whether this article is already liked. The else branch must reset
        // it, because a recycled row still carries the previous row's icon.
        if(newData.getHaveGooded()){
            goodNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.dz_done), null, null, null);
        }else{
            goodNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.dz), null, null, null);
        }
        // Same pattern for the collected state; both branches are needed for recycled rows.
        if(newData.getHaveCollected()){
            collectNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sc_red_kong), null, null, null);
        }else{
            collectNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sc_grey_kong), null, null, null);
        }
        //item的点击事件：打开资讯详情
        convertView.setOnClickListener(new ArticleClickListener(this, newData, position));
        //点击赞的事件
        goodNumView.setOnClickListener(new ArticleGoodClickListener(this, newData, position));
        //点击收藏的事件
        collectNumView.setOnClickListener(new ArticleCollectClickListener(this, newData, position));
        // The delete listener also captures convertView so it can animate this exact row.
        deleteView.setOnClickListener(new ArticleDeleteClickListener(this, position, newData, convertView));
        return convertView;
    }

    /**
     * Only one listener is held, and setting a new one replaces the old. With null, like and
     * collect taps do nothing.
     */
    public void setActionListener(ArticleActionListener listener){
        this.actionListener = listener;
    }

    ArticleActionListener actionListener;

    /**
     * option is 0 when the article is already liked or collected and 1 when it is not; the delete
     * path also sends 0 to onCollectChanged.
     */
    public interface ArticleActionListener{

        void onGoodClick(int position, ArticleData data, int option);

        void onCollectChanged(int position, ArticleData data, int option);
    }

}
