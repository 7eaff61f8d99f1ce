/*
 * Downloads an image by POSTing form fields on a background thread and decodes it on the main
 * thread. doInBackground ignores its execute arguments and uses the url and params given to the
 * constructor. requestBytes records the HTTP status, which handleResponse then uses to tell an
 * empty reply from a failure. Callers learn the outcome only through the BitmapCallback set with
 * setCallback, which is optional.
 */
package com.ralbemex.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class BitmapDownloadTask extends AsyncTask<String, Integer, byte[]> {
	
	private BitmapCallback callback;
	private Context context;
	private Handler handler;
	HashMap<String, String> params;
	String url;
	
	/**
	 * Stays 0 when no response arrived, which handleResponse treats as an error.
	 */
	private int statusCode;
	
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
	 * Each map value goes through String.valueOf, so a null value is sent as the text "null". Any
	 * protocol or I/O failure returns null, and the client's connection manager is shut down on
	 * every path.
	 */
	protected byte[] requestBytes(String... url) {
		ArrayList<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
		Iterator iter = params.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			String key = (String)entry.getKey();
			String val = String.valueOf(entry.getValue());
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
		try {
			HttpResponse response = client.execute(post);
			this.statusCode = response.getStatusLine().getStatusCode();
			return EntityUtils.toByteArray(response.getEntity());
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	protected void handleResponse(byte[] bytes){
		super.onPostExecute(bytes);
		// A null body counts as empty when the status was 200 or 304, and as an error otherwise,
		// including when the request never got a status.
		if(bytes == null){
			if(callback!=null){
				if(statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_NOT_MODIFIED){
					callback.onEmpty();
					return;
				}
				callback.onError();
			}
		}else{
			Bitmap bitmap = null;
			try {
				// Bytes that do not decode to a bitmap report onEmpty rather than onError.
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if(bitmap != null){
					callback.onLoaded(bitmap);
				}else {
					if(callback!=null) callback.onEmpty();
				}
			} catch (Exception e) {
				// Exceptions here are only printed, so no callback fires for them.
				e.printStackTrace();
			}
		}
	
	}
	
	public interface BitmapCallback {
		public void onLoaded(Bitmap bitmap);
		
		public void onError();

		public void onEmpty();

		public void onStart();
	}

	public BitmapDownloadTask(Context context, Handler handler,
			HashMap<String, String> params, String url) {
		super();
		this.context = context;
		this.handler = handler;
		this.params = params;
		this.url = url;
	}

	public void setCallback(BitmapCallback callback) {
		this.callback = callback;
	}
	
}
