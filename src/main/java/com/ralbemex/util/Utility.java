package com.ralbemex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralbemex.credit.AddCreditCardActivity;
import com.ralbemex.credit.CreditSaleActivity;
import com.ralbemex.credit.EnjoyFavorableActivity;
import com.ralbemex.credit.FavorableInfoListActivity;
import com.ralbemex.credit.FontaDetailActivity;
import com.ralbemex.credit.LoginActivity;
import com.ralbemex.credit.MainActivity;
import com.ralbemex.credit.OpenCardDetailActivity;
import com.ralbemex.credit.ToolListActivity;
import com.ralbemex.credit.ToolSingleActivity;
import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.data.POIResultData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.net.ApiHttpClient;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.huishuakapa6.credit.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens, adapters and requests: lists, units, network state, JSON
 * fields, loading dialogs, number formats, images, phone/SMS/browser intents and app metadata.
 */
public final class Utility {

	/** Background pool for parsing work that should not run on a callback's thread. */
	public static final ExecutorService threadPool = Executors.newFixedThreadPool(3);

	private Utility() {
	}

	// ---------------------------------------------------------------- lists and text

	public static boolean isListNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/** True for a non-empty string of digits only. */
	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** True for a non-empty string of ASCII digits 0-9 only. */
	public static boolean isAllDigits(String str) {
		return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
	}

	/** An 11-digit mobile number starting with 13, 14, 15, 17 or 18. */
	public static boolean isMobileNumber(String str) {
		return !TextUtils.isEmpty(str) && RegexPatterns.PHONE_NUMBER.matcher(str).matches();
	}

	/** A fixed-line number: optional area code (0 and 2-3 digits, optional dash) and 7-8 digits. */
	public static boolean isFixedPhoneNumber(String str) {
		return !TextUtils.isEmpty(str) && str.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
	}

