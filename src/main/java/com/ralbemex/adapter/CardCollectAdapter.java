package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.CardData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.ui.RepaymentPopup;
import com.huishuakapa6.credit.R;

import java.util.List;

/**
 * Repayment summary in the header of the card manager: one short row per card with the amount
 * due and the days left to pay. A row with an amount due opens the repayment popup, whose paid
 * flag is reported to the callback the fragment passes in.
 */
public class CardCollectAdapter extends BaseListAdapter<CardData> {

    private RepaymentPopup repayDialog;

    public CardCollectAdapter(Context context, RepaymentPopup.RepaymentCallback callback) {
        super(context);
        repayDialog = new RepaymentPopup(context, callback);
    }

    /**
     * Copies the cards into the adapter's own list; the caller notifies the view afterwards.
     */
    public void setData(List<CardData> cards) {
        resetData(cards);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_collect_item, parent, false);
        }
        ImageView logoView = ViewHolder.get(convertView, R.id.card_collect_item_logo);
        TextView nameView = ViewHolder.get(convertView, R.id.card_collect_item_name);
        TextView needPayView = ViewHolder.get(convertView, R.id.card_collect_item_needpay);
        TextView daysView = ViewHolder.get(convertView, R.id.card_collect_item_days);

        final CardData card = data.get(position);
        logoView.setImageResource(RalbemexMap.getBankLogoById(card.getBankId()));
        nameView.setText(RalbemexMap.getBankNameById(card.getBankId()) + " " + card.getCardNum());

        double needPay = 0;
        try {
            needPay = Double.valueOf(card.getNeedPay());
        } catch (Exception e) {
        }
        final boolean hasRepaid = "1".equals(card.getRepaymentFlag());
        if (needPay > 0.0) {
            needPayView.setText(card.getNeedPay());
            // Unpaid amounts are red, amounts marked as paid gray, as in the card list.
            needPayView.setTextColor(context.getResources().getColor(
                    hasRepaid ? R.color.card_needpay_gray : R.color.card_needpay_red));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repayDialog.setData(card.getNeedPay(), card.getId(), hasRepaid);
                    repayDialog.toggle();
                }
            });
        } else {
            needPayView.setText("  -  ");
            needPayView.setTextColor(context.getResources().getColor(R.color.card_needpay_gray));
            convertView.setOnClickListener(null);
        }
        if (hasRepaid) {
            daysView.setText("已还清");
        } else if (!TextUtils.isEmpty(card.getLeftDays())) {
            daysView.setText(card.getLeftDays() + "天后到期");
        } else {
            daysView.setText("");
        }
        return convertView;
    }
}
