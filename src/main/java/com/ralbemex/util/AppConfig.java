/*
 * Keeps the client's runtime settings and user state in four private SharedPreferences files, and
 * builds server endpoint addresses from a domain that can be overridden. getInstance creates one
 * instance from the application context. The constructor opens each file and caches an Editor, and
 * most of these handles sit in static fields that every method shares. Setters write through the
 * cached editor and commit at once; getters read with a fallback, usually "" and sometimes null or
 * a fixed value. A few setters also push state outward: a user-bank change goes out as a
 * broadcast, an EventBus post and an AVInstallation update, and a city-code change goes to the
 * AVInstallation record.
 */
package com.ralbemex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.avos.avoscloud.AVInstallation;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 存储客户端运行时的配置项，单例模式。
 * 
 */
public final class AppConfig {

	// Reply codes FileUploadRequest posts: the upload succeeded, or the server refused it.
	public static final int APILOGINSUCCESS = 1048581;
	public static final int APILOGINFAILURE = 1048589;

	private static final String key_user_is_wechart_login="key_user_is_wechart_login";
	/**
	 * Names of the four preference files the constructor opens: general user settings, city and
	 * location data, the open-card application form, and serialized data.
	 */
	private static final String PREFS_NAME = "Userinfo";
	private static final String cityName_PREFS_NAME = "locationcityinfo";
	private static final String openCard_PREFS_NAME = "OpenCardUserinfo";
	private static final String serialize_PREFS_NAME = "serialize_data";

	// preference KEY
	private static final String PREFS_DOMAIN = "PREFS_DOMAIN";
	private static final String ATL_TOKEN = "ATL_TOKEN";
	private static final String ATL_USER_BNAK = "ATL_USER_BNAK";
	private static final String ATL_APPID = "ATL_APPID";
	private static final String ATL_USER_PHOTO = "ATL_USER_PHOTO";
	private static final String ATL_USER_PHONE = "ATL_USER_PHONE";
	private static final String ATL_USER_SEARCH_HISTORY = "ATL_USER_SEARCH_HISTORY";
	private static final String key_userphone = "key_userphone";
	private static final String KEY_LASTEST_LOGIN_USER = "KEY_LASTEST_LOGIN_USER";
	private static final String KEY_BNAK_FILTER_KEY = "KEY_BNAK_FILTER_KEY";
	private static final String key_loadimg_version = "key_loadimg_version";
	private static final String key_loadimg_name = "key_loadimg_name";
	/**
	 * The public oc_ keys all live in the open-card file, so callers can pass them to
	 * putOpenCardValue, getOpenCardValue or getOpenCardBoolean, and clearOpenCardInfo erases every
	 * one of them.
	 */
	public static final String oc_last_pageid = "oc_last_pageid";
	public static final String oc_step1_user_exibankid = "oc_step1_exibankid";
	public static final String oc_step1_user_theme = "oc_step1_theme";
	public static final String oc_step1_startInfo = "oc_step1_startInfo";
	public static final String oc_step1_user_degree = "oc_step1_degree";
	public static final String oc_step1_marital_status = "oc_step1_maritalStatus";
	public static final String oc_step1_nature_of_unit = "oc_step1_natureOfUnit";
	public static final String oc_step1_nature_of_business = "oc_step1_natureOfBusiness";
	public static final String oc_step1_user_post = "oc_step1_post";
	public static final String oc_step1_user_timeInJob = "oc_step1_timeInJob";
	public static final String oc_step1_residence_status = "oc_step1_residenceStatus";
	public static final String oc_step1_user_postAddress = "oc_step1_postAddress";

	public static final String oc_step2_user_name = "oc_step2_name";
	public static final String oc_step2_user_englishName = "oc_step2_englishName";
	public static final String oc_step2_user_email = "oc_step2_email";
	public static final String oc_step2_user_cardID = "oc_step2_cardID";
	public static final String oc_step2_idIssueAddress = "oc_step2_idIssueAddress";
	public static final String oc_step2_user_exptime = "oc_step2_idExpirationTime";
	public static final String oc_step2_tempUserPhoneNum = "oc_step2_tempUserPhoneNum";
	public static final String oc_step2_user_houseAddress = "oc_step2_user_houseAddress";
	public static final String oc_step2_user_houseDetailAddress = "oc_step2_homeDetailAddress";
	public static final String oc_step2_user_annualSalary = "oc_step2_annualSalary";
	public static final String oc_step2_company = "oc_step2_company";
	public static final String oc_step2_company_address = "oc_step2_company_address";
	public static final String oc_step2_companyDetailAddress = "oc_step2_companyDetailAddress";
	public static final String oc_step2_company_quhao = "oc_step2_company_quhao";
	public static final String oc_step2_companyTelNum = "oc_step2_companyTelNum";
	public static final String oc_step2_user_departmentName = "oc_step2_departmentName";
	public static final String oc_step2_familyName = "oc_step2_familyName";
	public static final String oc_step2show_familyTies = "oc_step2show_familyTies";
	/**
	 * setFamilyTies writes under the "show" key, but getOpenCardStep2 reads this sub key, so the
	 * two hold separate values unless a caller writes both.
	 */
	public static final String oc_step2show_familyTies_subKey = "oc_step2_familyTies";
	public static final String oc_step2_familyPhoneNum = "oc_step2_familyPhoneNum";
	public static final String oc_step2_emergencyContactName = "oc_step2_emergencyContactName";
	public static final String oc_step2_emergencyPhone = "oc_step2_emergencyPhone";

	/**
	 * Per-page completion flags written by setStep2OneOver through setStep2FourOver; read them
	 * with getOpenCardBoolean, which returns false when a flag is unset.
	 */
	public static final String oc_step2_one_isover = "oc_step2_one_isover";
	public static final String oc_step2_two_isover = "oc_step2_two_isover";
	public static final String oc_step2_three_isover = "oc_step2_three_isover";
	public static final String oc_step2_four_isover = "oc_step2_four_isover";

	public static final String oc_step2_userOldPhoneNum = "oc_step2_userOldPhoneNum";
	public static final String oc_step2_userPhoneNum = "oc_step2_userPhoneNum";
	public static final String oc_step2_bankid = "oc_step2_bankid";
	public static final String oc_step2_cardid = "oc_step2_cardid";
	public static final String oc_step2_page_number = "oc_step2_page_number";

	/**
	 * Both step-3 post-code keys hold values that start with "oc_step2_", so the "oc_step3_"
	 * prefix scan in getOpenCardStep3 does not pick them up; getOpenCardStep2 returns them
	 * instead.
	 */
	public static final String oc_step3_user_homePostCode = "oc_step2_homePostcode";
	public static final String oc_step3_company_postCode = "oc_step2_companyPostcode";
	public static final String have_new_apply = "have_new_apply";
	public static final String wuxian_city = "wuxian_city";
	public static final String wuxian_rate = "wuxian_rate";
	public static final String wuxian_custom_rate = "wuxian_custom_rate";

