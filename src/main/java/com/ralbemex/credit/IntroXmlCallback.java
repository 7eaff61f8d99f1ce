/*
 * Walks a pulled XML config document and copies selected attributes into AppConfig. A newer
 * start-image version triggers a download; loan descriptions and rates, a loan progress switch
 * with its URL, and the bank-page main switch are stored. Only start tags are inspected; every
 * other event just advances the parser. Errors and messages are ignored, so a failed fetch leaves
 * stored settings as they were.
 */
package com.ralbemex.credit;

import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.AppConfig;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class IntroXmlCallback extends ResponseCallback<XmlHelperData> {
	
	final IntroActivity activity;
	
	IntroXmlCallback(IntroActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Request request, Exception e) {
	}
	
	@Override
	public void onSuccess(XmlHelperData response) throws
			XmlPullParserException, IOException {
		XmlPullParser parser = response.getParser();
		int eventType = parser.getEventType();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			// getName is null for non-tag events; each comparison puts the literal first, so a
			// null tag never throws.
			String tag = parser.getName();
			
			switch (eventType) {
			
			case XmlPullParser.START_TAG:
				if ("loadimg".equals(tag)) {
					String url = parser.getAttributeValue(null, "url");
					int ver = 0;
					try {
						// A missing or non-numeric version leaves ver at 0.
						ver = Integer.valueOf(parser.getAttributeValue(null, "version"));
					} catch (Exception e) {
					}
					try {
						// The image is downloaded only when its version is greater than the stored
						// one. For example, stored 3 and attribute "4" downloads, while "3" does
						// not. Failures here are swallowed.
						if (ver > AppConfig.getInstance(activity)
								.getLoadImgVersion()) {
							activity.downloadStartImage(url, ver, "");
						}
					} catch (Exception e) {
					}
				} else if ("Loan".equals(tag)) {// 存储贷款信息
					String sdDesc = parser.getAttributeValue(null, "SDDesc");
					String sdRate = parser.getAttributeValue(null, "SDRate");
					String gjjDesc = parser.getAttributeValue(null, "GJJDesc");
					String gjjRate = parser.getAttributeValue(null, "GJJRate");
					// Each loan pair is saved only when both its description and its rate are
					// non-empty, so a half-filled pair never overwrites stored values.
					if (!TextUtils.isEmpty(sdDesc)
							&& !TextUtils.isEmpty(sdRate)) {
						AppConfig.getInstance(activity).setLoanSdDesc(sdDesc);
						AppConfig.getInstance(activity).setLoanSdRate(sdRate);
					}
					if (!TextUtils.isEmpty(gjjDesc)
							&& !TextUtils.isEmpty(gjjRate)) {
						AppConfig.getInstance(activity).setLoanGjjDesc(gjjDesc);
						AppConfig.getInstance(activity).setLoanGjjRate(gjjRate);
					}
				} else if ("loanProgressSwitch".equals(tag)) {
					String strSwitch = parser.getAttributeValue(null, "switch");
					String address = parser.getAttributeValue(null, "address");
					if (!TextUtils.isEmpty(strSwitch)
							&& !TextUtils.isEmpty(address)) {
						AppConfig.getInstance(activity).setUserinfoLoanOffset(
								strSwitch);
						AppConfig.getInstance(activity).setUserinfoLoanUrl(address);
					}
				} else if ("AppBankPage".equals(tag)) {
					String mainswitch = parser.getAttributeValue(null,
							"mainswitch");
					// Only "1" enables the bank main page; any other value, or a missing
					// attribute, stores false.
					if (!TextUtils.isEmpty(mainswitch)
							&& "1".equals(mainswitch)) {
						AppConfig.getInstance(activity).setAppBankMain(true);
					} else {
						AppConfig.getInstance(activity).setAppBankMain(false);
					}
				}
				break;
			}
			eventType = parser.next();
		}
	}
	
	@Override
	public void onMessage(String message) {
	}
	
}
