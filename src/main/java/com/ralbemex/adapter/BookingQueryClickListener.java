/*
 * Opens the booking progress page in WebActivity under a fixed title, taking the URL from
 * AppConfig.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.WebActivity;
import com.ralbemex.util.AppConfig;

class BookingQueryClickListener implements View.OnClickListener {
    final ApplyCardRecordAdapter adapter;
    
    BookingQueryClickListener(ApplyCardRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent bookingIntent = new Intent();
        bookingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bookingIntent.setClass(adapter.context, WebActivity.class);
        bookingIntent.putExtra("WEBPAGE_TITLE", "预约查询");
        String bookingUrl = AppConfig.getInstance(adapter.context).getO2oQueryUrl();
        // An empty configured URL falls back to the built-in default address.
        if (bookingUrl.equals("")) {
            bookingUrl = "http://www.cardapp.example/5/yybk/jdcx/";
        }
        bookingIntent.putExtra("WEBPAGE_URL", bookingUrl);
        adapter.context.startActivity(bookingIntent);
    }
}
