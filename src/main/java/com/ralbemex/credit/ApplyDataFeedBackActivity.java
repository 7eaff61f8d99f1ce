/*
 * Shows the result of a card application and picks its layout from the "info" extra. "fail",
 * "success" and "underline" each set the heading text and icon, whether the edit link, service
 * phone and underline notice are visible, and the bottom button label; any other value leaves
 * these as bindViews set them. Reasons in the "desc" string list are added below as plain text
 * rows without numbers. Clicks open the application record list, another card or a bank-choice
 * screen, the service-phone dialog, live chat, or the application form again.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.ui.PopDialog;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class ApplyDataFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout infoContainer;
    /**
     * These values are compared against the "info" extra, so callers must send exactly these
     * strings.
     */
    public static String successInfo = "success";
    public static String failInfo = "fail";
    private String resultInfo;
    private TextView headerRightView;
    private TextView infoTextView;
    private View servicePhoneView;
    private Button otherCardButton;
    private PopDialog callDialog;
    private View underlineTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_fail);
        registerActivity(this);
        bindViews();
        Intent intent = getIntent();
        ArrayList<String> strings = intent.getStringArrayListExtra("desc");
        resultInfo = intent.getStringExtra("info");
        if (failInfo.equals(resultInfo)) {//办卡失败
            infoTextView.setText("失败反馈");
            Drawable drawable = getResources().getDrawable(R.drawable.shibaifankui);
            infoTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            headerRightView.setVisibility(View.VISIBLE);
            servicePhoneView.setVisibility(View.VISIBLE);
            otherCardButton.setText("申请其他卡片");
            underlineTextView.setVisibility(View.GONE);
        } else if (successInfo.equals(resultInfo)) {//申请成功
            infoTextView.setText("申请成功");
            Drawable drawable = getResources().getDrawable(R.drawable.shenqingchengg);
            infoTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            headerRightView.setVisibility(View.GONE);
            servicePhoneView.setVisibility(View.GONE);
            // Only the success case sends the "have_new_apply" broadcast.
            sendBroadcast(new Intent("have_new_apply"));
            otherCardButton.setText("申请其他卡片");
            underlineTextView.setVisibility(View.GONE);
        } else if ("underline".equals(resultInfo)) {
            infoTextView.setText("失败反馈");
            Drawable drawable = getResources().getDrawable(R.drawable.shibaifankui);
            infoTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            headerRightView.setVisibility(View.VISIBLE);
            servicePhoneView.setVisibility(View.VISIBLE);
            otherCardButton.setText("登门办卡");
            underlineTextView.setVisibility(View.VISIBLE);
        }
        // A missing "desc" extra adds no rows. Each entry becomes one TextView whose text is the
        // entry itself, whatever the list size.
        if (strings != null) {
            TextView tvReasons;
            for (int i = 1; i <= strings.size(); i++) {
                tvReasons = new TextView(this);
                if (strings.size() == 1) {
                    tvReasons.setText(strings.get(i - 1));
                } else {
                    tvReasons.setText(strings.get(i - 1));
                }
                tvReasons.setTextColor(getResources().getColor(R.color.input_color));
                // In pixels, matching getDimension's result.
                tvReasons.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.supplement_input_size));
                infoContainer.addView(tvReasons);
            }
        }
    }

    private void bindViews() {
        findViewById(R.id.bt_modify).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        infoContainer = (LinearLayout) findViewById(R.id.info_context);
        headerRightView = (TextView) findViewById(R.id.header_right);
        headerRightView.setText("办卡资料");
        // setTextSize is called twice on this view, and the later call using supplement_input_size
        // is the one that takes effect.
        headerRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_list_item_content_tz));
        Drawable drawable = getResources().getDrawable(R.drawable.pencil);
        headerRightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        headerRightView.setCompoundDrawablePadding(5);
        headerRightView.setVisibility(View.VISIBLE);
        headerRightView.setTextColor(getResources().getColor(R.color.apply_card_common));
        headerRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.supplement_input_size));
        TextView tvTitle = (TextView) findViewById(R.id.header_title);
        tvTitle.setText("办卡反馈");
        headerRightView.setOnClickListener(this);
        otherCardButton = (Button) findViewById(R.id.bt_other_card);
        otherCardButton.setOnClickListener(this);
        infoTextView = (TextView) findViewById(R.id.tv_info);
        servicePhoneView = findViewById(R.id.service_phone);
        servicePhoneView.setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        underlineTextView = findViewById(R.id.under_line_text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_modify:
                Intent intentCardRecord = new Intent();
                intentCardRecord.setClass(ApplyDataFeedBackActivity.this, ApplyCardRecordListActivity.class);
                startActivity(intentCardRecord);
                // The record list is started first, then the new-apply flag is cleared and the
                // flow is exited, so the record list is what stays open.
                AppConfig.getInstance(ApplyDataFeedBackActivity.this).setHaveNewApply(false);
                exitApplyFlow();
                break;
            case R.id.bt_other_card:
                // The back stack is cleared before the next screen starts, so back from there
                // doesn't return into this flow.
                clearTaskExceptMain();
                Intent intent = new Intent();
                if ("underline".equals(resultInfo)) {
                    intent.setClass(this, UnlineChooesBankActivity.class);
                } else {
                    intent.setClass(this, OtherCardActivity.class);
                    intent.putExtra(OtherCardActivity.PAGE_NUM_EXTRA, OtherCardActivity.ROOT_PAGE_NUM);
                    // The stored bank id goes along under "exbankid_key", or "" when none is
                    // stored.
                    intent.putExtra("exbankid_key", AppConfig.getInstance(this).getOpenCardValue("oc_step2_bankid", ""));
                }
                startActivity(intent);
                break;
            case R.id.service_phone:
                showServiceCallDialog(this);
                break;
            case R.id.tv_kefu:
                Utility.openLiveChat(this, "");
                break;
            case R.id.header_back:
                exitApplyFlow();
                break;
            case R.id.header_right:
                Intent editIntent = new Intent(this, ApplyCardInformationActivity.class);
                startActivity(editIntent);
                finish();
                break;
        }
    }


    public void showServiceCallDialog(final Context context) {
        // The dialog is built once and then reused, so only the first call's context sets its
        // message. The isShowing check keeps repeated taps from showing it again while it is
        // already open.
        if (callDialog == null) {
            PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(context);
            builder.setMessage("是否拨打客服电话：" + context.getResources().getString(R.string.usercenter_service_phone));
            builder.setConfirmButton("拨打", new ServicePhoneClickListener(this, context));
            builder.setCancelButton("取消", new DialogDismissClickListener(this));
            callDialog = builder.create();
        }
        if (!callDialog.isShowing()) {
            callDialog.show();
        }
    }
}
