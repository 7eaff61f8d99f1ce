/*
 * A plain BaseAdapter over a list of cards that shows each card's logo, name, apply count, title
 * and tags. A tap on a row opens the detail screen through OpenCardItemClickListener. The list
 * starts empty in the constructor, and item ids are simply positions.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.ui.FlowTagSingleLine;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class OpenCardListAdapter extends BaseAdapter {
    private List<OpenCardDetailData> cardList;
    /**
     * Row view fields are reassigned on each getView call and only refer to the row being bound.
     */
    private ImageView logoView;
    private TextView titleView;
    private TextView applyNumView;
    private TextView contentView;

    /**
     * Package visible so OpenCardItemClickListener can launch activities from it.
     */
    Context context;

    private DisplayImageOptions displayOptions;
    private int cornerRadiusDp = 4;

    int selected = 0;

    public OpenCardListAdapter(Context context) {
        this.context = context;
        cardList = new ArrayList<OpenCardDetailData>();
        // Uses the same image options as the exclusive list: cached placeholders, RGB_565 decoding
        // and rounded corners of cornerRadiusDp.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_big).showImageOnFail(R.drawable.default_big)
                .showImageForEmptyUri(R.drawable.default_big).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, cornerRadiusDp))).build();
    }

    public int getCount() {
        return cardList.size();
    }

    public Object getItem(int position) {
        return cardList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.opencard_list_item, parent, false);
        }
        final OpenCardDetailData cardData = cardList.get(position);
        logoView = ViewHolder.get(convertView, R.id.card_image);
        titleView = ViewHolder.get(convertView, R.id.card_title);
        applyNumView = ViewHolder.get(convertView, R.id.apply_num);
        contentView = ViewHolder.get(convertView, R.id.card_content);
        FlowTagSingleLine tagLayout = ViewHolder.get(convertView, R.id.card_tag);
        Utility.displayImageWithNetworkCheck(context, logoView, cardData.getLogoUrl(), R.drawable.poi_default_logo, displayOptions);
        titleView.setText(cardData.getCardName());
        // Concatenating with an empty string passes text to setText rather than a number.
        applyNumView.setText("" + cardData.getApplyNum());
        contentView.setText(cardData.getTitle());
        // Tags are set even when the view is hidden, so a reused row gets this card's tags either
        // way.
        if (Utility.isListNotEmpty(cardData.getCardTagList())) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        tagLayout.setTags(cardData.getCardTagList());
        convertView.setOnClickListener(new OpenCardItemClickListener(this, cardData));
        return convertView;
    }

}