	/**
	 * The value starts with "supplement_", but setSupplementSerializeData stores it in the
	 * serialize file, so getSupplementData, which scans only the open-card file, does not see that
	 * copy.
	 */
	public static final String serialize_data = "supplement_serialize_data";
	public static final String credit_info_username = "credit_info_username";
	public static final String credit_info_pwd = "credit_info_pwd";
	public static final String credit_info_phone = "credit_info_phone";
	public static final String credit_info_status = "credit_info_status";

	public static final String credit_info_reset_msg = "credit_info_reset_msg";
	/**
	 * Used as the whole key, not as a suffix, for the timestamp kept in the serialize file.
	 */
	public static final String serializitime_suffix = "serializitime";
	public static final String house_perpay_rate = "house_perpay_rate";
	public static final String tax_city = "tax_city";
	public static final String userinfo_loan_offset = "userinfo_loan_offset";
	public static final String userinfo_loan_url = "userinfo_loan_url";

	/**
	 * Holds the application context that getInstance passes in; it is used for the Toast, the
	 * broadcast and the metadata lookup.
	 */
	private static Context context;
	/**
	 * These static handles are assigned once, in the private constructor. Each Editor is reused by
	 * every setter, so a commit on one editor also writes any edits still pending on it.
	 */
	private static SharedPreferences userPrefs;
	private static Editor userEditor;
	private static SharedPreferences cityPrefs;
	private static SharedPreferences openCardPrefs;
	private static Editor cityEditor;
	private static Editor openCardEditor;
	/**
	 * The single shared instance, created lazily by getInstance.
	 */
	private static AppConfig instance;

	private static String emptyText = "";
	/**
	 * Shared formatter for timestamps with a four-digit year and a 24-hour clock.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Fixed address that does not pass through getDomain, so a stored domain override does not
	 * change it.
	 */
	public final String serviceAgreementUrl="http://www.cardapp.example/5/bkfwxy.html";

	/**
	 * Unlike the other preference handles, the serialize-file handles are instance fields set once
	 * in the constructor.
	 */
	private final SharedPreferences serializePrefs;
	private final Editor serializeEditor;

	
	/**
	 * Fixed base address that is independent of getDomain.
	 */
	public final String queryBaseUrl = "http://www.cardapp.example/5/yybk/jdcx/";



