/*
 * Shows the result of a booking for a home card-application visit. The INFO_EXTRA value decides
 * between success and failure. Success shows a fixed message and a success icon; anything else,
 * including a missing extra, shows the failure icon with the "desc" extra as its text. The message
 * is added to infoContainer as a TextView built in code. Both the back button and the other-card
 * button call closeActivityStack, matching the addToActivityStack call in onCreate.
 */
package com.ralbemex.credit;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class UnlineBankResultActivity extends BaseActivity implements
        View.OnClickListener {

    public static String INFO_EXTRA = "info";
    public static String SUCCESS_STATUS = "success";
    public static String FAIL_STATUS = "fail";
    private String resultStatus;

    private String description;
    private TextView infoText;
    private LinearLayout infoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unline_result);
        addToActivityStack(this);
        description = getIntent().getStringExtra("desc");
        resultStatus = getIntent().getStringExtra(INFO_EXTRA);
        initViews();
        showResult();
    }

    private void showResult(){
        TextView descriptionView=new TextView(this);
        // Calling equals on the constant handles a null status, which falls to the failure branch.
        if(SUCCESS_STATUS.equals(resultStatus)){
            // On success, the passed-in description is replaced by this fixed text.
            description="银行业务员将在48小时内与您联系,提供登门办卡服务,请保持手机畅通。";
            infoText.setText("预约成功!");
            Drawable drawable = getResources().getDrawable(R.drawable.shenqingchengg);
            infoText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }else {
            infoText.setText("预约失败!");
            Drawable drawable = getResources().getDrawable(R.drawable.shibaifankui);
            infoText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        descriptionView.setText(description);
        descriptionView.setTextColor(getResources().getColor(R.color.input_color));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.supplement_input_size));
        // showResult runs once, from onCreate, so the container gets a single description view.
        infoContainer.addView(descriptionView);
        findViewById(R.id.bt_other_card).setOnClickListener(this);
    }

    private void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        TextView headerTitle = ((TextView) findViewById(R.id.header_title));
        headerTitle.setText("登门办卡");
        infoText = (TextView) findViewById(R.id.tv_info);
        infoContainer = (LinearLayout)findViewById(R.id.info_context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_other_card:
            case R.id.header_back:
                // Both buttons call closeActivityStack instead of finish, pairing with the
                // addToActivityStack call in onCreate.
                closeActivityStack();
                break;
            default:
                break;
        }
    }
}
