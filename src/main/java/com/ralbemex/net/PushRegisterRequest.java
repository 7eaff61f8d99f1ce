/*
 * Registers a device for push by posting the common ApiRequest fields plus the push id, device
 * type, city and bank. Reply handling is left to ApiRequest, whose status checks post any error to
 * the handler.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;

import com.ralbemex.util.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushRegisterRequest extends ApiRequest {

	private String leanCloudId; 
	
	public PushRegisterRequest(Context context, Handler handler, String url, String leanCloudId) {
		super(context, handler, url);
		this.leanCloudId=leanCloudId;
	}

	/**
	 * Appends to the common-params list itself and always sends the common fields, ignoring
	 * setIncludeCommonParams. cityId and bankId are read from AppConfig when the body is built,
	 * not when the request is created.
	 */
	@Override
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> requestParams = this.getRequestParams();
		
		requestParams.add(new BasicNameValuePair("leanCloudId", leanCloudId));
		requestParams.add(new BasicNameValuePair("deviceType", "android"));
		requestParams.add(new BasicNameValuePair("cityId", AppConfig.getInstance(context).getCityCode()));
		requestParams.add(new BasicNameValuePair("bankId", AppConfig.getInstance(context).getUserBank()));
		
		return new UrlEncodedFormEntity(requestParams, "UTF-8");
	}

	/**
	 * Adds nothing to the empty base hook, so a successful reply has no further effect.
	 */
	@Override
	protected void onParseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.onParseBody(parser, code, desc);
	}

	
	
	
}
