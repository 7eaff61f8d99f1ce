/*
 * Binds article items into wechat_article_list_item rows. Each row shows the title colored by read
 * state, a picture, the bank logo and full bank name by bank id, and good and collect counts whose
 * icons follow the item's flags. Read state comes from a map loaded once from ArticleHistoryDao in
 * init. Each bind attaches three listeners carrying the item and its position: the row opens
 * through ArticleTitleClickListener, and the two counts forward to the ItemActionListener given to
 * setItemListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.ArticleData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.database.ArticleHistoryDao;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class WeChatArticleAdapter extends BaseListAdapter<ArticleData> {
    private ImageView bankLogoView, picView;
    private TextView bankNameView, titleView, goodNumView, collectNumView;
    ArticleHistoryDao readStore;
    /**
     * Maps article id to whether it has been read; replaced by the query result in init.
     */
    HashMap<String, Boolean> readStatus = new HashMap<>();
    private DisplayImageOptions logoOptions;

    public WeChatArticleAdapter(Context context) {
        super(context);
        init();
    }

    public void init() {
        readStore = ArticleHistoryDao.getInstance(context);
        // Loaded once at construction; binding only reads this map.
        readStatus = readStore.queryReadStatus(2);
	
		logoOptions = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.poi_default_logo)
		  .showImageOnFail(R.drawable.poi_default_logo)
		  .showImageForEmptyUri(R.drawable.poi_default_logo)
		  .cacheInMemory(true)
		  .cacheOnDisk(true)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context,4)))
		  .build();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wechat_article_list_item, parent, false);
        }
        titleView = ViewHolder.get(convertView, R.id.article_title);
        picView = ViewHolder.get(convertView, R.id.article_pic);
        bankLogoView = ViewHolder.get(convertView, R.id.bank_logo);
        bankNameView = ViewHolder.get(convertView, R.id.bank_name);
        goodNumView = ViewHolder.get(convertView, R.id.good_num);
        collectNumView = ViewHolder.get(convertView, R.id.collect_num);

        ArticleData item = data.get(position);
        titleView.setText(item.getTitle());
        // A missing id gives null, and Boolean.TRUE.equals treats null like false, so unknown
        // articles get the unread color.
        Boolean isRead = readStatus.get(item.getId());
        if (Boolean.TRUE.equals(isRead)) {
            titleView.setTextColor(context.getResources().getColor(R.color.read_color));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.unread_color));
        }
        
        // Both branches set the icon so a recycled row never keeps the previous item's state.
        if(item.getHaveGooded()) {
        	goodNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.dz_done), null, null, null);
        } else {
        	goodNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.dz), null, null, null);
        }
        if(item.getHaveCollected()) {
        	collectNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sc_red_kong), null, null, null);
        } else {
        	collectNumView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sc_grey_kong), null, null, null);
        }
        
        Utility.displayImageWithNetworkCheck(context, picView, item.getPicUrl(), R.drawable.poi_default_logo, logoOptions);
        bankLogoView.setImageResource(RalbemexMap.getBankLogoById(item.getBankId()));
        bankNameView.setText(RalbemexMap.getFullBankNameById(item.getBankId()));
        // Negative counts are shown as 0, so -1 prints "0" and 12 prints "12".
        goodNumView.setText((item.getGoodNum() >= 0 ? item.getGoodNum() : 0) + "");
        collectNumView.setText((item.getCollectNum() >= 0 ? item.getCollectNum() : 0) + "");
        
        final TextView goodv = goodNumView;
        final TextView collectv = collectNumView;
        // Listeners are rebuilt on each bind so a recycled row acts on its current item and
        // position, not the one it last showed.
        convertView.setOnClickListener(new ArticleTitleClickListener(this, isRead, item, titleView, position));
        goodNumView.setOnClickListener(new WeChatArticleGoodClickListener(this, item, position));
        collectNumView.setOnClickListener(new WeChatArticleCollectClickListener(this, item, position));
        return convertView;
    }

    /**
     * Receives good and collect clicks. It stays null until setItemListener is called, and both
     * click listeners skip the call while it is null.
     */
    ItemActionListener itemListener;

    public interface ItemActionListener {
        /**
         * originStatus is 0 when the item's flag was already set and 1 when it was not, as passed
         * by the click listeners.
         */
        void onGoodClicked(int position, ArticleData itemData, int originStatus);

        void onCollectClicked(int position, ArticleData itemData, int originStatus);
    }

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }
}
