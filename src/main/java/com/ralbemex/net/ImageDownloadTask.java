/*
 * Fetches an image through a form POST and shows it in an ImageView, reports it to an
 * ImageCallback, or both. One constructor builds the fields from the shared common params plus
 * appId, bankId and accessToken for a given bank; the other takes ready-made fields and a
 * callback. doInBackground ignores its arguments and posts to the url field. handleResponse, on
 * the main thread, decodes the bytes and falls back to reading them as an XML Resp reply when that
 * step throws.
 */
package com.ralbemex.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralbemex.util.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImageDownloadTask extends AsyncTask<String, Integer, byte[]> {
	
	private Context context;
	private ImageView imageView;
	private String bankId;
	private HashMap<String, String> params;
	String url;
	
	private int statusCode;
	private boolean pending = false;
	
	@Override
	protected byte[] doInBackground(String... params) {
		return requestBytes(params);
	}
	
	@Override
	protected void onPostExecute(byte[] result) {
		handleResponse(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(callback!=null) callback.onStart();
	}
	
	/**
	 * An empty URL skips the request entirely and yields null, which handleResponse reports as
	 * onError. Values are cast to String, so the map must hold only strings.
	 */
	protected byte[] requestBytes(String... url) {
		byte[] data = null;
		if (TextUtils.isEmpty(this.url)) {
			return null;
		}
		ArrayList<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
		Iterator iter = params.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			String key = (String)entry.getKey();
			String val = (String)entry.getValue();
			bodyParams.add(new BasicNameValuePair(key, val));
		}
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(this.url);
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(bodyParams, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			client.getConnectionManager().shutdown();
			return null;
		}
		post.setEntity(entity);
		// data stays null on a protocol or I/O failure, and the connection manager is shut down on
		// every path.
		try {
			HttpResponse response = client.execute(post);
			this.statusCode = response.getStatusLine().getStatusCode();
			data = EntityUtils.toByteArray(response.getEntity());
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			client.getConnectionManager().shutdown();
		}
		return data;
	}
	
	protected void handleResponse(byte[] bytes){
		super.onPostExecute(bytes);
		// Unlike BitmapDownloadTask, this class treats a null body as an error whatever the status
		// code.
		if(bytes == null){
			if(callback!=null) callback.onError();
		}else {
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				// The view is set even when decoding returned null, which clears any image it
				// showed.
				if(imageView!=null){
					imageView.setImageBitmap(bitmap);
				}
				if(callback!=null){
					if(bitmap!=null){
						callback.onLoaded(bitmap);
					}else {
						callback.onEmpty();
					}
				}
			}
			catch (Exception e) {
				//容错处理，为了返回错误时能回调程序
				InputStream in = new ByteArrayInputStream(bytes);
				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser parser = factory.newPullParser();
					parser.setInput(in, "UTF-8");
					int eventType = parser.getEventType();
					// Skips to the first start tag; an empty document ends the loop at
					// END_DOCUMENT with no callback.
					while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
						eventType = parser.next();
					}
					if(eventType == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if (tagName.equals("Resp")) {
							String code = parser.getAttributeValue(null, "code");
							String desc = parser.getAttributeValue(null, "desc");
							// A Resp code of "1" is read as success without an image, so onEmpty;
							// any other code, or none, means onError. A root other than Resp calls
							// nothing.
							if (!TextUtils.isEmpty(code) && "1".equals(code)) {
								if(callback!=null) callback.onEmpty();
							} else {
								if(callback!=null) callback.onError();
							}
						}
					}
				} catch (XmlPullParserException e2) {
					// Malformed XML or a read failure is reported as onError.
					if(callback!=null) callback.onError();
				} catch (IOException e3) {
					if(callback!=null) callback.onError();
				}
				
			}

		}
	}

	public ImageDownloadTask(Context context, String url, String bankId, ImageView imageView) {
		this.context = context;
		this.bankId = bankId;
		this.imageView = imageView;
		pending = false;
		this.url = url;
		// The extra fields are put after the common ones, so they replace any same-named keys.
		// appId and accessToken are taken from AppConfig at construction time. No callback is set
		// here; callers attach one with setCallback.
		params= CommonParams.buildCommonParams(this.context);
		params.put("appId", AppConfig.getInstance(this.context).getAtlAppId());
		params.put("bankId", bankId);
		params.put("accessToken",  AppConfig.getInstance(this.context).getAtlToken());
	}
	
	public ImageDownloadTask(Context context, String url, HashMap<String, String> params, ImageCallback callback) {
		this.context = context;
		this.url = url;
		// The caller's map is stored as is and no ImageView is set, so results reach only the
		// callback.
		this.params = params;
		this.callback = callback;
	}
	
	private ImageCallback callback;
	
	public void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	public interface ImageCallback {
		public void onLoaded(Bitmap bitmap);
		
		public void onError();

		public void onEmpty();

		public void onStart();
	}

}
