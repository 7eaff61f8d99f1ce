/*
 * Shows the outcome of a card application query passed in through Intent extras: the card name, a
 * result description, an image and, for a refusal, a reason. Result codes "0" to "3" choose the
 * image and the reason's visibility, and each gives a fallback text when the description is empty.
 * Any other code leaves only the name and the description from the extras. Each creation
 * broadcasts a refresh-list action, and clicks close the screen, open live chat, or open
 * OtherCardActivity for the same bank id.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class ApplyCardQueryResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView cardNameText, resultText, reasonText;
    private ImageView resultImage;

    /**
     * Kept from the extras for the other-card button.
     */
    private String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applycard_queryresult);
        bindViews();

        // These keys must match the sender's spelling exactly, including "KEY_FAIL_RESEAN".
        String resultCode = getIntent().getStringExtra("KEY_RESULT_CODE");
        String failreason = getIntent().getStringExtra("KEY_FAIL_RESEAN");
        String cardName = getIntent().getStringExtra("KEY_CARD_NAME");
        String desc = getIntent().getStringExtra("KEY_RESULT_DESC");
        bankId = getIntent().getStringExtra("KEY_BANK_ID");
        cardNameText.setText(cardName);
        // The description is set first; each branch replaces it with a fallback only when it is
        // empty.
        resultText.setText(desc);
        if ("0".equals(resultCode)) {
            reasonText.setVisibility(View.GONE);
            resultImage.setImageResource(R.drawable.shibaifankui);
            if (TextUtils.isEmpty(desc)) {
                resultText.setText("审批中");
            }
        } else if ("1".equals(resultCode)) {
            reasonText.setVisibility(View.GONE);
            resultImage.setImageResource(R.drawable.shenqingchengg);
            if (TextUtils.isEmpty(desc)) {
                resultText.setText("审批通过");
            }
        } else if ("2".equals(resultCode)) {
            // Refusal is the only code that shows the reason view. An empty reason leaves the
            // view's layout text in place.
            reasonText.setVisibility(View.VISIBLE);
            resultImage.setImageResource(R.drawable.shibaifankui);
            if (TextUtils.isEmpty(desc)) {
                resultText.setText("审批拒绝");
            }
            if (!TextUtils.isEmpty(failreason)) {
                reasonText.setText("原因：" + failreason);
            }
        } else if ("3".equals(resultCode)) {
            reasonText.setVisibility(View.GONE);
            resultImage.setImageResource(R.drawable.shibaifankui);
            if (TextUtils.isEmpty(desc)) {
                resultText.setText("未查询到办卡信息");
            }
        }
        // Sent on every creation, whatever the code, including codes that match no branch.
        sendBroadcast(new Intent("com.ralbemex.Action.BCAST_REFRESH_LIST"));
    }

    private void bindViews() {
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("查询结果");
        View headerBack = findViewById(R.id.header_back);
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(this);
        resultImage = (ImageView) findViewById(R.id.queryresult_img);
        cardNameText = (TextView) findViewById(R.id.queryresult_cardname);
        resultText = (TextView) findViewById(R.id.queryresult_result);
        reasonText = (TextView) findViewById(R.id.queryresult_resean);
        findViewById(R.id.queryresult_close).setOnClickListener(this);
        findViewById(R.id.queryresult_othercard).setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kefu:
                Utility.openLiveChat(this, "");
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.queryresult_close:
                finish();
                break;
            case R.id.queryresult_othercard:
                // Passes the bank id, which is null if the extra was missing, together with the
                // root page number.
                Intent intent2oc = new Intent(this, OtherCardActivity.class);
                intent2oc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2oc.putExtra("exbankid_key", bankId);
                intent2oc.putExtra(OtherCardActivity.PAGE_NUM_EXTRA, OtherCardActivity.ROOT_PAGE_NUM);
                startActivity(intent2oc);
                break;
            default:
                break;
        }
    }
}
