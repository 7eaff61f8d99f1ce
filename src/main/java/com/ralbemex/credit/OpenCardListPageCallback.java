/*
 * Parses one page of the open-card list response and passes it to OpenCardListActivity's handler
 * as messages. On success it first posts a rating summary (code 1048612) and then the page's card
 * list, with the total page count in arg1 (code 1048581). Only after both are posted does it
 * advance the activity's pageNumber. Errors, server messages and JSON failures all post code
 * 1048576 with a text, so the activity handles them in one place. Every message goes through
 * activity.handler, so that handler must exist before a request uses this callback.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.ApplyCardStrengthRatingData;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class OpenCardListPageCallback extends ResponseCallback<JSONObject> {

    final OpenCardListActivity activity;

    OpenCardListPageCallback(OpenCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        // e.getMessage() can be null, and then the message carries no text.
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(JSONObject response) throws XmlPullParserException, IOException {
        try {
            // A missing "data" object throws JSONException, so only the error is posted and
            // pageNumber stays unchanged.
            JSONObject json = response.getJSONObject("data");
            ApplyCardStrengthRatingData cardsData = new ApplyCardStrengthRatingData();
            cardsData.setExclusiveCardNums(Utility.getJsonInt(json, "cardstotal") + "");
            cardsData.setStrengthTags(Utility.getJsonString(json, "score_tag"));
            // A missing or non-numeric score is logged and skipped, which leaves the rating unset
            // while the rest of the page still parses; a score of 3.2 becomes rating 4 through the
            // ceiling.
            try {
                double score = json.getDouble("score");
                cardsData.setRating((int) Math.ceil(score));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int totalPage = Utility.getJsonInt(json, "tp");
            // The summary is posted before the cards array is read, so a bad or missing "cards"
            // field still leaves the summary delivered, followed by the error message.
            Message msg = Message.obtain();
            msg.what = 1048612;
            msg.obj = cardsData;
            activity.handler.sendMessage(msg);

            List<OpenCardDetailData> list = new ArrayList<>();

            JSONArray jArray = json.getJSONArray("cards");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject cardJson = jArray.getJSONObject(i);
                OpenCardDetailData data = new OpenCardDetailData();
                List<String> mCardTagList = new ArrayList<>();
                data.setLogoUrl(Utility.getJsonString(cardJson, "ccardimg"));
                data.setCardName(Utility.getJsonString(cardJson, "ccardname"));
                data.setTitle(Utility.getJsonString(cardJson, "ccardgain"));
                // A non-numeric application count becomes 0 instead of making parseLong throw.
                if (Utility.isNumeric(Utility.getJsonString(cardJson, "iapplicationnum"))) {
                    data.setApplyNum(Long.parseLong(Utility.getJsonString(cardJson, "iapplicationnum")));
                } else {
                    data.setApplyNum(0L);
                }
                data.setCardId(Utility.getJsonString(cardJson, "icardid"));
                data.setOpencardUrl(Utility.getJsonString(cardJson, "cardaddr"));
                String cardTags = Utility.getJsonString(cardJson, "ctag");
                // Full-width commas and enumeration commas are turned into ASCII commas before the
                // split, so "a，b、c" gives the three tags a, b and c.
                if (!TextUtils.isEmpty(cardTags)) {
                    cardTags = cardTags.replaceAll("，", ",");
                    cardTags = cardTags.replaceAll("、", ",");
                    String[] cardTagArray = cardTags.split(",");
                    if (cardTagArray != null && cardTagArray.length > 0) {
                        mCardTagList.addAll(Arrays.asList(cardTagArray));
                    }
                }
                String cardPrivileges = Utility.getJsonString(cardJson, "cprivilege");
                // Privileges are separated by a vertical bar, and the pattern escapes it because
                // split takes a regex.
                if (TextUtils.isEmpty(cardPrivileges) == false && !"".equals(cardPrivileges)) {
                    String[] privilege = cardPrivileges.split("\\|");
                    if (privilege.length > 0) {
                        data.setCardPrivilegeList(Arrays.asList(privilege));
                    }
                }
                data.setCardLevel(Utility.getJsonString(cardJson, "ccardlevelname"));
                data.setCardCurrency(Utility.getJsonString(cardJson, "ccurrency"));
                data.setCardAnnualFee(Utility.getJsonString(cardJson, "cyearfee"));
                data.setBankId(Utility.getJsonString(cardJson, "ibankid"));
                data.setIsNormal(Utility.getJsonString(cardJson, "isnormal"));
                // Only the exact string "1" marks a card as hot.
                data.setIsHot("1".equals(Utility.getJsonString(cardJson, "ilable")));
                data.setCardTagList(mCardTagList);
                list.add(data);
            }
            Message msgs = Message.obtain();
            msgs.what = 1048581;
            msgs.arg1 = totalPage;
            msgs.obj = list;
            activity.handler.sendMessage(msgs);

            activity.pageNumber++;
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception's text becomes the posted message, and any message already sent for
            // this page stays sent.
            onMessage(e.getMessage());
        }
    }
}
