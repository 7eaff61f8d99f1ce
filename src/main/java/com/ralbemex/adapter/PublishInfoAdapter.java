/*
 * Lists article entries with a title, a short HTML-rendered content preview and a cover image,
 * colouring each title by whether the article was read. Read state is loaded once into readStatus
 * when the adapter is built; PublishInfoClickListener writes new reads both to storage and into
 * that map, so rebound rows keep the read colour. setItems replaces the list and notifies the
 * view.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.PublishInfo;
import com.ralbemex.database.ArticleHistoryDao;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PublishInfoAdapter extends BaseAdapter {

    List<PublishInfo> items;

    Context context;

    ArticleHistoryDao storage;

    /**
     * The empty map built here is replaced in the constructor by the stored read state, keyed by
     * article id.
     */
    HashMap<String, Boolean> readStatus = new HashMap<String, Boolean>();

    private DisplayImageOptions imageOptions;

    public PublishInfoAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<PublishInfo>();
        storage = ArticleHistoryDao.getInstance(context);
        // Loaded only once, so reads saved to storage by other code after this point show up here
        // only if they also go into this map.
        readStatus = storage.queryReadStatus(1);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.poi_default_logo)
                .showImageOnFail(R.drawable.poi_default_logo)
                .showImageForEmptyUri(R.drawable.poi_default_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4.0F)))
                .build();
    }

    public void setItems(List<PublishInfo> list) {

        // A null list is ignored and leaves the current items and view unchanged; an empty list
        // clears them.
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // New rows get an ItemHolder stored as the view tag, and recycled rows read it back, so
        // findViewById runs only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gongluelist, parent, false);
            holder = new ItemHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.image);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        PublishInfo info = items.get(position);
        String title = info.getTitle();
        String id = info.getId();

        // A missing id gives null, which is treated the same as false and shows the unread colour.
        Boolean wasRead = readStatus.get(id);
        if (Boolean.TRUE.equals(wasRead)) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.read_color));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.unread_color));
        }
        holder.titleText.setText(title);
        String content = info.getContent();
        // Content is cut to 34 characters before HTML parsing, so markup counts toward the limit.
        // Short content is passed on unchanged, and null content shows as empty.
        if (!TextUtils.isEmpty(content) && content.length() > 34) {
            content = content.substring(0, 34);
        }
        holder.contentText.setText(Html.fromHtml(content == null ? "" : content));
        String picUrl = info.getPicUrl();
        Utility.displayImageWithNetworkCheck(context, holder.coverImage,
                picUrl, R.drawable.poi_default_logo, imageOptions);

        String url = info.getDestUrl();
        TextView textView = holder.titleText;
        // The background and click listener are set on every bind, so a recycled row never keeps
        // the handler of its previous item.
        convertView.setBackgroundResource(R.drawable.common_btn_selector);
        // wasRead is captured as it was at bind time, so the listener decides whether to mark the
        // article from that snapshot.
        convertView.setOnClickListener(new PublishInfoClickListener(this, wasRead, id, textView, title, url));
        return convertView;
    }

    class ItemHolder {
        ImageView coverImage;
        TextView titleText, contentText;
    }
}
