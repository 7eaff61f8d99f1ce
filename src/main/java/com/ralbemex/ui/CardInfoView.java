package com.ralbemex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

/**
 * A bank row: the bank's logo, its name (bank top) over a line of detail (bank bottom), and two
 * lines on the right (info top and info bottom). Lists hide the parts they do not fill.
 */
public class CardInfoView extends FrameLayout {
      private final ImageView bankLogoView;
      private final TextView bankTop;
      private final TextView bankBottom;
      private final TextView infoTop;
      private final TextView infoBottom;

      public CardInfoView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.card_info_view, this, true);
            bankLogoView = (ImageView) findViewById(R.id.back_logo);
            bankTop = (TextView) findViewById(R.id.bank_info_name);
            bankBottom = (TextView) findViewById(R.id.bank_info_desc);
            infoTop = (TextView) findViewById(R.id.person_num);
            infoBottom = (TextView) findViewById(R.id.bank_info_num);
      }

      public ImageView getBankLogoView() {
            return bankLogoView;
      }

      public TextView getBankTop() {
            return bankTop;
      }

      public TextView getBankBottom() {
            return bankBottom;
      }

      public TextView getInfoTop() {
            return infoTop;
      }

      public TextView getInfoBottom() {
            return infoBottom;
      }
}
