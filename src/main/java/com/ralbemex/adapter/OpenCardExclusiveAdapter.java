/*
 * Binds card rows for an exclusive credit-card list and drives what happens after a card is
 * chosen. getItemView fills each row and attaches ExclusiveItemClickListener and
 * ExclusiveApplyClickListener, which call back into findBankStepData, startApplyFlow and
 * openWebApply. The mode field, set through setMode, changes the apply button text and is
 * forwarded as the "relativeList" extra on the launches. bankList holds supplement step data. It
 * is either given through setBankList or loaded lazily from AppConfig's serialized data on the
 * first findBankStepData call.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.credit.ApplyDataBaseActivity;
import com.ralbemex.credit.ApplyDataContactsActivity;
import com.ralbemex.credit.ApplyDataDetailActivity;
import com.ralbemex.credit.ApplyDataSupplementActivity;
import com.ralbemex.credit.ApplyDataVerificationCommitActivity;
import com.ralbemex.credit.ApplyDataWorkActivity;
import com.ralbemex.credit.FragmentApplyCard;
import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.ui.FlowTagSingleLine;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class OpenCardExclusiveAdapter extends BaseListAdapter<OpenCardDetailData> {

    /**
     * Row view fields are overwritten on each getItemView call, so they only refer to the row
     * currently being bound.
     */
    private ImageView logoView;
    private ImageView recIcon;
    private TextView titleView;
    private TextView levelView;
    private TextView annualFeeView;
    private TextView applyButton;
    private FlowTagSingleLine tagLayout;

    /**
     * Step data per bank. startApplyFlow iterates it directly, so it has to be set or lazily
     * loaded before a card's apply flow starts.
     */
    private ArrayList<ApplyOcStepTwoData> bankList;

    private DisplayImageOptions displayOptions;
    private int cornerRadiusDp = 4;

    /**
     * Package visible so the click listeners can read it. A value of 2 selects the select-card
     * button text and the direct verification route in startApplyFlow.
     */
    int mode;

    public OpenCardExclusiveAdapter(Context context) {
        super(context);
        // Images are cached in memory and on disk, decoded as RGB_565 and drawn with corners of
        // cornerRadiusDp converted to pixels. The same placeholder covers loading, failure and an
        // empty URI.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_big).showImageOnFail(R.drawable.default_big)
                .showImageForEmptyUri(R.drawable.default_big).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, cornerRadiusDp))).build();
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.opencard_exclusive_list_item, parent, false);
        }
        // Rows are reused through convertView, so each optional view below is explicitly set to
        // visible or gone rather than keeping a previous card's state.
        final OpenCardDetailData cardData = data.get(position);
        logoView = ViewHolder.get(convertView, R.id.card_image);
        recIcon = ViewHolder.get(convertView, R.id.rec_icon);
        titleView = ViewHolder.get(convertView, R.id.card_title);
        levelView = ViewHolder.get(convertView, R.id.card_level);
        annualFeeView = ViewHolder.get(convertView, R.id.card_annual_fee);
        applyButton = ViewHolder.get(convertView, R.id.apply_card_btn);
        tagLayout = ViewHolder.get(convertView, R.id.card_tag);
        Utility.displayImageWithNetworkCheck(context, logoView, cardData.getLogoUrl(), R.drawable.poi_default_logo, displayOptions);
        titleView.setText(cardData.getCardName());
        // The first privilege goes to the level text and the second to the annual fee text. With a
        // one-entry list the fee view is hidden, and with an empty list both are.
        if (Utility.isListNotEmpty(cardData.getCardPrivilegeList())) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setText(cardData.getCardPrivilegeList().get(0));
            if (cardData.getCardPrivilegeList().size() > 1) {
                annualFeeView.setVisibility(View.VISIBLE);
                annualFeeView.setText(cardData.getCardPrivilegeList().get(1));
            } else {
                annualFeeView.setVisibility(View.GONE);
            }
        } else {
            levelView.setVisibility(View.GONE);
            annualFeeView.setVisibility(View.GONE);
        }
        if (Utility.isListNotEmpty(cardData.getCardTagList())) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTags(cardData.getCardTagList());
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        if (cardData.getIsHot()) {
            recIcon.setVisibility(View.VISIBLE);
        } else {
            recIcon.setVisibility(View.GONE);
        }
        // Only mode 2 gets the select-card label; every other mode, including an unset 0, shows
        // the apply label.
        if (mode == 2) {
            applyButton.setText(context.getResources().getString(R.string.exclusive_list_header_apply_selectcard));
        } else {
            applyButton.setText(context.getResources().getString(R.string.exclusive_list_header_apply_card));
        }
        convertView.setOnClickListener(new ExclusiveItemClickListener(this, cardData));
        // The returned step data is discarded. The call still loads bankList from AppConfig when
        // it is null, so startApplyFlow later has a list to check.
        findBankStepData(cardData.getBankId());
        // Apply button visibility: it is hidden when there is no apply URL and the card's normal
        // flag is not "1". Otherwise it stays visible while allNormal is false, and when allNormal
        // is true it is shown only if the URL is non-empty. Example: an empty URL with flag "1" is
        // visible while allNormal is false and hidden once it is true.
        if (TextUtils.isEmpty(cardData.getOpencardUrl()) && !"1".equals(cardData.getIsNormal())) {
            applyButton.setVisibility(View.GONE);
        } else if ((!FragmentApplyCard.allNormal)) {
            if ((mode == 1)) {
                refreshApplyButton(cardData);
            } else {
                refreshApplyButton(cardData);
            }
        } else {
            refreshApplyButtonByUrl(cardData);
        }
        applyButton.setOnClickListener(new ExclusiveApplyClickListener(this, cardData));

        return convertView;
    }

    /**
     * Uses the applyButton field, so it must run after that field has been set for the current
     * row.
     */
    private void refreshApplyButton(OpenCardDetailData data) {
        if (TextUtils.isEmpty(data.getOpencardUrl()) && !"1".equals(data.getIsNormal())) {
            applyButton.setVisibility(View.GONE);
        } else {
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshApplyButtonByUrl(OpenCardDetailData data) {
        if (TextUtils.isEmpty(data.getOpencardUrl())) {
            applyButton.setVisibility(View.GONE);
        } else {
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks that the chosen bank appears in bankList, then opens the application page recorded in
     * AppConfig. Page numbers 2001, 2002 and 2003 map to the detail, work and contacts screens,
     * and -1 keeps the base data screen. For 2004, the verification commit screen is chosen when
     * there is no step data, its count is "0" or mode is 2; otherwise the supplement screen is
     * chosen.
     */
    public void startApplyFlow(String checkedBankId, OpenCardDetailData itemdata) {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		for (ApplyOcStepTwoData ap : bankList) {
			// Bank ids are compared as integers, so "07" and "7" match. Any id that is not a
			// decimal integer makes parseInt throw NumberFormatException.
			idList.add(Integer.parseInt(ap.getBankId()));
		}
        if (!idList.contains(Integer.parseInt(checkedBankId))) {
            Toast.makeText(context, "对不起,本卡暂不支持申请", Toast.LENGTH_SHORT).show();
            return;
        }
        // The target screens read the chosen bank and card back from AppConfig.
        AppConfig.getInstance(context).putOpenCardValue("oc_step2_bankid", checkedBankId);
        AppConfig.getInstance(context).putOpenCardValue("oc_step2_cardid", itemdata.getCardId());
        Intent intent = new Intent();
        intent.putExtra("relativeList", mode);
        //当前处于哪个页面?
        Class targetPageClass = ApplyDataBaseActivity.class;
        HashMap<Integer, Class> pagesMap = new HashMap<Integer, Class>();
        pagesMap.put(2001, ApplyDataDetailActivity.class);
        pagesMap.put(2002, ApplyDataWorkActivity.class);
        pagesMap.put(2003, ApplyDataContactsActivity.class);

        int curOpenCardPage = AppConfig.getInstance(context).getOpenCardPageNumber();
        //上一步走的是哪一条？
        ApplyOcStepTwoData stepTwoData = findBankStepData("0");
        // The step data looked up just above decides the 2004 route and is attached to every
        // launch. A page number of -1 skips this block and leaves the base data screen as the
        // target.
        if (curOpenCardPage != -1) {
            if (curOpenCardPage != 2004) {
                // A page number missing from the map, such as 2005, yields null, and then no
                // screen is started.
                targetPageClass = pagesMap.get(curOpenCardPage);
            } else {
                if (stepTwoData == null || stepTwoData.getNum().equals("0")) {
                    targetPageClass = ApplyDataVerificationCommitActivity.class;
                    intent.putExtra(ApplyDataVerificationCommitActivity.EXTRA_PAGE_KEY, ApplyDataVerificationCommitActivity.PAGE_TYPE_NEW_APPLY);
                } else {
                    if (mode == 2) {
                        targetPageClass = ApplyDataVerificationCommitActivity.class;
                        intent.putExtra(ApplyDataVerificationCommitActivity.EXTRA_PAGE_KEY, ApplyDataVerificationCommitActivity.PAGE_TYPE_NEW_APPLY);
                    } else {
                        targetPageClass = ApplyDataSupplementActivity.class;
                        intent.putExtra("needSuppleData", stepTwoData);
                        intent.putExtra("itemData", itemdata);
                    }
                }
            }
        }

        if (targetPageClass != null) {
            intent.setClass(context, targetPageClass);
            if (stepTwoData != null) {
                intent.putExtra("needSuppleData", stepTwoData);
            }
            intent.putExtra("needSuppleData", stepTwoData);
            // Every launch from here marks its origin as the verify page.
            intent.putExtra("fromPage", ApplyDataSupplementActivity.PAGE_VERIFY);
            context.startActivity(intent);
        }
    }

    public void setBankList(ArrayList<ApplyOcStepTwoData> stepTwoDatas) {
        this.bankList = stepTwoDatas;
    }

    /**
     * Loads bankList from AppConfig's serialized supplement data when it is null, then scans it.
     * The match uses the constant "0", not the bankId argument. Every caller therefore gets the
     * last entry whose bank id is "0", or null when the list is empty or has no such entry.
     */
    public ApplyOcStepTwoData findBankStepData(String bankId) {
        ApplyOcStepTwoData resultData = null;
        if (bankList == null) {
            bankList = (ArrayList<ApplyOcStepTwoData>) Utility.deserializeList(context, AppConfig.getInstance(context).getSupplementSerializeData());
        }
        if (Utility.isListNotEmpty((List) bankList) && !TextUtils.isEmpty("0")) {
            for (ApplyOcStepTwoData application : bankList) {
                if ("0".equals(application.getBankId())) {
                    application.getNum();
                    resultData = application;
                }
            }
        }
        return resultData;
    }

    /**
     * Opens the card's apply URL in WebActivity and reports the click. A URL containing either of
     * the two host markers gets an extendInfo query parameter carrying the city codes, GPS, city
     * name, bank id and card id, and is tagged as O2O. Every other URL is tagged with the other
     * IS_APPLYCARD value.
     */
    void openWebApply(OpenCardDetailData itemdata) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebActivity.class);
        intent.putExtra("WEBPAGE_TITLE", itemdata.getCardName());
        intent.putExtra("IS_APPLYCARD", true);
        intent.putExtra("APPLYCARD_DATA", itemdata);
        //上报申请点击数
        reportCardClick(itemdata.getCardId());
        boolean needExtendInfo;
        String applyUrl = itemdata.getOpencardUrl();
        StringBuilder extendInfo = new StringBuilder();
        if (applyUrl.contains("cardapp.example") || applyUrl.contains("cardportal.example")) {
			needExtendInfo = true;
        } else {
			needExtendInfo = false;
        }
        if (needExtendInfo) {
            extendInfo.append("&GDCODE=" + AppConfig.getInstance(context).getCityGdcode()
                    + "&HUISHUAKACODE=" + AppConfig.getInstance(context).getCityCode()
                    + "&GPS=" + AppConfig.getInstance(context).getCityGps()
                    + "&CITYNAME=" + AppConfig.getInstance(context).getCityName()
                    + "&BANKID=" + itemdata.getBankId()
                    + "&CARDID=" + itemdata.getCardId());

            try {
                // The whole parameter string is encoded as one value, so its & and = become %26
                // and %3D; for example "&BANKID=3" is sent as "%26BANKID%3D3". If encoding fails,
                // the URL stays unchanged but the extras below are still set.
                String extraInfoEncoded = URLEncoder.encode(extendInfo.toString(), "UTF-8");
                applyUrl = applyUrl + "?extendInfo=" + extraInfoEncoded;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.putExtra("WEBPAGE_NEEDEXTENDINFO", true);
            intent.putExtra("WEBPAGE_EXTENDINFO", extendInfo.toString());
            // This string replaces the boolean put under the same key earlier in the method.
            intent.putExtra("IS_APPLYCARD", "IS_APPLYCARD_O2O");
        } else {
            intent.putExtra("IS_APPLYCARD", "IS_APPLYCARD_GUANGFANG");
        }
        intent.putExtra("WEBPAGE_URL", applyUrl);
        context.startActivity(intent);
    }

    /**
     * Posts the card id to the apply-count URL from AppConfig through IndexedXmlRequest. The
     * no-argument Handler binds to the calling thread's Looper, so this has to be called on a
     * thread that has one, such as the UI thread.
     */
    public void reportCardClick(String cardid) {
        String url = AppConfig.getInstance(context).getCardApplyCountsUrl();
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("cardid", cardid);
        IndexedXmlRequest xmlRequest = new IndexedXmlRequest(context, new Handler(), url, postData);
        xmlRequest.start();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
