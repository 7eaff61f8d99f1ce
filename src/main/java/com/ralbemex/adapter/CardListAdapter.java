/*
 * Lists credit cards with bank logo, name and card number, amount due, remaining limit and bill
 * update status. A positive amount due makes its area tappable, opening the shared RepaymentPopup
 * through CardRepayClickListener. Taps on the update area go to CardActionListener.onUpdateClicked
 * through CardUpdateClickListener, and row and e-bank tip taps go to their own listener classes.
 * Both listener objects read this adapter's package-visible fields. setCards copies the list
 * without notifying the view.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbemex.data.CardData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.ui.ContentLoadingSmoothProgressBar;
import com.ralbemex.ui.RepaymentPopup;
import com.ralbemex.ui.RoundImageView;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {

    Context context;
    private ArrayList<CardData> cards;
    /**
     * Set to true in the constructor and not changed anywhere in this class.
     */
    private boolean clickEnabled;
    CardActionListener actionListener;
    /**
     * One popup shared by all rows, refilled by CardRepayClickListener before each toggle.
     */
    RepaymentPopup repayDialog;

    public interface CardActionListener {
        void onUpdateClicked(int position);

        void onBankSelected(String tag);
    }

    public CardListAdapter(Context context, CardActionListener listener, RepaymentPopup.RepaymentCallback callback) {
        this.context = context;
        cards = new ArrayList<>();
        clickEnabled = true;
        this.actionListener = listener;
        repayDialog = new RepaymentPopup(context, callback);

    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the CardData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.card_item, parent, false);
        }

        RoundImageView bankLogo = ViewHolder.get(convertView, R.id.card_item_banklogo);
        TextView bankName = ViewHolder.get(convertView, R.id.card_item_bankname);
        TextView needPay = ViewHolder.get(convertView, R.id.card_item_needpay_value);
        TextView limit = ViewHolder.get(convertView, R.id.card_item_limit);
        TextView lastAccuracyDate = ViewHolder.get(convertView, R.id.card_item_update_date);
        View updateLayout = ViewHolder.get(convertView, R.id.card_item_update);
        TextView updateText = ViewHolder.get(convertView, R.id.card_item_update_hint);
        ImageView preUpdateImg = ViewHolder.get(convertView, R.id.card_item_update_preimg);
        ProgressBar updateProgress = ViewHolder.get(convertView, R.id.card_item_update_progress);
        ContentLoadingSmoothProgressBar loadingProgress = ViewHolder.get(convertView, R.id.card_item_progress_bar);
        //还款点击
        View needPayClickLayout = ViewHolder.get(convertView, R.id.card_item_needpay_main);
        //提示导入信用卡电子账单的布局
        View needEbankTipView = ViewHolder.get(convertView, R.id.card_item_needEbankTip);

        CardData card = cards.get(position);
        // An empty date clears the text so a recycled row does not keep an older card's date.
        if (!TextUtils.isEmpty(card.getUpdateDate()))
            lastAccuracyDate.setText(card.getUpdateDate());
        else lastAccuracyDate.setText("");
        bankLogo.setImageResource(RalbemexMap.getBankLogoById(card.getBankId()));
        // When the stored bank name ends in four digits, the name from RalbemexMap for the bank
        // id is shown in its place.
        if (hasNumericCardTail(card.getBankName())) {
            bankName.setText(RalbemexMap.getBankNameById(card.getBankId()) + " " + card.getCardNum());
        } else {
            bankName.setText(card.getBankName() + " " + card.getCardNum());
        }
        setAmountText(card.getNeedPay(), needPay);
        setAmountText(card.getLeftLimit(), limit);
        // Stays 0 when needPay cannot be parsed as a double, so such a card is drawn as having
        // nothing due.
        double needPayAmount = 0;
        try {
            needPayAmount = Double.valueOf(card.getNeedPay());
        } catch (Exception e) {
        }
        // Counts as repaid only for the exact string "1".
        final boolean hasRepaid = "1".equals(card.getRepaymentFlag());
        if (needPayAmount > 0.0) {
            if (hasRepaid) {
                needPay.setTextColor(context.getResources().getColor(R.color.card_needpay_gray));
                needPay.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.card_haspay), null);
            } else {
                needPay.setTextColor(context.getResources().getColor(R.color.card_needpay_red));
                needPay.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.card_pay), null);
            }
            // Each bind makes a new listener holding this card and its repaid flag.
            needPayClickLayout.setOnClickListener(new CardRepayClickListener(this, card, hasRepaid));
            needPayClickLayout.setClickable(true);
            needPayClickLayout.setBackgroundResource(R.drawable.common_btn_selector);
        } else {
            needPay.setTextColor(context.getResources().getColor(R.color.card_needpay_gray));
            needPay.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            needPayClickLayout.setClickable(false);
            needPayClickLayout.setBackgroundResource(R.color.white);
        }

        // State -1 is the idle state with a tappable update area; the other states show both
        // progress bars and a status text, and a state outside 0 to 5 leaves the text as it was.
        if (-1 == card.getUpdateState()) {
            updateLayout.setClickable(true);
            updateText.setText("更新账单");
            preUpdateImg.setVisibility(View.VISIBLE);
            updateProgress.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        } else {
            preUpdateImg.setVisibility(View.GONE);
            updateProgress.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            updateLayout.setClickable(false);
            switch (card.getUpdateState()) {
                case 0:
                    updateText.setText("登录中....");
                    break;
                case 1:
                    updateText.setText("登录成功");
                    break;
                case 2:
                    updateText.setText("正在解析");
                    break;
                case 3:
                    updateText.setText("解析失败");
                    break;
                case 4:
                    updateText.setText("更新成功");
                    break;
                case 5:
                    updateText.setText("密码错误");
                    break;
                default:
                    break;
            }
        }
        // Set on every bind whatever the state; it hands this row's position to the action
        // listener.
        updateLayout.setOnClickListener(new CardUpdateClickListener(this, position));
        if (clickEnabled)
            //点击信用卡
            convertView.setOnClickListener(new CardItemClickListener(this, card));

        //是否能导入账单
        if ("1".equals(card.getImportType()) && "1".equals(card.getSupportEBank())) {
            needEbankTipView.setVisibility(View.VISIBLE);
            needEbankTipView.setOnClickListener(new EbankTipClickListener(this, card));
        } else {
            needEbankTipView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setCards(ArrayList<CardData> list) {
        cards.clear();
        cards.addAll(list);
    }

    /**
     * True when the name is longer than four characters and its last four parse as an int, e.g.
     * "Bank1234" gives true, while "1234" gives false because it is not longer than four.
     */
    private boolean hasNumericCardTail(String name) {
        boolean hasTail = false;
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            try {
                Integer.parseInt(name.substring(name.length() - 4, name.length()));
                hasTail = true;
            } catch (Exception e) {

            }
        }
        return hasTail;
    }

    private void setAmountText(String amount, TextView textView) {
        // A null or empty amount shows a dash placeholder instead.
        if (TextUtils.isEmpty(amount)) textView.setText("  -  ");
        else textView.setText(amount);
    }

}
