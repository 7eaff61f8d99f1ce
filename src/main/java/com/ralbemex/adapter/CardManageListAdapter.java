/*
 * Supplies the card manager's swipe list from a card list the caller owns and reads it directly.
 * bindView gives each row's delete button a listener that captures that row's position and card
 * and calls deleteCard. deleteCard sends one request. On success it clears the local record, calls
 * onItemRemoved and hands the fresh card list to the handler. The adapter never edits its own
 * list, so the rows change only through whoever receives those messages.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.CardData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.database.CardDao;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;

/**
 * Card list of the card manager. Each row swipes open to a delete button. A delete removes the
 * bill on the server first and then from the local card table; the handler then gets what 0 with
 * the cards left, or what 1048576 with the failure text.
 */
public class CardManageListAdapter extends BindableListAdapter {

    private Context context;
    /**
     * Stored by reference, so changes the caller makes show up after the next refresh.
     */
    private List<CardData> cards;
    private Handler handler;

    public CardManageListAdapter(Context context, List<CardData> cards, Handler handler) {
        this.context = context;
        this.cards = cards;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when a card is removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.card_manage_swipe;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.card_manage_item, parent, false);
    }

    @Override
    public void bindView(final int position, View convertView) {
        ImageView logoView = ViewHolder.get(convertView, R.id.card_manage_logo);
        TextView nameView = ViewHolder.get(convertView, R.id.card_manage_name);
        View deleteView = ViewHolder.get(convertView, R.id.card_manage_delete);
        final CardData card = cards.get(position);
        logoView.setImageResource(RalbemexMap.getBankLogoById(card.getBankId()));
        nameView.setText(card.getBankName() + " " + card.getCardNum());
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCard(position, card);
            }
        });
    }

    private void deleteCard(final int position, final CardData card) {
        String url = AppConfig.getInstance(context).getDeleteBillUrl();
        HashMap<String, String> headers = CommonParams.buildCommonParams(context);
        // The card's id is sent as "billId", as on the card detail screen.
        headers.put("billId", card.getId());
        // Both onError and onMessage end in the same failure message. onSuccess does not inspect
        // the data it receives.
        new ApiRequest.Builder().setUrl(url).setHeaders(headers).enqueue(new ResponseCallback<XmlHelperData>() {
            @Override
            public void onError(Request request, Exception e) {
                sendFailure();
            }

            @Override
            public void onSuccess(XmlHelperData data) {
                CardDao cardDao = CardDao.getInstance(context);
                cardDao.deleteCard(card.getId());
                // The open row is forgotten before the list is refilled.
                onItemRemoved(position);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                // Read after deleteCard, so the list no longer holds the removed card.
                msg.obj = cardDao.getAllCards();
                handler.sendMessage(msg);
            }

            @Override
            public void onMessage(String message) {
                sendFailure();
            }
        });
    }

    private void sendFailure() {
        Message msg = handler.obtainMessage();
        // The receiver tells the two results apart by what alone; obj is always the fixed failure
        // text here.
        msg.what = 1048576;
        msg.obj = "删除失败";
        handler.sendMessage(msg);
    }
}
