/*
 * Builds rows for a list of FontaData items with a title, up to two exchange types, an optional
 * original price, an optional required count and a rounded network image. Each getItemView call
 * looks up the row's child views into shared instance fields, fills them from the item and
 * attaches a FontaItemClickListener for that item. Because those fields are overwritten on every
 * bind, they only hold valid views inside a single getItemView call.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.ExchangeTypeData;
import com.ralbemex.data.FontaData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class FontaAdapter extends BaseListAdapter<FontaData> {

    /**
     * Built once by initImageOptions and reused for every row image, so all rows share the same
     * placeholder, caching and corner settings.
     */
    private DisplayImageOptions imageOptions;

    public FontaAdapter(Context context) {
        super(context);
        initImageOptions();
    }

    /**
     * Reads context for the corner radius, so it must run after the super constructor has set
     * context. The 4dp radius is converted to pixels for the current screen.
     */
    public void initImageOptions() {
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

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every branch below must set visibility both
        // ways or a row would keep the state of the item it showed before.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fonta_list_item, parent, false);
        }
        // These fields are overwritten on every call and act as scratch variables for this row
        // only.
        titleView = (TextView) ViewHolder.get(convertView, R.id.fonta_list_title);
        content1View = (TextView) ViewHolder.get(convertView, R.id.fonta_list_content1);
        content2View = (TextView) ViewHolder.get(convertView, R.id.fonta_list_content2);
        content3View = (TextView) ViewHolder.get(convertView, R.id.fonta_list_content3);
        originalPriceView = (TextView) ViewHolder.get(convertView, R.id.fonta_list_original_price);
        priceView = ViewHolder.get(convertView, R.id.price);
        requiredView = ViewHolder.get(convertView, R.id.required);
        imageView = (ImageView) ViewHolder.get(convertView, R.id.fonta_list_img);

        final FontaData itemData = data.get(position);
        titleView.setText(itemData.getTitle());
        // The first exchange type goes to content2; with an empty or null list both content2 and
        // content3 are hidden, and with one entry only content3 is hidden.
        if (itemData.getExchangeTypeList() != null && itemData.getExchangeTypeList().size() > 0) {
            ExchangeTypeData exchangeTypeData = itemData.getExchangeTypeList().get(0);
            content2View.setText(exchangeTypeData.getExchangetype());
            content2View.setVisibility(View.VISIBLE);

        } else {
            content2View.setVisibility(View.GONE);
        }

        if (itemData.getExchangeTypeList() != null && itemData.getExchangeTypeList().size() > 1) {
            ExchangeTypeData exchangeTypeData = itemData.getExchangeTypeList().get(1);
            content3View.setText(exchangeTypeData.getExchangetype());
            content3View.setVisibility(View.VISIBLE);
        } else {
            content3View.setVisibility(View.GONE);
        }

        // The price text goes into originalPriceView, but the visibility is toggled on the
        // enclosing priceView, so an empty or null price hides the whole price block.
        if (!TextUtils.isEmpty(itemData.getOriginalPrice())) {
            originalPriceView.setText(itemData.getOriginalPrice());
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }

        // Only a count above zero is shown; for example 3 becomes the text "3", and 0 or a
        // negative value hides requiredView.
        if (itemData.getRequired() > 0) {
            content1View.setText(itemData.getRequired() + "");
            requiredView.setVisibility(View.VISIBLE);
        } else {
            requiredView.setVisibility(View.GONE);
        }

        Utility.displayImageWithNetworkCheck(context, imageView, itemData.getPicUrl(), R.drawable.poi_default_logo,
                imageOptions);
        // A new listener is attached on each bind so a recycled row always opens the item it
        // currently shows.
        convertView.setOnClickListener(new FontaItemClickListener(this, itemData));
        return convertView;
    }

    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;
    private TextView originalPriceView;
    private View priceView, requiredView;
    private ImageView imageView;
}