	/** Number of Chinese characters (U+4E00..U+9FA5) in the text. */
	public static int countChineseChars(String str) {
		int count = 0;
		if (str == null) {
			return 0;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\u4e00' && c <= '\u9fa5') {
				count++;
			}
		}
		return count;
	}

	/**
	 * Keeps the first {@code head} and last {@code tail} characters and stars the rest, so
	 * ("13812345678", 3, 3) gives "138*****678". Text no longer than head + tail is returned as is.
	 */
	public static String maskString(String str, int head, int tail) {
		if (str == null || str.length() <= head + tail) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, head));
		for (int i = head; i < str.length() - tail; i++) {
			sb.append('*');
		}
		sb.append(str.substring(str.length() - tail));
		return sb.toString();
	}

	/** Turns full-width characters (and the ideographic space) into their half-width forms. */
	public static String toHalfWidthString(String str) {
		if (str == null) {
			return null;
		}
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
				chars[i] = (char) (chars[i] - 0xFEE0);
			}
		}
		return new String(chars);
	}

	/** Drops a trailing "市" from a city name, so "北京市" becomes "北京". */
	public static String removeCitySuffix(String city) {
		if (city != null && city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		return city;
	}

	// ---------------------------------------------------------------- numbers

	public static String formatFloatTwoDecimals(float value) {
		return new DecimalFormat("0.00").format(value);
	}

	public static String formatDoubleTwoDecimals(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	/** Formats a number given as text with two decimals; text that is no number is returned as is. */
	public static String formatNumberTwoDecimals(String value) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(value));
		} catch (Exception e) {
			return value;
		}
	}

	/** An amount with thousands separators and two decimals, e.g. "1234567.8" gives "1,234,567.80". */
	public static String formatAmount(String value) {
		try {
			return new DecimalFormat("#,##0.00").format(Double.parseDouble(value));
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * A distance in metres for display: under 100 gives "<100m", under 1000 whole metres, above
	 * that kilometres with one decimal. Negative or unreadable values give "".
	 */
	public static String formatDistance(String distanceStr) {
		try {
			float distance = Float.valueOf(distanceStr);
			if (distance < 0) {
				return "";
			} else if (distance < 100) {
				return "<100m";
			} else if (distance < 1000) {
				return ((int) distance) + "m";
			} else {
				return new DecimalFormat("0.0").format(distance / 1000) + "km";
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatCurrentDate(Context context, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	// ---------------------------------------------------------------- units and views

	public static int dipToPx(Context context, float dip) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}

	/** Focuses the view and opens the soft keyboard on it. */
	public static void showSoftKeyboard(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Makes a one-line title fit: the text size is lowered step by step until the text is no
	 * wider than the view's room (or the screen's, before the first layout).
	 */
	public static void autoShrinkText(Context context, TextView textView) {
		CharSequence text = textView.getText();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		if (room <= 0) {
			room = context.getResources().getDisplayMetrics().widthPixels - dipToPx(context, 120);
		}
		float size = textView.getTextSize();
		float minSize = dipToPx(context, 12);
		while (size > minSize && textView.getPaint().measureText(text, 0, text.length()) > room) {
			size -= 1;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	// ---------------------------------------------------------------- dialogs

	/** Shows and returns a loading dialog that back does not close. */
	public static ProgressDialog createLoadingDialog(Context context) {
		return createMessageLoadingDialog(context, "正在加载...");
	}

	/** Shows and returns a loading dialog with the given text. */
	public static ProgressDialog createMessageLoadingDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows and returns a loading dialog; a null message shows the default text, and
	 * {@code cancelable} says whether back closes it.
	 */
	public static ProgressDialog createCancelableLoadingDialog(Context context, String message,
			boolean cancelable) {
		ProgressDialog dialog = createMessageLoadingDialog(context,
				message == null ? "正在加载..." : message);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	// ---------------------------------------------------------------- network state

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// ---------------------------------------------------------------- JSON

	/** The value under key as text, or "" when the key is missing or null. */
	public static String getJsonString(JSONObject json, String key) {
		try {
			if (json.has(key) && !json.isNull(key)) {
				return json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String optString(JSONObject json, String key) {
		return getJsonString(json, key);
	}

	/** The value under key as an int, or 0 when it is missing or no number. */
	public static int getJsonInt(JSONObject json, String key) {
		try {
			if (json.has(key) && !json.isNull(key)) {
				return json.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int optInt(JSONObject json, String key) {
		return getJsonInt(json, key);
	}

	// ---------------------------------------------------------------- streams, hashes, serialisation

	public static String streamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		try {
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/** Lower-case hex MD5 of the UTF-8 bytes, or upper-case when {@code upperCase} is set. */
	public static String md5Hex(String str, boolean upperCase) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return upperCase ? sb.toString().toUpperCase(Locale.US) : sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Java-serialises the list and encodes the bytes as Base64 text. */
	public static String serializeToString(ArrayList<?> list) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(list);
		oos.close();
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/** Reads back a list written by serializeToString; empty or unreadable text gives null. */
	@SuppressWarnings("rawtypes")
	public static ArrayList deserializeList(Context context, String serialized) {
		if (TextUtils.isEmpty(serialized)) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(serialized, Base64.DEFAULT);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return (ArrayList) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---------------------------------------------------------------- HTTP (HttpRequestThread)

	/**
	 * The client for one request; off wifi a system proxy, when one is set, is used as the
	 * default route.
	 */
	public static ApiHttpClient createHttpClient(Context context) throws IOException {
		ApiHttpClient client = new ApiHttpClient(context);
		if (!isWifiConnected(context)) {
			String proxyHost = System.getProperty("http.proxyHost");
			String proxyPort = System.getProperty("http.proxyPort");
			if (!TextUtils.isEmpty(proxyHost)) {
				int port = TextUtils.isEmpty(proxyPort) ? 80 : Integer.parseInt(proxyPort);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, port));
			}
		}
		return client;
	}

	/** The entity's body, unzipped when the server sent it gzip-encoded. */
	public static InputStream getResponseStream(HttpEntity entity) throws IOException {
		InputStream is = entity.getContent();
		Header encoding = entity.getContentEncoding();
		if (encoding != null && encoding.getValue() != null
				&& encoding.getValue().toLowerCase(Locale.US).contains("gzip")) {
			return new GZIPInputStream(is);
		}
		return is;
	}

	// ---------------------------------------------------------------- images

	/**
	 * Shows the image at url through Universal Image Loader with {@code defaultRes} while it loads
	 * and when it fails; null options stand for cached loading with that placeholder.
	 */
	public static void displayImageLoadNow(ImageView imageView, String url, int defaultRes,
			DisplayImageOptions options) {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
					.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * Loads the image unless the user switched off image loading in the settings and the device
	 * is not on wifi; then the default image is shown instead.
	 */
	public static void displayImageWithNetworkCheck(Context context, ImageView imageView, String url,
			int defaultRes, DisplayImageOptions options) {
		if (AppConfig.getInstance(context).isImageLoadEnabled() || isWifiConnected(context)) {
			displayImageLoadNow(imageView, url, defaultRes, options);
		} else {
			imageView.setImageResource(defaultRes);
		}
	}

	public static void displayImage(ImageView imageView, String url, int defaultRes,
			DisplayImageOptions options) {
		displayImageWithNetworkCheck(imageView.getContext(), imageView, url, defaultRes, options);
	}

	public static void loadImage(ImageView imageView, String url, int defaultRes,
			DisplayImageOptions options) {
		displayImageWithNetworkCheck(imageView.getContext(), imageView, url, defaultRes, options);
	}

	/** Decodes the file scaled down by a power of two so that it stays at least reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Decodes the file and cuts the largest centred square out of it. */
	public static Bitmap decodeCenterCroppedSquare(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int x = (bitmap.getWidth() - size) / 2;
		int y = (bitmap.getHeight() - size) / 2;
		return Bitmap.createBitmap(bitmap, x, y, size, size);
	}

	/** Writes the bitmap as JPEG (quality 80) to path; false when there is no bitmap or the write fails. */
	public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Marker icon for one POI: the channel icon of its parent category (ids 1-9 in the order of
	 * CreditSaleActivity's categories), otherwise the default cluster icon.
	 */
	public static int getPoiCategoryIcon(POIResultData data) {
		try {
			int id = Integer.parseInt(data.getPCategoryId());
			if (id > 0 && id < CreditSaleActivity.categoryIcons.length) {
				return CreditSaleActivity.categoryIcons[id];
			}
		} catch (Exception e) {
			// no usable category id
		}
		return R.drawable.defaultcluster;
	}

	// ---------------------------------------------------------------- map positions

	/** "lat,lng" to a LatLng; empty or unreadable text gives null. */
	public static LatLng parseLatLng(String latLng) {
		if (TextUtils.isEmpty(latLng)) {
			return null;
		}
		try {
			String[] parts = latLng.split(",");
			return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (Exception e) {
			return null;
		}
	}

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	// ---------------------------------------------------------------- intents

	public static void dialPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void sendSms(Context context, String phone, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", content);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openUrlInBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有找到可以打开链接的浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	/** Offers the text and url to the share targets installed on the device. */
	public static void shareToSocialPlatforms(Activity activity, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/**
	 * Opens a QQ chat with customer service: the given QQ number, or one of
	 * AddCreditCardActivity.QQ_NUMBERS when none is given.
	 */
	public static void openLiveChat(Context context, String qq) {
		String uin = qq;
		if (TextUtils.isEmpty(uin)) {
			String[] numbers = AddCreditCardActivity.QQ_NUMBERS;
			uin = numbers[new Random().nextInt(numbers.length)];
		}
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
		}
	}

	public static void openOnlineService(Context context, String qq) {
		openLiveChat(context, qq);
	}

	/**
	 * Runs the intent's target only for a logged-in user and returns true; a null target only
	 * checks. Otherwise the login screen opens, told which page was wanted, and false is returned.
	 */
	public static boolean startActivityIfLoggedIn(Context context, Class<?> target, Intent intent) {
		if (AppConfig.getInstance(context).isLogin()) {
			if (target != null) {
				intent.setClass(context, target);
				context.startActivity(intent);
			}
			return true;
		}
		Intent loginIntent = new Intent(intent);
		loginIntent.setClass(context, LoginActivity.class);
		if (target != null) {
			loginIntent.putExtra("nextPageName", target.getName());
		}
		context.startActivity(loginIntent);
		return false;
	}

	// ---------------------------------------------------------------- tracking and user data

	/** Records an operation (banner, quick entry, tool, push, H5 action) as an analytics event and opens it. */
	public static void trackOperationEvent(Context context, String type, String actionType,
			String title, String param1, String param2) {
		HashMap<String, String> attrs = new HashMap<String, String>();
		attrs.put("actionType", actionType == null ? "" : actionType);
		attrs.put("title", title == null ? "" : title);
		attrs.put("param01", param1 == null ? "" : param1);
		attrs.put("param02", param2 == null ? "" : param2);
		MobclickAgent.onEvent(context, type == null ? "" : type, attrs);
		openOperation(context, actionType, title, param1, param2);
	}

	/**
	 * Opens what an operation's action type names, with its params: 0 a web page (param01 the
	 * URL), 8 a card's detail (param01 card id, param02 bank id), 9 a bank's offers (param01 bank
	 * id), 13 a points good (param01 its id), 14 the offers screen, 18 the tool list, 19 one tool
	 * (param01 its id), 99998 a tab of the main screen (param01 its index). Other types open
	 * nothing.
	 */
	static void openOperation(Context context, String actionType, String title, String param1,
			String param2) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if ("0".equals(actionType)) {
			intent.setClass(context, WebActivity.class);
			intent.putExtra(WebActivity.WEBPAGE_TITLE, title);
			intent.putExtra(WebActivity.WEBPAGE_URL, param1);
		} else if ("8".equals(actionType)) {
			OpenCardDetailData card = new OpenCardDetailData();
			card.setCardId(param1);
			card.setBankId(param2);
			card.setCardName(title);
			intent.setClass(context, OpenCardDetailActivity.class);
			intent.putExtra("OpenCardDetailData", card);
		} else if ("9".equals(actionType)) {
			intent.setClass(context, FavorableInfoListActivity.class);
			intent.putExtra("bankId", param1);
		} else if ("13".equals(actionType)) {
			intent.setClass(context, FontaDetailActivity.class);
			intent.putExtra("fontaId", param1);
		} else if ("14".equals(actionType)) {
			intent.setClass(context, EnjoyFavorableActivity.class);
		} else if ("18".equals(actionType)) {
			intent.setClass(context, ToolListActivity.class);
		} else if ("19".equals(actionType)) {
			intent.setClass(context, ToolSingleActivity.class);
			intent.putExtra("TOOLID_KEY", param1);
		} else if ("99998".equals(actionType)) {
			intent.setClass(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("FLAG_FRAGMENT_ID", Integer.parseInt(param1));
		} else {
			return;
		}
		context.startActivity(intent);
	}

	/**
	 * Fetches the user's banks and collected stores after login; BankListCallback stores them and
	 * reports failures to the handler.
	 */
	public static void requestBankInfo(Context context, Handler handler) {
		String url = AppConfig.getInstance(context).getDataMergeUrl();
		HashMap<String, String> headers = CommonParams.buildCommonParams(context);
		new ApiRequest.Builder().setUrl(url).setHeaders(headers)
				.enqueue(new BankListCallback(handler, context));
	}

	/**
	 * The ltype the area list is asked with for an address of the card application: "1" when the
	 * chosen bank is 民生银行, else "0".
	 */
	public static String getHouseAddressFlag(Context context, String addressKey) {
		String bankId = AppConfig.getInstance(context).getOpenCardValue("oc_step2_bankid", "");
		return bankId.equals(RalbemexMap.getBankIdByName("民生银行")) ? "1" : "0";
	}

	// ---------------------------------------------------------------- app and device

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** An int meta-data value of the application, 0 when it is absent. */
	public static int getMetaDataInt(Context context, String key) {
		return getMetaDataIntOrDefault(context, key, 0);
	}

	public static int getMetaDataIntOrDefault(Context context, String key, int defaultValue) {
		Bundle metaData = getMetaData(context);
		return metaData == null ? defaultValue : metaData.getInt(key, defaultValue);
	}

	/** The WeChat app id, from the WX_APPID meta-data of the application. */
	public static String getWxShareKey(Context context) {
		Bundle metaData = getMetaData(context);
		return metaData == null ? "" : metaData.getString("WX_APPID", "");
	}

	/** The WeChat app secret, from the WX_APPSECRET meta-data of the application. */
	public static String getWxAppSecret(Context context) {
		Bundle metaData = getMetaData(context);
		return metaData == null ? "" : metaData.getString("WX_APPSECRET", "");
	}

	/** The ANDROID_ID of the device. */
	public static String getDeviceIdentifier(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