	/**
	 * Reached only through getInstance. Opens the four files in private mode;
	 * Activity.MODE_PRIVATE is the same constant inherited from Context.
	 */
	private AppConfig(Context context) {
		AppConfig.context = context;
		userPrefs = AppConfig.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		userEditor = userPrefs.edit();
		cityPrefs = AppConfig.context.getSharedPreferences(cityName_PREFS_NAME,
				Activity.MODE_PRIVATE);
		cityEditor = cityPrefs.edit();
		openCardPrefs = AppConfig.context.getSharedPreferences(
				openCard_PREFS_NAME, Activity.MODE_PRIVATE);
		openCardEditor = openCardPrefs.edit();
		
		// Uses the constructor parameter directly; it is the same object just stored in the static
		// field.
		serializePrefs = context.getSharedPreferences(serialize_PREFS_NAME,
				Activity.MODE_PRIVATE);
		serializeEditor = serializePrefs.edit();
	}

	
	/**
	 * Erases every key in the open-card file in a single commit: form fields, step flags, page
	 * numbers and have_new_apply. Then it shows a confirmation Toast. The editor is non-null once
	 * the constructor has run.
	 */
	public void clearOpenCardInfo(){
		if(openCardEditor!=null){
			openCardEditor.clear();
			openCardEditor.commit();
			Toast.makeText(context, "资料清除完毕!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Stored in the user file under a literal key; reads false until setAppBankMain has been
	 * called.
	 */
	public boolean isAppBankMain() {
		return userPrefs.getBoolean("APPBANK_MAIN", false);
	}

	public void setAppBankMain(boolean main) {
		userEditor.putBoolean("APPBANK_MAIN", main);
		userEditor.commit();
	}

	/**
	 * Returns a sticky channel code. The first call stores the value from manifest metadata, and
	 * every later call returns the stored copy, even if the metadata reads differently afterwards.
	 */
	public String getSource() {
		// String concatenation turns the integer returned for the SOURCE metadata entry into text
		// before the emptiness check.
		String source = "" + Utility.getMetaDataInt(context, "SOURCE");
		if (TextUtils.isEmpty(source)) {
			source = "10000";
		}

		final String SOURCE_KEY = "SOURCE_KEY";
		String key_source = userPrefs.getString(SOURCE_KEY, "");
		// For example, if the first call sees metadata 123, it stores "123". Later calls find
		// "123" under SOURCE_KEY and return it without consulting the metadata again.
		if (TextUtils.isEmpty(key_source)) {
			// 第一次取是用安装时获得的渠道信息并存入配置
			userEditor.putString(SOURCE_KEY, source);
			userEditor.commit();
		} else {
			source = key_source;
		}

		return source;
	}

	public String getAtlToken() {
		return userPrefs.getString(ATL_TOKEN, "");
	}

	public String getAtlAppId() {
		return userPrefs.getString(ATL_APPID, "");
	}

	/**
	 * Locks on the class, so concurrent first calls build only one instance. It stores the
	 * application context so the singleton does not hold an Activity. After the first call, the
	 * context argument is ignored.
	 */
	public static AppConfig getInstance(Context context) {
		synchronized (AppConfig.class) {
			if (instance == null) {
				synchronized (AppConfig.class) {
					instance = new AppConfig(context.getApplicationContext());
				}
			}
			return instance;
		}
	}

	/**
	 * Returns the domain stored under PREFS_DOMAIN, or the built-in default when none is stored,
	 * and logs which one it used on every call. All endpoint getters below prefix their paths with
	 * this value.
	 */
	public String getDomain() {
		String domain = userPrefs.getString(PREFS_DOMAIN, "");
		if (!TextUtils.isEmpty(domain)) {
			Log.d("Config", "domain=" + domain);
		} else {
			domain = "http://android.app.cardapp.example";
			Log.d("Config", "DOMAIN=" + domain);
		}

		return domain;
	}

	/**
	 * Commits the access token and app id, then the FT token, and sets the login flag last, so
	 * isLogin turns true only after the credentials are stored.
	 */
	public void saveAtlLogin(String accessToken, String appId, String ftToken) {
		userEditor.putString(ATL_TOKEN, accessToken).commit();
		userEditor.putString(ATL_APPID, appId).commit();
		saveFtToken(ftToken);
		setLogin(true);
	}

	public void saveFtToken(String token) {
		userEditor.putString("FT_TOKEN", token).commit();
	}

	/**
	 * Removes the tokens, photo, ATL phone, user name and nick name, then clears the login flag.
	 * FT_TOKEN and the key_userphone entry written by setUserPhone are not removed here.
	 */
	public void clearAtlLogin() {
		userEditor.remove(ATL_TOKEN).commit();
		userEditor.remove(ATL_APPID).commit();
		userEditor.remove(ATL_USER_PHOTO).commit();
		userEditor.remove(ATL_USER_PHONE).commit();
		userEditor.remove("key_user_name").commit();
		userEditor.remove("key_nick_name").commit();
		setLogin(false);
	}

	/**
	 * getCreditInfoStatus reads this back, returning 0 when it was never set.
	 */
	public void setCreditInfoStatus(int status) {
		userEditor.putInt(credit_info_status, status).commit();
	}
	
	public void setCreditInfoResetMsg(String msg) {
		userEditor.putString(credit_info_reset_msg, msg).commit();
	}
	
	public String getCreditInfoResetMsg(){
		return userPrefs.getString(credit_info_reset_msg, "");
	}
	
	public void clearCreditInfoResetMsg() {
		userEditor.remove(credit_info_reset_msg).commit();
	}

	/**
	 * The phone is written only when it is non-empty, so saving with an empty phone keeps any
	 * phone stored earlier.
	 */
	public void saveCreditInfo(String username, String pwd, String phone) {
		userEditor.putString(credit_info_username, username).commit();
		userEditor.putString(credit_info_pwd, pwd).commit();
		if (!TextUtils.isEmpty(phone))
			userEditor.putString(credit_info_phone, phone).commit();
	}

	/**
	 * Always returns a map with exactly the keys username, pwd and phone, each "" when nothing is
	 * stored.
	 */
	public Map<String, String> getCreditInfo() {
		String username = userPrefs.getString(credit_info_username, "");
		String pwd = userPrefs.getString(credit_info_pwd, "");
		String phone = userPrefs.getString(credit_info_phone, "");

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("pwd", pwd);
		map.put("phone", phone);
		return map;
	}

	public int getCreditInfoStatus() {
		return userPrefs.getInt(credit_info_status, 0);
	}

	public boolean isLogin() {
		return userPrefs.getBoolean("key_islogin", false);
	}

	public void setLogin(boolean login) {
		userEditor.putBoolean("key_islogin", login);
		userEditor.commit();
	}

	public String getFeedbackContact() {
		return userPrefs.getString("FEEDBACK_CONTACT", "");
	}

	public void setFeedbackContact(String contact) {
		userEditor.putString("FEEDBACK_CONTACT", contact);
		userEditor.commit();
	}

	public String getUserBank() {
		return userPrefs.getString(ATL_USER_BNAK, "");
	}

	/**
	 * The steps run in order: commit the bank string, broadcast the refresh action, post the
	 * integer 190 on the default EventBus, then sync the installation. Any exception is logged and
	 * not rethrown, and it skips the steps that come after it.
	 */
	public void setUserBank(String bank) {
		try {
			userEditor.putString(ATL_USER_BNAK, bank).commit();
			context.sendBroadcast(new Intent("com.ralbemex.com.ACTION.MYCREDITCARD_REFRESH"));
			EventBus.getDefault().post(new Integer(190));
			syncInstallationBanks(bank);
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}

	/**
	 * Splits the bank string on '#' and saves the list on the current AVInstallation in the
	 * background. For example "a#b#" becomes ["a","b"], because split drops trailing empty
	 * strings, and an empty or null string gives an empty list.
	 */
	public void syncInstallationBanks(String bank) {
		AVInstallation ai = AVInstallation.getCurrentInstallation();
		if(TextUtils.isEmpty(bank)){
			ai.put("banks", new ArrayList<String>());
		}
		else{
			ai.put("banks", Arrays.asList(bank.split("#")));
		}
		ai.saveInBackground();
	}

	public String getSearchHistory() {
		return userPrefs.getString(ATL_USER_SEARCH_HISTORY, "");
	}

	/**
	 * Appends the key followed by '|' with no duplicate check and no length limit. For example, a
	 * stored "x|" plus key "y" gives "x|y|". A null key is appended as the text "null|".
	 */
	public void addSearchHistory(String key) {
		String history = getSearchHistory();
		if (!TextUtils.isEmpty(history)) {
			history = history + key + "|";
		} else {
			history = key + "|";
		}
		try {
			userEditor.putString(ATL_USER_SEARCH_HISTORY, history).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}

	/**
	 * Overwrites the whole '|'-separated history, for example to clear it with "" or to store a
	 * trimmed list.
	 */
	public void setSearchHistory(String history) {
		try {
			userEditor.putString(ATL_USER_SEARCH_HISTORY, history).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}

	// 首页最新部分
	public String getLatestMainData() {
		return userPrefs.getString("key_lastest_main_data", "");
	}

	public void setLatestMainData(String data) {
		userEditor.putString("key_lastest_main_data", data);
		userEditor.commit();
	}

	// 贷款计算器
	public String getLoanSdDesc() {
		return userPrefs.getString("key_loan_sd_desc", "");
	}

	public void setLoanSdDesc(String desc) {
		userEditor.putString("key_loan_sd_desc", desc);
		userEditor.commit();
	}

	public String getLoanGjjDesc() {
		return userPrefs.getString("key_loan_gjj_desc", "");
	}

	public void setLoanGjjDesc(String desc) {
		userEditor.putString("key_loan_gjj_desc", desc);
		userEditor.commit();
	}

	public String getLoanSdRate() {
		return userPrefs.getString("key_loan_sd_rate", "");
	}

	public void setLoanSdRate(String rate) {
		userEditor.putString("key_loan_sd_rate", rate);
		userEditor.commit();
	}

	public String getLoanGjjRate() {
		return userPrefs.getString("key_loan_gjj_rate", "");
	}

	public void setLoanGjjRate(String rate) {
		userEditor.putString("key_loan_gjj_rate", rate);
		userEditor.commit();
	}

	public String getLoanRecordDebx() {
		return userPrefs.getString("key_loan_record_debx", "");
	}

	public void setLoanRecordDebx(String record) {
		userEditor.putString("key_loan_record_debx", record);
		userEditor.commit();
	}

	public String getLoanRecordDebj() {
		return userPrefs.getString("key_loan_record_debj", "");
	}

	public void setLoanRecordDebj(String record) {
		userEditor.putString("key_loan_record_debj", record);
		userEditor.commit();
	}

	public boolean isNewFavor() {
		return userPrefs.getBoolean("key_new_favor", false);
	}

	public void setNewFavor(boolean news) {
		userEditor.putBoolean("key_new_favor", news);
		userEditor.commit();
	}

	public boolean isWxArticleNewFavor() {
		return userPrefs.getBoolean("key_wx_article_new_favor", false);
	}

	public void setWxArticleNewFavor(boolean news) {
		userEditor.putBoolean("key_wx_article_new_favor", news);
		userEditor.commit();
	}

	public void setO2oQueryUrl(String url) {
		userEditor.putString("KEY_O2O_QUERY_URL", url);
		userEditor.commit();
	}

	public String getO2oQueryUrl() {
		return userPrefs.getString("KEY_O2O_QUERY_URL", "");
	}

	/**
	 * The city file keeps two parallel sets of values: the city the user chose (CITY_NAME,
	 * CITY_CODE, CITY_GDCODE, CITY_ADCODE) and the values found by location (the _GPS_ keys).
	 */
	public String getCityName() {
		return cityPrefs.getString("CITY_NAME_KEY", "");
	}

	public void setCityName(String cityName) {
		try {
			cityEditor.putString("CITY_NAME_KEY", cityName).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}
	
	public String getCityNameGps() {
		return cityPrefs.getString("CITY_NAME_GPS_KEY", "");
	}

	public void setCityNameGps(String cityName) {
		try {
			cityEditor.putString("CITY_NAME_GPS_KEY", cityName).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}
	
	
	public String getCityGpsGdcode() {
		return cityPrefs.getString("CITY_GPS_GDCODE_KEY", "");
	}

	public void setCityGpsGdcode(String cityGpsGdcode) {
		try {
			cityEditor.putString("CITY_GPS_GDCODE_KEY", cityGpsGdcode).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}
	
	/**
	 * No getter in this class reads this key; read it through cityPrefs only if a method for it is
	 * added.
	 */
	public void setCityGpsAdcode(String cityGpsAdcode) {
		try {
			cityEditor.putString("CITY_GPS_ADCODE_KEY", cityGpsAdcode).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}
	
	public String getCityGdcode() {
		return cityPrefs.getString("CITY_GDCODE_KEY", "");
	}

	public void setCityGdcode(String cityGdcode) {
		try {
			cityEditor.putString("CITY_GDCODE_KEY", cityGdcode).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}
	
	public String getCityCode() {
		return cityPrefs.getString("CITY_CODE_KEY", "");
	}

	/**
	 * This is the only city setter that also pushes its value to the AVInstallation record. If the
	 * commit throws, the installation is not updated.
	 */
	public void setCityCode(String cityCode) {
		try {
			cityEditor.putString("CITY_CODE_KEY", cityCode).commit();
			saveCityToInstallation(cityCode);
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}
	
	public String getCityAdcode() {
		return cityPrefs.getString("CITY_ADCODE_KEY", "");
	}

	public void setCityAdcode(String cityAdcode) {
		try {
			cityEditor.putString("CITY_ADCODE_KEY", cityAdcode).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}

	/**
	 * Saves in the background, so the call returns before the upload finishes.
	 */
	public void saveCityToInstallation(String cityCode) {
		AVInstallation installation = AVInstallation.getCurrentInstallation();
		installation.put("city", cityCode);
		installation.saveInBackground();
	}

	// 定位城市信息
	public String getCityGps() {
		return cityPrefs.getString("CITY_GPS_KEY", "");
	}

	public void setCityGps(String cityGps) {
		try {
			cityEditor.putString("CITY_GPS_KEY", cityGps).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}

	// 定位位置信息
	public String getCityPosition() {
		return cityPrefs.getString("CITY_POSITION_KEY", "");
	}

	public void setCityPosition(String cityPosition) {
		try {
			cityEditor.putString("CITY_POSITION_KEY", cityPosition).commit();
		} catch (Exception e) {
			Log.e("Config", e.toString());
		}
	}

	/**
	 * True when a GPS code is known and either no city code has been chosen or both codes are
	 * equal. Examples: GPS "" gives false whatever the choice; GPS "a" with choice "" gives true;
	 * "a" and "a" gives true; "a" and "b" gives false.
	 */
	public boolean isGpsCityMatched() {
		boolean result = false;
		String cityGpsGdcode = getCityGpsGdcode();
		String cityGdcode = getCityGdcode();
		if(!TextUtils.isEmpty(cityGpsGdcode)){
			if(TextUtils.isEmpty(cityGdcode)){
				result = true;
			}else{
				if(cityGdcode.equals(cityGpsGdcode)){
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Defaults to true, so images load until the user turns the switch off.
	 */
	public boolean isImageLoadEnabled() {
		return userPrefs.getBoolean("key_imageload_switch", true);

	}

	public void setImageLoadEnabled(boolean enable) {
		userEditor.putBoolean("key_imageload_switch", enable).commit();
	}

	/**
	 * The profile getters from here to getBankFilterKey fall back to null rather than "", so
	 * callers must handle null.
	 */
	public String getUserName() {
		return userPrefs.getString("key_user_name", null);
	}

	public void setUserName(String name) {
		userEditor.putString("key_user_name", name).commit();
	}

	public String getNickName() {
		return userPrefs.getString("key_nick_name", null);
	}

	public void setNickName(String name) {
		userEditor.putString("key_nick_name", name).commit();
	}

	public String getUserPhone() {
		return userPrefs.getString(key_userphone, null);
	}

	public void setUserPhone(String phone) {
		userEditor.putString(key_userphone, phone).commit();
	}

	public String getUserAvatarUrl() {
		return userPrefs.getString("key_user_avatar_url", null);
	}

	public void setUserAvatarUrl(String iconUrl) {
		userEditor.putString("key_user_avatar_url", iconUrl).commit();
	}

	public String getLastLoginUser() {
		return userPrefs.getString(KEY_LASTEST_LOGIN_USER, null);
	}

	public void setLastLoginUser(String user) {
		userEditor.putString(KEY_LASTEST_LOGIN_USER, user).commit();
	}

	// 客户端本地维护一个银行筛选Filter
	public String getBankFilterKey() {
		return userPrefs.getString(KEY_BNAK_FILTER_KEY, null);
	}

	public void setBankFilterKey(String key) {
		userEditor.putString(KEY_BNAK_FILTER_KEY, key).commit();
	}

	/******
	 * 开卡流程
	 ******/

	public void putOpenCardValue(String key, String value) {
		openCardEditor.putString(key, value).commit();
	}

	public String getOpenCardValue(String key, String defValue) {
		return openCardPrefs.getString(key, defValue);
	}

	/**
	 * Reads the eleven fixed step-1 keys and always returns all of them, using "" for any that
	 * were never set.
	 */
	public HashMap<String, String> getOpenCardStep1() {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put(oc_step1_user_exibankid, openCardPrefs.getString(
				oc_step1_user_exibankid, ""));
		datas.put(oc_step1_user_theme,
				openCardPrefs.getString(oc_step1_user_theme, ""));
		datas.put(oc_step1_startInfo,
				openCardPrefs.getString(oc_step1_startInfo, ""));
		datas.put(oc_step1_user_degree,
				openCardPrefs.getString(oc_step1_user_degree, ""));
		datas.put(oc_step1_marital_status,
				openCardPrefs.getString(oc_step1_marital_status, ""));
		datas.put(oc_step1_nature_of_unit,
				openCardPrefs.getString(oc_step1_nature_of_unit, ""));
		datas.put(oc_step1_nature_of_business,
				openCardPrefs.getString(oc_step1_nature_of_business, ""));
		datas.put(oc_step1_user_post,
				openCardPrefs.getString(oc_step1_user_post, ""));
		datas.put(oc_step1_user_timeInJob,
				openCardPrefs.getString(oc_step1_user_timeInJob, ""));
		datas.put(oc_step1_residence_status,
				openCardPrefs.getString(oc_step1_residence_status, ""));
		datas.put(oc_step1_user_postAddress,
				openCardPrefs.getString(oc_step1_user_postAddress, ""));
		return datas;
	}

	/**
	 * Reads a fixed set of step-2 fields, each defaulting to "". The map is keyed by the stored
	 * key names, so callers look values up with the same constants.
	 */
	public HashMap<String, String> getOpenCardStep2() {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put(oc_step2_user_name,
				openCardPrefs.getString(oc_step2_user_name, ""));
		datas.put(oc_step2_user_englishName,
				openCardPrefs.getString(oc_step2_user_englishName, ""));
		datas.put(oc_step2_user_email,
				openCardPrefs.getString(oc_step2_user_email, ""));
		datas.put(oc_step2_user_cardID,
				openCardPrefs.getString(oc_step2_user_cardID, ""));
		datas.put(oc_step2_idIssueAddress,
				openCardPrefs.getString(oc_step2_idIssueAddress, ""));
		datas.put(oc_step2_user_exptime,
				openCardPrefs.getString(oc_step2_user_exptime, ""));
		datas.put(oc_step2_tempUserPhoneNum,
				openCardPrefs.getString(oc_step2_tempUserPhoneNum, ""));
		// This literal key differs from the oc_step2_user_houseAddress key that setHouseAddress
		// writes; the same holds for the company address read below and setCompanyAddress.
		datas.put("oc_step2_homeAddress",
				openCardPrefs.getString("oc_step2_homeAddress", ""));
		datas.put(oc_step2_user_houseDetailAddress,
				openCardPrefs.getString(oc_step2_user_houseDetailAddress, ""));
		datas.put(oc_step3_user_homePostCode,
				openCardPrefs.getString(oc_step3_user_homePostCode, ""));
		datas.put(oc_step2_user_annualSalary,
				openCardPrefs.getString(oc_step2_user_annualSalary, ""));
		datas.put(oc_step2_company,
				openCardPrefs.getString(oc_step2_company, ""));
		datas.put("oc_step2_companyAddress",
				openCardPrefs.getString("oc_step2_companyAddress", ""));
		datas.put(oc_step2_companyDetailAddress,
				openCardPrefs.getString(oc_step2_companyDetailAddress, ""));
		datas.put(oc_step3_company_postCode,
				openCardPrefs.getString(oc_step3_company_postCode, ""));
		datas.put(oc_step2_companyTelNum,
				openCardPrefs.getString(oc_step2_companyTelNum, ""));
		datas.put(oc_step2_user_departmentName,
				openCardPrefs.getString(oc_step2_user_departmentName, ""));
		datas.put(oc_step2_familyName,
				openCardPrefs.getString(oc_step2_familyName, ""));
		datas.put(oc_step2show_familyTies_subKey,
				openCardPrefs.getString(oc_step2show_familyTies_subKey, ""));
		datas.put(oc_step2_familyPhoneNum,
				openCardPrefs.getString(oc_step2_familyPhoneNum, ""));
		datas.put(oc_step2_emergencyContactName,
				openCardPrefs.getString(oc_step2_emergencyContactName, ""));
		datas.put(oc_step2_emergencyPhone,
				openCardPrefs.getString(oc_step2_emergencyPhone, ""));
		datas.put(oc_step2_userOldPhoneNum,
				openCardPrefs.getString(oc_step2_userOldPhoneNum, ""));
		datas.put(oc_step2_userPhoneNum,
				openCardPrefs.getString(oc_step2_userPhoneNum, ""));
		datas.put(oc_step2_bankid, openCardPrefs.getString(oc_step2_bankid, ""));
		datas.put(oc_step2_cardid, openCardPrefs.getString(oc_step2_cardid, ""));
		return datas;
	}

	/**
	 * Collects every open-card entry whose key begins with "oc_step3_"; indexOf returning 0 means
	 * the prefix is at the start. Values pass through String.valueOf, so a stored int 5 comes back
	 * as "5" and a boolean as "true". An empty file gives an empty map.
	 */
	public HashMap<String, String> getOpenCardStep3() {
		String preHead = "oc_step3_";
		HashMap<String, String> datas = new HashMap<String, String>();
		Map<String, ?> allData = openCardPrefs.getAll();
		if (allData.isEmpty()) {
		} else {
			for (String key : allData.keySet()) {
				int index = key.indexOf(preHead);
				if (index == 0) {
					datas.put(key, String.valueOf((allData.get(key))));
				}
			}
		}
		return datas;
	}

	// 其它资料
	public HashMap<String, String> getSupplementData() {
		String preHead = "supplement_";
		HashMap<String, String> datas = new HashMap<String, String>();
		Map<String, ?> allData = openCardPrefs.getAll();
		if (allData.isEmpty()) {
		} else {
			for (String key : allData.keySet()) {
				int index = key.indexOf(preHead);
				if (index == 0) {
					datas.put(key, String.valueOf((allData.get(key))));
				}
			}
		}
		return datas;
	}

	/**
	 * getLastOpenCardPage falls back to 0, whereas getOpenCardPageNumber uses -1 to mean never
	 * set; the two values are kept under different keys.
	 */
	public void setLastOpenCardPage(int pageId) {
		openCardEditor.putInt(oc_last_pageid, pageId).commit();
	}

	public int getLastOpenCardPage() {
		return openCardPrefs.getInt(oc_last_pageid, 0);
	}

	/**
	 * Kept in the open-card file, so clearOpenCardInfo resets it as well.
	 */
	public void setHaveNewApply(boolean have) {
		openCardEditor.putBoolean(have_new_apply, have).commit();
	}

	public boolean getOpenCardBoolean(String key) {
		return openCardPrefs.getBoolean(key, false);
	}

	/**
	 * Falls back to 8 when no version has been stored.
	 */
	public int getLoadImgVersion() {
		return userPrefs.getInt(key_loadimg_version, 8);
	}

	public void setLoadImgVersion(int version) {
		userEditor.putInt(key_loadimg_version, version).commit();
	}
	public String getLoadImgName() {
		return userPrefs.getString(key_loadimg_name, null);
	}

	public void setLoadImgName(String name) {
		userEditor.putString(key_loadimg_name, name).commit();
	}
	public boolean isWechatLogin() {
		return userPrefs.getBoolean(key_user_is_wechart_login, false);
	}
	public void setWechatLogin(boolean wechatLogin) {
		userEditor.putBoolean(key_user_is_wechart_login, wechatLogin).commit();
	}

	/******* 第一页的数据存储 *********************/

	public void setOpenCardName(String name) {
		openCardEditor.putString(oc_step2_user_name, name).commit();
	}

	public String getOpenCardName() {
		return openCardPrefs.getString(oc_step2_user_name, "");
	}

	// 设置英文名
	public void setOpenCardEnglishName(String name) {
		openCardEditor.putString(oc_step2_user_englishName, name).commit();
	}

	public String getOpenCardEnglishName() {
		return openCardPrefs.getString(oc_step2_user_englishName, "");
	}

	// 设置邮箱
	public void setOpenCardEmail(String email) {
		openCardEditor.putString(oc_step2_user_email, email).commit();
	}

	public String getOpenCardEmail() {
		return openCardPrefs.getString(oc_step2_user_email, "");
	}

	/**
	 * Marks the first step-2 page as done; the later setStepNOver methods do the same for pages
	 * two to four.
	 */
	public void setStep2OneOver(boolean isover) {
		openCardEditor.putBoolean(oc_step2_one_isover, isover).commit();
	}

	public void setOpenCardCardId(String cardId) {
		openCardEditor.putString(oc_step2_user_cardID, cardId).commit();
	}

	public String getOpenCardCardId() {
		return openCardPrefs.getString(oc_step2_user_cardID, "");
	}

	/******* 开卡页1 *********************/
	// 设置现住地址
	public void setHouseAddress(String address) {
		openCardEditor.putString(oc_step2_user_houseAddress, address).commit();
	}

	public String getHouseAddress() {
		return openCardPrefs.getString(oc_step2_user_houseAddress, "");
	}

	// 设置详细地址
	public void setHomeDetailAddress(String address) {
		openCardEditor.putString(oc_step2_user_houseDetailAddress, address)
				.commit();
	}

	public String getHomeDetailAddress() {
		return openCardPrefs.getString(oc_step2_user_houseDetailAddress, "");
	}

	// 设置年薪
	public void setAnnualSalary(String salary) {
		openCardEditor.putString(oc_step2_user_annualSalary, salary).commit();
	}

	public String getAnnualSalary() {
		return openCardPrefs.getString(oc_step2_user_annualSalary, "");
	}

	public void setStep2TwoOver(boolean isover) {
		openCardEditor.putBoolean(oc_step2_two_isover, isover).commit();
	}

	/******* 开卡页2 *********************/
	// 所在公司
	public void setCompany(String company) {
		openCardEditor.putString(oc_step2_company, company).commit();
	}

	public String getCompany() {
		return openCardPrefs.getString(oc_step2_company, "");
	}

	// 公司地址
	public void setCompanyAddress(String address) {
		openCardEditor.putString(oc_step2_company_address, address).commit();
	}

	public String getCompanyAddress() {
		return openCardPrefs.getString(oc_step2_company_address, "");
	}

	// 公司详细地址
	public void setCompanyDetailAddress(String address) {
		openCardEditor.putString(oc_step2_companyDetailAddress, address)
				.commit();
	}

	public String getCompanyDetailAddress() {
		return openCardPrefs.getString(oc_step2_companyDetailAddress, "");
	}

	// 区号
	public void setCompanyQuhao(String areaCode) {
		openCardEditor.putString(oc_step2_company_quhao, areaCode).commit();
	}

	// 公司电话
	public void setCompanyTelNum(String telNum) {
		openCardEditor.putString(oc_step2_companyTelNum, telNum).commit();
	}

	public String getCompanyTelNum() {
		return openCardPrefs.getString(oc_step2_companyTelNum, "");
	}

	public void setStep2ThreeOver(boolean isover) {
		openCardEditor.putBoolean(oc_step2_three_isover, isover).commit();
	}

	/******* 开卡页3 **********/
	// 紧急联系人
	public void setFamilyName(String name) {
		openCardEditor.putString(oc_step2_familyName, name).commit();
	}

	public String getFamilyName() {
		return openCardPrefs.getString(oc_step2_familyName, "");
	}

	// 紧急联系人关系
	public void setFamilyTies(String familyTies) {
		// Writes under oc_step2show_familyTies. getFamilyTies reads the same key, but
		// getOpenCardStep2 reports the sub key instead.
		openCardEditor.putString(oc_step2show_familyTies, familyTies).commit();
	}

	public String getFamilyTies() {
		return openCardPrefs.getString(oc_step2show_familyTies, "");
	}

	// 紧急联系人电话
	public void setFamilyPhoneNum(String phoneNum) {
		openCardEditor.putString(oc_step2_familyPhoneNum, phoneNum).commit();
	}

	public String getFamilyPhoneNum() {
		return openCardPrefs.getString(oc_step2_familyPhoneNum, "");
	}

	public void setStep2FourOver(boolean isover) {
		openCardEditor.putBoolean(oc_step2_four_isover, isover).commit();
	}

	/******* 开卡页5 **********/
	// 第几页
	public int getOpenCardPageNumber() {
		// Returns -1 until a page number has been stored, which separates "never started" from
		// page 0.
		return openCardPrefs.getInt(oc_step2_page_number, -1);
	}

	public void setOpenCardPageNumber(int pageId) {
		openCardEditor.putInt(oc_step2_page_number, pageId).commit();
	}

	// 开卡bankid
	public String getOpenCardBankId() {
		// The bank id is kept as text, and "-1" is returned when none is stored.
		return openCardPrefs.getString(oc_step2_bankid, "-1");
	}

	// 为无线管家加入北京和默认的利率
	public void setWuxianCity(String city) {
		userEditor.putString(wuxian_city, city);
		userEditor.commit();
	}

	/**
	 * An empty rate is ignored, so the previously stored rate stays. rate must not be null,
	 * because equals is called on it.
	 */
	public void setWuxianRate(String rate) {
		if (!rate.equals("")) {
			userEditor.putString(wuxian_rate, rate);
			userEditor.commit();
		}
	}

	public void setWuxianCustomRate(String rate) {
		userEditor.putString(wuxian_custom_rate, rate);
		userEditor.commit();
	}

	/**
	 * Falls back to the fixed city name when no city has been stored; getTaxCity uses the same
	 * fallback.
	 */
	public String getWuxianCity() {
		return userPrefs.getString(wuxian_city, "北京");
	}

	public String getWuxianRate() {
		return userPrefs.getString(wuxian_rate, "");
	}

	public String getWuxianCustomRate() {
		return userPrefs.getString(wuxian_custom_rate, "");
	}

	/**** 记录无线管家利率版本*/
	public void setWuxianRateVersion(String wuxianRateVersion) {
		userEditor.putString("wuxian_rate_version", wuxianRateVersion);
		userEditor.commit();
	}

	public String getWuxianRateVersion() {
		// Returns "-1" until a version has been recorded.
		return userPrefs.getString("wuxian_rate_version","-1");
	}


	/******* 需要序列化的数据类型 **********/
	public void setSupplementSerializeData(String data) {
		// Stored in the separate serialize file, which clearOpenCardInfo does not touch.
		serializeEditor.putString(serialize_data, data).commit();
	}

	public String getSupplementSerializeData() {
		return serializePrefs.getString(serialize_data, "");
	}

	/******* 序列化时间 **********/
	public long getSerializeTime() {
		// Returns 0 when no time has been saved.
		return serializePrefs.getLong(serializitime_suffix, 0);
	}

	public void setSerializeTime(long t) {
		serializeEditor.putLong(serializitime_suffix, t).commit();
	}
	/******* 贷款计算器预付利率 **********/
	public void setHousePerpayRate(String rate) {
		userEditor.putString(house_perpay_rate, rate);
		userEditor.commit();
	}

	public String getHousePerpayRate() {
		return userPrefs.getString(house_perpay_rate, "");
	}

	public void setTaxCity(String city) {
		userEditor.putString(tax_city, city);
		userEditor.commit();
	}

	public String getTaxCity() {
		return userPrefs.getString(tax_city, "北京");
	}

	public void setUserinfoLoanOffset(String offset) {
		userEditor.putString(userinfo_loan_offset, offset);
		userEditor.commit();
	}

	public String getUserinfoLoanOffset() {
		// The flag is stored as text and defaults to the string "false", not to a boolean.
		return userPrefs.getString(userinfo_loan_offset, "false");
	}

	public String getUserinfoLoanUrl() {
		return userPrefs.getString(userinfo_loan_url, "");
	}

	public void setUserinfoLoanUrl(String url) {
		// Concatenation means a null url is stored as the text "null".
		userEditor.putString(userinfo_loan_url, "" + url);
		userEditor.commit();
	}

	/**
	 * The endpoint getters from here on each call getDomain again, so a change to the stored
	 * domain takes effect on their next call.
	 */
	public String getMyCouponUrl() {
		return getDomain() + "/coupon/queryMyCoupon.go";
	}

	/**
	 * Builds the same address as getMyCouponUrl.
	 */
	public String getMyCouponPageUrl() {
		return getDomain() + "/coupon/queryMyCoupon.go";
	}

	public String getAreaUrl() {
		return getDomain() + "/credit/area.go";
	}

	public String getQwindowPageUrl() {
		return getDomain() + "/credit/qwindowpage.go";
	}

	public String getCheapUrl() {
		return getDomain() + "/credit/cheap.go";
	}

	public String getKeywordsUrl() {
		return getDomain() + "/credit/keyworks.go";
	}

	public String getStoreListUrl() {
		return getDomain() + "/credit/storelist.go";
	}

	public String getTopicInfoUrl() {
		return getDomain() + "/credit/qtopicInfo.go";
	}

	public String getDoPraiseUrl() {
		return getDomain() + "/user/doPraise.go";
	}

	public String getExpiredCollectUrl() {
		return getDomain() + "/user/expiredCollect.go";
	}

	public String getCheapCollectDelUrl() {
		return getDomain() + "/user/cheapCollectDel.go";
	}

	public String getSubmitWrongUrl() {
		return getDomain() + "/credit/submitWrong.go";
	}

	public String getSubmitCheapUrl() {
		return getDomain() + "/credit/submitCheap.go";
	}

	public String getBankVerifyCodeUrl() {
		return getDomain() + "/credit/bankVerifyCode.go";
	}

	/**
	 * This path points to an XML resource rather than a .go action.
	 */
	public String getBankListUrl() {
		return getDomain() + "/busi/bank/BankListNew.xml";
	}
	
	public String getBankBillUrl() {
		return getDomain() + "/credit/getBankBill.go";
	}

	public String getSendSmsUrl() {
		return getDomain() + "/credit/sendSms.go";
	}

	public String getCheckSmsUrl() {
		return getDomain() + "/credit/checkSms.go";
	}

	public String getBankBillStateUrl() {
		return getDomain() + "/credit/getBankBillState.go";
	}

	public String getEmailBillUrl() {
		return getDomain() + "/credit/getEmailBill.go";
	}

	public String getEmailCodeUrl() {
		return getDomain() + "/credit/getEmailCode.go";
	}

	public String getCheckEmailCodeUrl() {
		return getDomain() + "/credit/checkEmailCode.go";
	}

	/**
	 * The static pages under /5/ are also resolved against the current domain.
	 */
	public String getIntroductionUrl() {
		return getDomain() + "/5/introduction.html";
	}

	public String getCreditAgreementUrl() {
		return getDomain() + "/5/zxxy.html";
	}

	public String getQaUrl() {
		return getDomain() + "/5/qa.html";
	}

	/**
	 * Maps guide ids 0, 4 and 6 to their pages. Any other id, for example 5, matches no case and
	 * returns null.
	 */
	public String getGuideUrl(int gulideId) {
		String url = null;
		switch (gulideId) {
		case 0:
			url = getDomain() + "/5/emailGuide.html";
			break;
		case 4:
			url = getDomain() + "/5/sinaGuide.html";
			break;
		case 6:
			url = getDomain() + "/5/hotmailGuide.html";
			break;
		}
		return url;
	}

	public String getCheapCollectAddUrl() {
		return getDomain() + "/user/cheapCollectAdd.go";
	}

	public String getQCollectInfoUrl() {
		return getDomain() + "/user/qCollectInfo.go";
	}

	public String getKeysUrl() {
		return getDomain() + "/credit/keys.go";
	}

	public String getMarketListUrl() {
		return getDomain() + "/market/getMarketList.go";
	}

	public String getEnjoyCheapUrl() {
		return getDomain() + "/user/enjoyCheap.go";
	}

	public String getSpecialPreferentialUrl() {
		return getDomain() + "/user/specialPreferential.go";
	}

	public String getApplyCreditCardsUrl() {
		return getDomain() + "/credit/apply_credit_cards.go";
	}

	public String getActivationUrl() {
		return getDomain() + "/credit/activation.go";
	}

	public String getBankPointUrl() {
		return getDomain() + "/credit/bankPoint.go";
	}

	public String getApplyCreditFieldUrl() {
		return getDomain() + "/credit/apply_credit_field_p.go";
	}

	public String getCardDetailUrl() {
		return getDomain() + "/credit/qCardDetail.go";
	}

	public String getCardApplyCountsUrl() {
		return getDomain() + "/credit/uCardApplyCounts.go";
	}

	public String getCheapListUrl() {
		return getDomain() + "/market/getCheapList.go";
	}

	public String getFilterConditionUrl() {
		return getDomain() + "/credit/qFilterCondition.go";
	}
	public String getJfBanksUrl() {
		return getDomain() + "/credit/jfbanks.go";
	}
	public String getJfCommsUrl() {
		return getDomain() + "/credit/jfcomms.go";
	}
	public String getJfDetailUrl() {
		return getDomain() + "/credit/jfdetail.go";
	}
	public String getZxVerifyCodeUrl() {
		return getDomain() + "/credit/zxVerifyCode.go";
	}
	
	public String getZxCheckIdentityUrl() {
		return getDomain() + "/credit/zxCheckIdentity.go";
	}
	
	public String getZxCheckRegLoginnameUrl(){
		return getDomain() + "/credit/zxCheckRegLoginnameHasUsed.go";
	}
	
	public String getZxGetActivateCodeUrl(){
		return getDomain() + "/credit/zxGetAcvitaveCode.go";
	}
	
	public String getZxGetResetActivateCodeUrl() {
		return getDomain() + "/credit/zxGetResetAcvitaveCode.go";
	}
	
	public String getZxRegisteredUrl(){
		return getDomain() + "/credit/zxRegistered.go";
	}
	
	public String getZxLoginUrl(){
		return getDomain() + "/credit/zxLogin.go";
	}
	
	public String getZxLoginOutUrl(){
		return getDomain() + "/credit/zxLoginOut.go";
	}
	
	public String getZxGetQuestionsUrl(){
		return getDomain() + "/credit/zxGetQuestions.go";
	}

	public String getZxGetResetQuestionsUrl() {
		return getDomain() + "/credit/zxGetResetQuestions.go";
	}
	
	public String getZxApplyReportUrl(){
		return getDomain() + "/credit/zxApplyReport.go";
	}
	
	public String getZxApplyResetPwdUrl() {
		return getDomain() + "/credit/zxApplyResetPwd.go";
	}
	
	public String getZxViewReportUrl() {
		return getDomain() + "/credit/zxViewReport.go";
	}
	
	public String getQueryUserCreditReferenceUrl() {
		return getDomain() + "/credit/queryUserCreditreFerence.go";
	}
	
	public String getZxGoToResetPwdUrl() {
		return getDomain() + "/credit/zxGoToResetPwd.go";
	}
	public String getWechatMsgListUrl() {
		return getDomain() + "/credit/wechatMsgList.go";
	}
	public String getWechatMsgActionUrl() {
		return getDomain() + "/credit/wechatMsg_action.go";
	}
	public String getCollWechatMsgListUrl() {
		return getDomain() + "/credit/coll_wechat_Msg_list.go";
	}

	public String getJfIndexUrl() {
		return getDomain() + "/credit/jfindex.go";
	}
	
	public String getDeleteBillUrl() {
		return getDomain() + "/credit/deleteBill.go";
	}

	public String getDataMergeUrl() {
		return getDomain() + "/user/dataMerge.go";
	}

	public String getContactsUrl() {
		return getDomain() + "/credit/contacts.go";
	}

	public String getQStrategyUrl() {
		return getDomain() + "/credit/qstrategy.go";
	}
	
	public String getQueryUserAccountUrl() {
		return getDomain() + "/user/queryUserAccount.go";
	}

	public String getLoginUrl() {
		return getDomain() + "/user/login.go";
	}

	public String getRegisterUrl() {
		return getDomain() + "/user/register.go";
	}
	
	public String getRegisterChkUrl() {
		return getDomain() + "/user/registerchk.go";
	}
	
	public String getResetPwdNotLoginUrl() {
		return getDomain() + "/user/resetPwdNotLogin.go";
	}
	
	public String getBankFocusUrl() {
		return getDomain() + "/user/bankFocus.go";
	}

	public String getModifyUserInfoUrl() {
		return getDomain() + "/user/modifyUserInfo.go";
	}

	public String getChgNickNameUrl() {
		return getDomain() + "/user/chgNickName.go";
	}

	public String getAndroidUpgradeUrl() {
		return getDomain() + "/credit/androidUpgrade.go";
	}

	public String getAppStartUrl() {
		return getDomain() + "/credit/appStart.go";
	}

	public String getHandleCreditUrl() {
		return getDomain() + "/credit/handleCredit.go";
	}

	public String getCardProgressUrl() {
		return getDomain() + "/credit/getCardProgress.go";
	}

	public String getUserCardInfoUrl() {
		return getDomain() + "/credit/qUserCardinfo.go";
	}
	
	public String getCreditTransactionUrl() {
		return getDomain() + "/credit/qCreditTransaction.go";
	}
	
	public String getSwipesUrl() {
		return getDomain() + "/credit/qSwipes.go";
	}

	public String getWechatLoginUrl() {
		return getDomain() + "/user/wechatLogin.go";
	}
	
	public String getHomePageUrl() {
		return getDomain() + "/user/homePage.go";
	}

	public String getShopListUrl() {
		return getDomain() + "/market/getShopList.go";
	}
	
	public String getCouponListUrl() {
		return getDomain() + "/market/getCouponList.go";
	}
	public String getLeanCloudUserBindUrl() {
		return getDomain() + "/user/leanCloudUserBind.go";
	}

	
	
	/**
	 * Follows the same domain-plus-path rule as the other endpoint getters.
	 */
	public String getCardIndexUrl() {
		return getDomain() + "/credit/qCardIndex.go";
	}
	public String getBillConsumeInfoUrl() {
		return getDomain() + "/credit/billConsumeInfo.go";
	}
	public String getCalculateUrl() {
		return getDomain() + "/credit/calculate.go";
	}

	public String getApplyCreditAreaUrl() {
		return getDomain() + "/credit/apply_credit_area.go";
	}

	public String getApplyCreditImgYzmUrl() {
		return getDomain() + "/credit/apply_credit_img_yzm.go";
	}

	public String getApplyCreditPhoneYzmUrl() {
		return getDomain() + "/credit/apply_credit_phone_yzm.go";
	}

	public String getApplyCreditQueryUrl() {
		return getDomain() + "/credit/apply_credit_query.go";
	}

	public String getChangeRepaymentStatusUrl() {
		return getDomain() + "/credit/changeRepaymentStatus.go";
	}

	public String getApplyCreditCardUrl() {
		return getDomain() + "/credit/apply_CreditCard.go";
	}
	
	public String getApplyCheckSmsUrl(){
		return getDomain()+"/credit/apply_checkSms.go";
	}
	
	/**
	 * Builds the same address as getApplyBankInfoUrl below.
	 */
	public String getApplyBankMessageUrl(){
		return getDomain()+"/credit/apply_bankMessage.go";
	}
	
	public String getApplyBankVerifyCodeUrl() {
		return getDomain()+"/credit/apply_bankVerifyCode.go";
	}
	
	/**
	 * Same path as getApplyBankMessageUrl, so both getters return identical addresses.
	 */
	public String getApplyBankInfoUrl() {
		return getDomain()+"/credit/apply_bankMessage.go";
	}
	
	public String getApplyCreditAgreementUrl(){
		return getDomain()+"/credit/apply_credit_agreement.go";
	}
	
	public String getApplyTempDataUrl(){
		return getDomain()+"/credit/apply_tempData.go";
	}
	
	public String getQueryO2OBankUrl(){
		return getDomain()+"/credit/queryO2OBank.go";
	}
	
	public String getQueryBizUrl(){
		return getDomain()+"/credit/queryBiz.go";
	}
	
	public String getSaveO2OUrl(){
		return getDomain()+"/credit/saveO2O.go";
	}
	
	/**
	 * Like every getter here, it builds its result only from getDomain plus a fixed path and has
	 * no other state.
	 */
	public String getFinProListUrl(){
		return getDomain()+"/credit/getFinProList.go";
	}
	
	public String getEditFinProUrl(){
		return getDomain()+"/credit/editFinPro.go";
	}
	
}
