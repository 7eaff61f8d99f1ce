/*
 * Opens CreditInfoDetailRecordActivity for the record view. The title extra is the view's title
 * text followed by 明细, and the view's detail data is passed as a parcelable list.
 */
package com.ralbemex.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.ralbemex.credit.CreditInfoDetailRecordActivity;

import java.util.ArrayList;

class DetailRecordClickListener implements View.OnClickListener {
    final CreditInfoRecordView recordView;

    DetailRecordClickListener(CreditInfoRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.recordView.context, CreditInfoDetailRecordActivity.class);
        intent.putExtra("title", new StringBuilder(String.valueOf(this.recordView.titleText.getText())).append("明细").toString());
        // The cast requires detailData to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("detailList", (ArrayList<? extends Parcelable>) this.recordView.detailData);
        this.recordView.context.startActivity(intent);
    }
}
