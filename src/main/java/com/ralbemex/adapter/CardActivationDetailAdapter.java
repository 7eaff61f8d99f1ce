/*
 * Renders each activation-detail entry as a titled block whose content string is split on "|" into
 * a nested list of bullet rows. getItemView reuses or inflates the row layout, hides the title
 * when it is empty, hides the count and divider views, and then attaches a new BulletListAdapter
 * over the split pieces to the nested InnerListView. BulletListAdapter builds each bullet row in
 * code as a horizontal LinearLayout holding a bullet image and a text view, with padding taken
 * from dimension resources that are loaded once when it is constructed.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.data.CardActivationDetailData;
import com.ralbemex.ui.InnerListView;
import com.huishuakapa6.credit.R;

import java.util.Arrays;
import java.util.List;

public class CardActivationDetailAdapter extends BaseListAdapter<CardActivationDetailData.BankActionType> {
    /**
     * These view fields are reassigned on every getItemView call, so afterwards they point at
     * whichever row was bound last, not at any particular row.
     */
    private TextView titleView;
    private TextView countView;
    private InnerListView detailList;
    private View footerDivider;

    public CardActivationDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int position,View convertView,ViewGroup parent)
    {
        if(convertView==null)
            convertView= inflater.inflate(R.layout.detail_record_list_item,parent,false);
        // The item comes from the inherited data list, so position must be within its bounds.
        CardActivationDetailData.BankActionType item=data.get(position);
        titleView=ViewHolder.get(convertView,R.id.title);
        titleView.setTextColor(context.getResources().getColor(R.color.apply_card_activation_ebank));
        countView=ViewHolder.get(convertView,R.id.record_count);
        countView.setVisibility(View.GONE);
        detailList=ViewHolder.get(convertView, R.id.detail_list);
        detailList.setDividerHeight(0);
        footerDivider=ViewHolder.get(convertView, R.id.footer_divider);
        // A null or empty title hides the header, so the block starts directly with its bullets.
        if (TextUtils.isEmpty(item.getTitle())){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
        }
        // Example: "a|b||c" splits to ["a","b","","c"], and the empty piece becomes a hidden row.
        // Trailing empties are dropped, so "a|b|" gives ["a","b"]. A null content throws here.
        List<String> datas = Arrays.asList(item.getContent().split("\\|"));
        // A new adapter is built on each bind, so a recycled row never keeps bullets from the item
        // it showed before.
        BulletListAdapter adapter=new BulletListAdapter(context,datas);
        detailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The footer and both divider lines are hidden on every bind, so no recycled row can show
        // them.
        footerDivider.setVisibility(View.GONE);
        ViewHolder.get(convertView,R.id.divider_line1).setVisibility(View.GONE);
        ViewHolder.get(convertView,R.id.divider_line2).setVisibility(View.GONE);
        return convertView;
    }

    class BulletListAdapter extends BaseListAdapter<String>{
        int margin;
        int textMargin;

        public BulletListAdapter(Context context,List<String> datas){
            super(context,datas);
            loadDimensions();
        }

        /**
         * getDimension returns pixels as a float, and the int cast truncates the fraction.
         */
        public void loadDimensions() {
            margin = (int) context.getResources().getDimension(R.dimen.default_margin);
            textMargin = (int) context.getResources().getDimension(R.dimen.text_drawable_margin);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, and a fresh row hierarchy is built for every position.
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            // textMargin sets the vertical padding here and also the gap between bullet and text.
            linearLayout.setPadding(margin, textMargin, margin, textMargin);
            ImageView bulletImage = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.setMargins(0,0,textMargin,0);
            bulletImage.setLayoutParams(imageParams);
            bulletImage.setImageResource(R.drawable.dian);
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.read_color));
            textView.setTextSize(14);
            textView.setText(data.get(position));
            linearLayout.addView(bulletImage);
            linearLayout.addView(textView);
            // Empty pieces stay in the list but are set GONE, so they take up no space.
            if (TextUtils.isEmpty(data.get(position)))
                linearLayout.setVisibility(View.GONE);
            else
                linearLayout.setVisibility(View.VISIBLE);
            return linearLayout;
        }
    }
}
