/*
 * Parses a card-strength evaluation response into a rating object and a list of card records, and
 * sends both to the owning activity's handler as messages. Network errors and JSON parse errors
 * both reach that handler as code 1048576 with the error text. Each fully parsed response also
 * advances the activity's pageNumber, so this callback moves the activity's paging state forward.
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

/**
 * 评测
 * 
 *
 */
class ApplyCardStrengthCallback extends ResponseCallback<JSONObject> {

	/**
	 * The activity whose handler gets every message and whose pageNumber is advanced after a
	 * successful parse.
	 */
	final AppStoreBankActivity activity;

	ApplyCardStrengthCallback(AppStoreBankActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends the exception text under code 1048576, the same code onMessage uses, so the handler
	 * treats transport failures and parse failures alike.
	 */
	@Override
	public void onError(Request request, Exception e) {
		Message msg = Message.obtain();
		msg.what = 1048576;
		msg.obj = e.getMessage();
		activity.handler.sendMessage(msg);
	}
	
	/**
	 * The rating is sent first (1048612), then the card list (1048581, arg1 = totalPages). A
	 * JSONException skips the rest, including the page increment, and the rating may already have
	 * been sent.
	 */
	@Override
	public void onSuccess(JSONObject response) throws XmlPullParserException,
			IOException {
		try {
			JSONObject dataObject = response.getJSONObject("data");
			ApplyCardStrengthRatingData ratingData = new ApplyCardStrengthRatingData();
			// The card total is read as an int and turned into a string with + "", so a missing
			// value arrives as whatever optInt returns, shown as text.
			ratingData.setExclusiveCardNums(Utility.optInt(dataObject, "cardstotal")+"");
			ratingData.setStrengthTags(Utility.optString(dataObject, "score_tag"));
			try {
				// The score is rounded up, so 72.1 becomes 73 and 72.0 stays 72. If the score is
				// missing or not numeric, the rating stays unset and parsing goes on.
				int rating = (int) Math.ceil(dataObject.getDouble("score"));
				ratingData.setRating(rating);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int totalPages = Utility.optInt(dataObject, "tp");

			Message ratingMsg = Message.obtain();
			ratingMsg.what = 1048612;
			ratingMsg.obj = ratingData;
			activity.handler.sendMessage(ratingMsg);
			
			List<OpenCardDetailData> dataList = new ArrayList<OpenCardDetailData>();
			JSONArray cardsArray = dataObject.getJSONArray("cards");
			
			for (int i = 0; i < cardsArray.length(); i++) {
				JSONObject cardObject = cardsArray.getJSONObject(i);
				OpenCardDetailData cardData = new OpenCardDetailData();
				List<String> tagList = new ArrayList<String>();
				cardData.setLogoUrl(Utility.optString(cardObject, "ccardimg"));
				cardData.setCardName(Utility.optString(cardObject, "ccardname"));
				cardData.setTitle(Utility.optString(cardObject, "ccardgain"));
				// Only an all-digit count is parsed as a long; any other value gives an apply
				// count of 0 and avoids a NumberFormatException.
				if (Utility.isAllDigits(Utility.optString(cardObject, "iapplicationnum"))) {
					cardData.setApplyNum(Long.parseLong(Utility.optString(cardObject, "iapplicationnum")));
				} else {
					cardData.setApplyNum(0L);
				}
				cardData.setCardId(Utility.optString(cardObject, "icardid"));
				cardData.setOpencardUrl(Utility.optString(cardObject, "cardaddr"));
				String ctagStr = Utility.optString(cardObject, "ctag");
				if (!TextUtils.isEmpty(ctagStr)) {
					// Full-width commas and enumeration commas become ASCII commas before the
					// split, so "A，B、C" yields the three tags A, B and C.
					String[] ctagArray = ctagStr.replaceAll("，", ",").replaceAll("、", ",").split(",");
					if (null != ctagArray && ctagArray.length > 0) {
						tagList.addAll(Arrays.asList(ctagArray));
					}
				}
				String cprivilege = Utility.optString(cardObject, "cprivilege");
				if(!TextUtils.isEmpty(cprivilege)&&!"".equals(cprivilege)) {
					// The pipe is escaped because split takes a regex, so "a|b" gives [a, b].
					// Arrays.asList returns a fixed-size list backed by that array.
					String[] privileges = cprivilege.split("\\|");
					if(privileges.length>0) {
						cardData.setCardPrivilegeList(Arrays.asList(privileges));
					}
				}
				cardData.setCardLevel(Utility.optString(cardObject, "ccardlevelname"));
				cardData.setCardCurrency(Utility.optString(cardObject, "ccurrency"));
				cardData.setCardAnnualFee(Utility.optString(cardObject, "cyearfee"));
				cardData.setBankId(Utility.optString(cardObject, "ibankid"));
				cardData.setIsNormal(Utility.optString(cardObject, "isnormal"));
				// A card is marked hot only when ilable is exactly "1"; any other or missing value
				// means not hot.
				cardData.setIsHot("1".equals(Utility.optString(cardObject, "ilable")));
				cardData.setCardTagList(tagList);
				dataList.add(cardData);
			}

			Message cardsMsg = Message.obtain();
			cardsMsg.what = 1048581;
			cardsMsg.arg1 = totalPages;
			cardsMsg.obj = dataList;
			activity.handler.sendMessage(cardsMsg);
			
			// Reached only when the whole card array parsed without a JSONException, so a failed
			// page does not advance pageNumber.
			activity.pageNumber++;
		} catch (JSONException e) {
			e.printStackTrace();
			// Routes the parse failure through onMessage, so the handler receives code 1048576
			// with the exception text.
			onMessage(e.getMessage());
		}
	}

	@Override
	public void onMessage(String message) {
		Message msg = Message.obtain();
		msg.what = 1048576;
		msg.obj = message;
		activity.handler.sendMessage(msg);
	}

}
