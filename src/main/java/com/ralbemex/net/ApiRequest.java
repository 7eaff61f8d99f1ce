/*
 * Builds and posts form-encoded requests and reads XML replies for subclasses. The constructor
 * fills requestParams with app-wide fields once, and buildEntity later appends caller extras and
 * encodes the list as UTF-8. parseStream reads only the root element. A Resp root has its code and
 * desc checked through handleErrorCode, which may post login or error messages to the handler;
 * otherwise the parser is passed to onParseBody, which subclasses override to read the rest.
 * Transport failures and bad status codes become handler messages unless the request is streaming.
 */
package com.ralbemex.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApiRequest extends HttpRequestThread {
	protected AppConfig session;
	private SharedPreferences prefs;
	/**
	 * Holds the common fields from the constructor. buildEntity appends extras to this same list,
	 * not a copy, and getRequestParams hands it to subclasses to extend.
	 */
	ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
	
	/**
	 * Caller-supplied fields; buildEntity drops entries whose value is empty or null.
	 */
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	
	/**
	 * When false, buildEntity starts from an empty list, so only non-empty extras are sent.
	 */
	private boolean includeCommonParams = true;
	
	public ApiRequest(Context context, Handler handler, String url) {
		super(context, handler, "POST", url);
		session = AppConfig.getInstance(context);
		prefs = context.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
		addCommonParams();
	}
	
	/**
	 * putAll copies the entries into this request's own map, so later puts on the caller's map do
	 * not reach it.
	 */
	public ApiRequest(Context context, Handler handler, String url, HashMap<String, String> requestParams) {
		this(context, handler, url);
		extraParams.clear();
		extraParams.putAll(requestParams);
	}
	
	
	/**
	 * Runs once per instance from the constructor, so the uuid is random per request object. The
	 * token and appId are those held in AppConfig at construction time.
	 */
	private void addCommonParams(){
		String versionCode = Utility.getVersionCode(getContext()) + "";
		String source = session.getSource();
		String accessToken = session.getAtlToken();
		String appId = session.getAtlAppId();
		String uuid = UUID.randomUUID().toString();
		
		requestParams.add(new BasicNameValuePair("appVersion", versionCode));
		requestParams.add(new BasicNameValuePair("source", source));
		// accessToken and appId are left out when empty, while CommonParams always puts them.
		if(!TextUtils.isEmpty(accessToken)){
			requestParams.add(new BasicNameValuePair("accessToken", accessToken));
		}
		if(!TextUtils.isEmpty(appId)){
			requestParams.add(new BasicNameValuePair("appId", appId));
		}
		requestParams.add(new BasicNameValuePair("mtype", "1"));
		requestParams.add(new BasicNameValuePair("uuid", uuid));		
		requestParams.add(new BasicNameValuePair("iclient", "0"));
	}
	
	public ArrayList<NameValuePair> getRequestParams(){
		return requestParams;
	}

	@Override
	protected void onException(String exception, Exception e) {
		// Nothing is posted while streaming. A connect timeout, recognised by the exact string
		// ConnectTimeoutException, gets its own text; anything else gets the generic text with the
		// raw message appended.
		if(!isStreaming()){
			Message msg = Message.obtain();
			if(!TextUtils.isEmpty(exception)&&"ConnectTimeoutException".equals(exception)){
				msg.obj = getContext().getString(R.string.access_time_out);
			}else{
				msg.obj = getContext().getString(R.string.friendly_error_toast)+",errMsg:"+exception;
			}
			msg.what = 1048576;
			getHandler().sendMessage(msg);
		}
	}

	@Override
	protected void onStatusError(int statusCode) {
		// Uses the same what value 1048576 as onException, with the HTTP status appended, e.g.
		// ",errorcode:500".
		if(!isStreaming()){
			Message msg = Message.obtain();
			msg.what = 1048576;
			msg.obj = getContext().getString(R.string.friendly_error_toast)+",errorcode:"+ statusCode;
			getHandler().sendMessage(msg);
		}
	}

	@Override
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		List<NameValuePair> requestParams = null;
		if (includeCommonParams){
			requestParams=getRequestParams();
		}else {
			requestParams=new ArrayList<NameValuePair>();
		}
		
		if(!extraParams.isEmpty()){
			for (Map.Entry<String, String> item : extraParams.entrySet()){
				String key=item.getKey();
				String value=item.getValue();
				if (!TextUtils.isEmpty(value)){
					requestParams.add(new BasicNameValuePair(key, value));
				}
			}
		}
		
		// Returns null only when the list is empty, which can happen only with common params
		// turned off and no non-empty extras.
		UrlEncodedFormEntity entity = null;
		if (requestParams.size() > 0){
			entity = new UrlEncodedFormEntity(requestParams, "UTF-8");
		}
		return entity;
	}
	
	public void setIncludeCommonParams(boolean includeCommonParams) {
		this.includeCommonParams = includeCommonParams;
	}

	/**
	 * Walks events only up to the first start tag and returns after handling it, so the loop never
	 * looks past the root. onParseBody gets the parser positioned on that root tag and must read
	 * the remainder itself.
	 */
	@Override
	protected void parseStream(InputStream inputStream) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG: {
				String tagName = parser.getName();
				if (tagName.equals("Resp")) {
					String code = parser.getAttributeValue(null, "code");
					String desc = parser.getAttributeValue(null, "desc");
					
					// handleErrorCode may already have posted a what 10000 message. It returns -1
					// for a non-numeric code or one of 9001–9007 and 9009, and 0 for any other
					// number.
					int errorResult = handleErrorCode(code, desc);
					// desc reaches the handler as what 1048576 only when code is present, not "1",
					// and handleErrorCode returned -1. So code 9003 posts both a 10000 and a
					// 1048576 message, while a numeric code such as "0" is passed on to
					// onParseBody.
					if(!TextUtils.isEmpty(code)&&!"1".equals(code)&&-1==errorResult){
						Message msg = Message.obtain();
						msg.what = 1048576;
						msg.obj = desc;
						// arg1 carries the code only when it is digits with an optional leading
						// minus; a text code leaves arg1 unset.
						if (Pattern.matches("[-][0-9]*", code) || Pattern.matches("[0-9]*", code)) {
							msg.arg1 = Integer.parseInt(code);
						}
						getHandler().sendMessage(msg);
					} else {
						// For requests to either coupon URL held in AppConfig, the accessToken,
						// appId, cuserid and ftToken attributes of Resp are stored through
						// AppConfig.
						if ((!TextUtils.isEmpty(getRequestTag())) && (getRequestTag().equals(session.getMyCouponPageUrl()))||getRequestTag().equals(session.getMyCouponUrl())) {
							String accessToken = parser.getAttributeValue(null, "accessToken");
							String appId = parser.getAttributeValue(null, "appId");
							String cuserid = parser.getAttributeValue(null, "cuserid");
							String ftToken = parser.getAttributeValue(null, "ftToken");
							AppConfig.getInstance(getContext())
									.saveAtlLogin(accessToken, appId, cuserid);
							AppConfig.getInstance(getContext()).saveFtToken(ftToken);
						}
						
						// Both branches do the same thing, so every reply that gets here is handed
						// to onParseBody with its code and desc.
						switch(errorResult){
						    case 0:
						    	onParseBody(parser,code,desc);
						   		break;
						    default:
						    	onParseBody(parser,code,desc);
						   		break;
						}
					}
				} else if ("xml".equals(tagName)){
					// Roots other than Resp, xml included, carry no status, so the body parser
					// receives null code and desc.
					onParseBody(parser,null,null);
				}else{
					onParseBody(parser,null,null);
				}
				return;
			}
			default:
				break;
			}
			eventType = parser.next();
		}
	}
	
	/**
	 * Empty hook that subclasses override to read the reply body after the status checks have
	 * passed.
	 */
	protected void onParseBody(XmlPullParser parser,String code,String desc) throws XmlPullParserException, IOException{
		
	}
	
	
	/**
	 * Posts what 10000 with the login_again text when desc equals the fixed not-logged-in message,
	 * independently of the code check below. The numeric test accepts digits with an optional
	 * leading minus.
	 */
	private int handleErrorCode(String code, String desc) {
		boolean isNumericCode;
		if (!TextUtils.isEmpty(code) && (Pattern.matches("[-][0-9]*", code) || Pattern.matches("[0-9]*", code))) {
			isNumericCode = true;
		} else {
			isNumericCode = false;
		}
		
		if(!TextUtils.isEmpty(desc) && desc.equals("用户未登录")){
			Message msg = Message.obtain();
			msg.what = 10000;
			msg.obj = getContext().getString(R.string.login_again);
			getHandler().sendMessage(msg);
		}
		
		if (isNumericCode) {
			// Codes 9001–9007 and 9009 post what 10000 with desc, or the generic text if desc is
			// empty, and then return -1. 9008 is not in the list and returns 0 like any other
			// number.
			switch (Integer.valueOf(code)) {
		    	case 9001:
		    	case 9002:
		    	case 9003:
		    	case 9004:
		    	case 9005:
		    	case 9006:
		    	case 9007:
		    	case 9009:
		    		Message msg = Message.obtain();
					msg.what = 10000;
					if(!TextUtils.isEmpty(desc)){
						msg.obj = desc;
					}else{
						msg.obj = getContext().getString(R.string.friendly_error_toast);
					}
					getHandler().sendMessage(msg);

				break;
			default:
				return 0;
			}
		}
		return -1;
	}
	
	/**
	 * The URL serves as the tag that parseStream compares against the coupon URLs.
	 */
	@Override
	protected String getRequestTag() {
		return this.url;
	}

	
	
}
