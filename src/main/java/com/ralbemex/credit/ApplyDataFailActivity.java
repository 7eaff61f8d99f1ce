/*
 * Shows a failure screen that lists four fixed reason strings, each added as its own numbered
 * TextView in the info container. The modify button reopens ApplyCardInformationActivity and
 * closes this screen, while back and the header-right exit both call exitApplyFlow.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class ApplyDataFailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout infoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_fail);
        registerActivity(this);
        bindViews();
        List<String> strings = new ArrayList<String>();
        strings.add("身份证与信息不匹配1");
        strings.add("身份证与信息不匹配2");
        strings.add("身份证与信息不匹配3");
        strings.add("身份证与信息不匹配4");
        TextView tvReasons;
        // i runs from 1 to the list size so it can serve as the label, and the text comes from
        // index i - 1, giving rows "1. …" to "4. …".
        for (int i = 1; i <= strings.size(); i++) {
            tvReasons = new TextView(this);
            tvReasons.setText(i + ". " + strings.get(i - 1));
            tvReasons.setTextColor(getResources().getColor(R.color.input_color));
            // In pixels, so getDimension's pixel value is used unchanged.
            tvReasons.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.supplement_input_size));
            infoContainer.addView(tvReasons);
        }
    }

    private void bindViews() {
        findViewById(R.id.bt_modify).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        infoContainer = (LinearLayout) findViewById(R.id.info_context);
        TextView exitTv = (TextView) findViewById(R.id.header_right);
        exitTv.setText(getResources().getString(R.string.apply_card_step_two_exit));
        exitTv.setVisibility(View.VISIBLE);
        exitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_modify:
                // finish() removes this screen so that returning from the edit form doesn't land
                // here again.
                startActivity(new Intent(this, ApplyCardInformationActivity.class));
                finish();
                break;
            case R.id.header_back:
            case R.id.header_right:
                exitApplyFlow();
                break;
        }
    }
}
