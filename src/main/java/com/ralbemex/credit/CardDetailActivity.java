/*
 * Shows one credit card's details. It reads a CardData from the launching intent, resolves its
 * bank, fills a summary header, and hosts four fragments in a view pager beside a tab strip. The
 * current card is held in cardData, which is shared by the header binding, the repayment popup,
 * the overflow menu and the delete request. A card chosen in the bill fragment replaces cardData
 * and rebinds the header. A flag change from the repayment popup is written back into cardData,
 * redraws the icon and is broadcast. Deletion goes through a confirmation dialog and then an
 * asynchronous API request.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.CardListAdapter;
import com.ralbemex.adapter.FragmentListPagerAdapter;
import com.ralbemex.data.BankInfo;
import com.ralbemex.data.CardData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.CustomViewPager;
import com.ralbemex.ui.OptionMenuPopup;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.RepaymentPopup;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CardDetailActivity extends BaseActivity implements View.OnClickListener,
        CardListAdapter.CardActionListener, FragmentBill.CardSelectListener,
        OptionMenuPopup.OnOptionSelectedListener {

    private TextView bankNameText, repayValueText, minPayText, payDateText, billDateText, limitText,
            integrationText;
    private ImageView repayFlagIcon;
    ProgressDialog progressDialog;
    private View moreButton;
    CustomViewPager viewPager;
    CaiyiSwitchTitle tabTitle;
    private FragmentListPagerAdapter pagerAdapter;
    private PopDialog deleteDialog;
    private RepaymentPopup repayHelper;
    private RepayFlagListener repayFlagListener;
    private BankInfo bankInfo;

    private CardData cardData;
    private OptionMenuPopup moreMenu;
    Handler handler = new CardDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetail);
        AVAnalytics.onEvent(this, "进入信用卡账单详情页");
        // The card arrives as a Parcelable extra under "CARDINFO_KEY". Its bank id selects the
        // bank info, falling back to id "21" when the id is empty.
        cardData = (CardData) getIntent().getParcelableExtra("CARDINFO_KEY");
        if (TextUtils.isEmpty(cardData.getBankId())) {
            bankInfo = RalbemexMap.getBankInfoById("21");
        } else {
            bankInfo = RalbemexMap.getBankInfoById(cardData.getBankId());
        }
        bankNameText = (TextView) findViewById(R.id.carddetail_bank_name);
        repayValueText = (TextView) findViewById(R.id.carddetail_account_repayvalue);
        repayFlagIcon = (ImageView) findViewById(R.id.carddetail_account_repayflag);
        minPayText = (TextView) findViewById(R.id.carddetail_account_repayminvalue);
        payDateText = (TextView) findViewById(R.id.carddetail_account_paydate);
        billDateText = (TextView) findViewById(R.id.carddetail_account_billdate);
        limitText = (TextView) findViewById(R.id.carddetail_account_limitvalue);
        integrationText = (TextView) findViewById(R.id.carddetail_account_integrationvalue);
        // The loading dialog is created and dismissed at once, so the field holds a ready dialog
        // that stays hidden.
        progressDialog = Utility.createMessageLoadingDialog(this, "正在删除");
        progressDialog.dismiss();
        moreButton = findViewById(R.id.carddetail_more);
        moreButton.setOnClickListener(this);
        findViewById(R.id.carddetail_back).setOnClickListener(this);
        viewPager = (CustomViewPager) findViewById(R.id.carddetail_viewpager);
        // With four pages, a limit of 4 keeps every page alive: from page 0, pages 1 to 3 are all
        // within range, so no fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(new CardDetailPageListener(this));

        if (cardData != null) {
            bindCard(cardData);
        }

        // The repayment popup reports flag changes to this listener, which updates cardData and
        // broadcasts them.
        repayFlagListener = new RepayFlagListener();
        repayHelper = new RepaymentPopup(this, repayFlagListener);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // The four fragments are added in the same order as the four tab titles set below. The
        // last two are built from the bank id only.
        fragments.add(FragmentBill.newInstance(cardData, this));
        fragments.add(FragmentBillStatement.newInstance(cardData));
        fragments.add(FragmentFonta.newInstance(cardData.getBankId()));
        fragments.add(FragmentBankCall.newInstance(cardData.getBankId()));
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabTitle = (CaiyiSwitchTitle) findViewById(R.id.carddetail_tab);
        String[] titles = new String[] {
                "账单流水", "账务分析", "积分兑换", "联系银行"
        };
        tabTitle.setTitles(Arrays.asList(titles), new CardDetailTabListener(this));
        // Menu labels and icons are matched by position, and onItemSelected depends on the same
        // order: index 0 opens PoiAroundSearchActivity and index 1 starts deletion.
        String[] items = new String[] {
                "银行网点", "删除信用卡"
        };
        moreMenu = new OptionMenuPopup(this, items,
                new int[] {
                        R.drawable.card_pop_nearbank,
                        R.drawable.card_pop_del
                }, this);
    }

    /**
     * Fills the header from a card and ignores a null one. An empty remaining limit shows "--".
     * The bill and pay dates show only their last two characters plus a day suffix, so a value of
     * length 8 keeps the characters at index 6 and 7. A value of two characters or fewer shows
     * "--". The method ends by syncing the repayment popup.
     */
    private void bindCard(CardData data) {
        if (data != null) {
            bankNameText.setText(RalbemexMap.getBankNameById(data.getBankId()) + " " + data.getCardNum());
            repayValueText.setText(data.getNeedPay());
            repayValueText.setOnClickListener(this);
            repayFlagIcon.setOnClickListener(this);
            updateRepayIcon(data);
            minPayText.setText(data.getMinPay());
            if (TextUtils.isEmpty(data.getLeftLimit())) {
                limitText.setText("--");
            } else {
                limitText.setText(data.getLeftLimit());
            }
            if (TextUtils.isEmpty(data.getBillDate()) || data.getBillDate().length() <= 2) {
                billDateText.setText("--");
            } else {
                billDateText.setText(data.getBillDate().substring(data.getBillDate().length() - 2) + "日");
            }
            if (TextUtils.isEmpty(data.getPayDate()) || data.getPayDate().length() <= 2) {
                payDateText.setText("--");
            } else {
                payDateText.setText(data.getPayDate().substring(data.getPayDate().length() - 2) + "日");
            }
            integrationText.setText(data.getIntegrate());

            // This reads cardData, not data. onCardSelected assigns cardData before calling
            // bindCard, so both refer to the same card.
            refreshRepayState();
        }
    }

    /**
     * Passes the amount due, the card id and the paid state to the repayment popup. An empty flag
     * or "0" counts as unpaid, and any other value counts as paid. During onCreate the first
     * bindCard runs before repayHelper exists, so that first call does nothing.
     */
    public void refreshRepayState() {
        if (repayHelper != null) {
            if (TextUtils.isEmpty(cardData.getRepaymentFlag()) || "0".equals(cardData.getRepaymentFlag())) {
                repayHelper.setData(cardData.getNeedPay(), cardData.getId(), false);
            } else {
                repayHelper.setData(cardData.getNeedPay(), cardData.getId(), true);
            }
        }
    }

    /**
     * Shows the icon only when the amount due parses to a number above zero, and otherwise hides
     * it and makes both views unclickable. Only the flag "1" selects the paid image. If the amount
     * is null or not numeric, the exception is swallowed and the views keep their previous state.
     */
    private void updateRepayIcon(CardData data) {
        try {
            if (Float.valueOf(data.getNeedPay()) > 0) {
                repayFlagIcon.setVisibility(View.VISIBLE);
                repayValueText.setClickable(true);
                repayFlagIcon.setClickable(true);
                if ("1".equals(data.getRepaymentFlag())) {
                    repayFlagIcon.setImageResource(R.drawable.carddetal_haspay);
                } else {
                    repayFlagIcon.setImageResource(R.drawable.carddetal_notpay);
                }
            } else {
                repayValueText.setClickable(false);
                repayFlagIcon.setClickable(false);
                repayFlagIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog is built on the first call and reused afterwards, so only the first builder's
     * listeners stay attached. Calling again while it is showing does nothing.
     */
    private void showDeleteDialog() {
        PopDialog.PopDialogBuilder builder = new PopDialog.PopDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("您确定要删除这张信用卡吗?");
        builder.setConfirmButton("删除", new CardDetailDeleteListener(this));
        builder.setCancelButton("再想想", new CardDetailCancelListener(this));
        if (deleteDialog == null) {
            deleteDialog = builder.create();
            deleteDialog.setCanceledOnTouchOutside(true);
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Sends the common request parameters as headers, with the card id added as "billId". The
     * outcome is handled asynchronously by CardDetailDeleteCallback.
     */
    final void deleteCard() {
        String url = AppConfig.getInstance(this).getDeleteBillUrl();
        HashMap<String, String> headerMap = CommonParams.buildCommonParams(this);
        headerMap.put("billId", cardData.getId());
        new ApiRequest.Builder().setUrl(url).setHeaders(headerMap).enqueue(new CardDetailDeleteCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.carddetail_back:
            finish();
            break;
        case R.id.carddetail_more:
            moreMenu.toggle(moreButton);
            break;
        case R.id.carddetail_account_repayvalue:
        case R.id.carddetail_account_repayflag:
            AVAnalytics.onEvent(this, "点击立即还款");
            // Syncs the popup with the current flag before toggling it, because the flag may have
            // changed since the last bind.
            refreshRepayState();
            repayHelper.toggle();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUpdateClicked(int viewIndex) {
    }

    @Override
    public void onBankSelected(String bankId) {
    }

    @Override
    public void onItemSelected(int index) {
        switch (index) {
        case 0:
            Intent intent = new Intent(this, PoiAroundSearchActivity.class);
            intent.putExtra("keyWord", RalbemexMap.getFullBankNameById(cardData.getBankId()));
            startActivity(intent);
            break;
        case 1:
            showDeleteDialog();
            break;
        default:
            break;
        }
    }

    /**
     * A null card leaves cardData unchanged, and bindCard then returns without touching the views.
     */
    @Override
    public void onCardSelected(CardData data) {
        if (data != null) {
            cardData = data;
        }
        bindCard(data);
    }

    /**
     * Stores the flag on the card as "1" or "0" and redraws the icon. It then broadcasts the card
     * id and the new flag under the BCAST_UPDATEPAYFLAG action.
     */
    class RepayFlagListener implements RepaymentPopup.RepaymentCallback {
        @Override
        public void onPayFlagChanged(String cardId, boolean payFlag) {
            if (payFlag) {
                cardData.setRepaymentFlag("1");
            } else {
                cardData.setRepaymentFlag("0");
            }
            updateRepayIcon(cardData);
            Intent intent = new Intent("com.ralbemex.action.BCAST_UPDATEPAYFLAG");
            intent.putExtra("BCAST_VALUE_KEY_CARDID", cardId);
            intent.putExtra("BCAST_VALUE_KEY_FLAG", payFlag);
            sendBroadcast(intent);
        }
    }
}
