/*
 * Holds one shared OkHttpClient, a Handler on the main looper and a Gson instance, and moves
 * request results back onto the main thread. sendRequest calls onStart on the caller's thread and
 * enqueues the call with a ResponseHandler. That handler passes bodies to parseXmlResponse,
 * decodeBitmap or Gson and reports through the post methods. Each post method wraps one
 * ResponseCallback outcome in a Runnable for the main handler. isSuccessCode decides, per URL,
 * which code strings count as success.
 */
package com.ralbemex.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Modifier;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpManager {
	/**
	 * volatile so the double-checked lock in getInstance does not hand out a partly built
	 * instance.
	 */
	private static volatile HttpManager instance;
	private OkHttpClient client;
	private Handler handler;
	Gson gson;

	private HttpManager() {
		this.client = new OkHttpClient();
		this.handler = new Handler(Looper.getMainLooper());
		// From Android M on, Gson also skips final fields as well as transient and static ones.
		// Older versions use the default Gson, which skips only transient and static fields.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
		}else {
			gson = new Gson();
		}

	}

	public static HttpManager getInstance() {
		if (instance == null) {
			synchronized (HttpManager.class) {
				if (instance == null) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public OkHttpClient getClient() {
		return client;
	}

	public void sendRequest(Request request, ResponseCallback callback) {
		// A null callback is replaced by the shared string callback, so the steps after this one
		// have a callback to call.
		if (callback == null)
			callback = ResponseCallback.stringCallback;
		// onStart runs synchronously on the calling thread, before the call is queued.
		callback.onStart(request);
		this.client.newCall(request)
				.enqueue(new ResponseHandler(this, callback, request));
	}

	public void postFailure(Request origin, Exception e, ResponseCallback cb) {
		if (cb != null)
			handler.post(new FailureRunnable(this, cb, origin, e));
	}

	public void postMessage(String object, ResponseCallback cb) {
		if (cb != null)
			handler.post(new MessageRunnable(this, cb, object));
	}

	public void postResult(String accessToken, String appId, ResponseCallback cb) {
		handler.post(new ResultRunnable(this, cb, accessToken, appId));
	}

	public void postObject(Object object, ResponseCallback cb) {
		if (cb != null)
			handler.post(new ObjectRunnable(this, cb, object));
	}

	/**
	 * Scans for the first Resp element and stops there. If isSuccessCode accepts the code, it
	 * first posts the accessToken and appId pair when both are non-empty. It then posts an
	 * XmlHelperData holding code, desc and the parser, still positioned on Resp, so the receiver
	 * can read the body. Other codes or an empty code post desc as a message. No Resp element, or
	 * any exception, posts a fixed message instead.
	 */
	public void parseXmlResponse(String result, ResponseCallback cb, String url) {
		if (cb != null) {
			try {
				InputStream input = new ByteArrayInputStream(
						result.getBytes("UTF-8"));
				XmlPullParserFactory pullParserFactory;
				pullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser parser;
				parser = pullParserFactory.newPullParser();
				parser.setInput(input, "UTF-8");
				int eventType = parser.getEventType();
				XmlHelperData data = new XmlHelperData();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals("Resp")) {
							String code = parser.getAttributeValue(null, "code");
							String desc = parser.getAttributeValue(null, "desc");
							if (!TextUtils.isEmpty(code)) {
								if (isSuccessCode(code, url)) {
									String accessToken = parser
											.getAttributeValue(null,
													"accessToken");
									String appId = parser.getAttributeValue(
											null, "appId");
									if (!TextUtils.isEmpty(accessToken)
											&& !TextUtils.isEmpty(appId)) {
										postResult(accessToken, appId, cb);
									}
									data.setCode(code);
									data.setDesc(desc);
									data.setParser(parser);
									postObject(data, cb);
								} else {
									postMessage(desc, cb);
								}
							} else {
								postMessage(desc, cb);
							}
							// Returning here keeps the fixed no-content message below from also
							// being posted.
							return;
						}
						break;
					}
					eventType = parser.next();
				}
				postMessage("无返回信息", cb);
			} catch (Exception e) {
				postMessage("请求异常", cb);
			}
		}
	}

	public void decodeBitmap(InputStream is, ResponseCallback cb) {
		if (cb != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				// decodeStream returns null for data it cannot decode, and that is reported as a
				// message rather than as a failure.
				if (bitmap == null) {
					postMessage("没有图片", cb);
				} else {
					postObject(bitmap, cb);
				}
			} catch (Exception e) {
				postMessage("请求异常", cb);
			}
		}
	}

	/**
	 * Each branch needs both a URL match and one of its listed codes, and the first true branch
	 * wins; otherwise only "1" succeeds. For example, code "405" passes on a credit/getBankBill.go
	 * URL, while code "3" on /credit/zxLogin.go matches no branch and returns false. An empty code
	 * is never a success.
	 */
	boolean isSuccessCode(String code, String url) {
		boolean flag = false;
		if (!TextUtils.isEmpty(code)) {
			if (url.contains("/credit/getBankBillState.go")
					&& ("0".equals(code) || "1".equals(code) || "2"
							.equals(code) || "3".equals(code)
							|| "4".equals(code) || "5".equals(code))) {
				flag = true;
			} else if (url.contains("credit/getBankBill.go")
					&& ("1".equals(code) || "2".equals(code) || "3"
							.equals(code) || "405".equals(code))) {
				flag = true;
			} else if (url.contains("/credit/zxLogin.go")
					&& ("1".equals(code) || "2".equals(code))) {
				flag = true;
			} else if (url.contains("/credit/qUserCardinfo.go")
					&& ("1".equals(code) || "2".equals(code) || "3"
							.equals(code))) {
				flag = true;
			} else if (url.contains("/credit/zxGetQuestions.go")
					&& ("1".equals(code) || "2".equals(code))) {
				flag = true;
			} else if (url.contains("/credit/zxGetResetQuestions.go")
					&& ("1".equals(code) || "2".equals(code))) {
				flag = true;
			} else if (url.contains("/credit/getEmailBill.go")
					&& ("1".equals(code) || "2".equals(code) || "405"
							.equals(code))) {
				flag = true;
			} else if ("1".equals(code)) {
				flag = true;
			}
		}
		return flag;
	}
}
