/*
 * Shows the user-centre tab: the login state, nickname and avatar, profile completeness, badge
 * dots, and shortcuts to other screens. On creation it fills the header from the saved login data
 * and asks for bank info. It also registers a receiver for two refresh actions on the host
 * activity, and unregisters it in onDestroy. Each onResume either loads the account's bank list or
 * clears the user data. It may also re-request user info and refreshes the badges. parseUserData
 * walks an XML reply and reports back through the shared handler, and it saves the bank ids to
 * AppConfig as one '#'-joined string.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.database.CollectDao;
import com.ralbemex.net.IndexedXmlRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.RoundImageView;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FragmentUserCenter extends Fragment implements View.OnClickListener, MainActivity.TabPage, XListView.XListListener {

	/**
	 * Built with this fragment, so messages from requests and from parseUserData come back to it.
	 */
	Handler handler = new UserCenterHandler(this);

	RoundImageView avatarImage;

	TextView nicknameText;
	
	LinearLayout loginButton;
	
	View myCreditCard;

	TextView cardNumberText;

	TextView creditCountText;

	private View bankProgressDot;
	
	private TextView dataProgressText;
	
	private View loanProgressContent;
	
	private View favorDot;
	
	/**
	 * Fixed markers; currentListType is set to one of them so later row tags know which id list
	 * they belong to.
	 */
	private String bankListType = "banks";
	
	private String businessListType = "businesses";
	
	/**
	 * Stays null until a "banks" start tag is parsed; the end-tag branch of parseUserData saves
	 * the list only once it is non-null.
	 */
	private List<String> bankIds;
	
	private List<String> businessIds;
	
	private String currentListType;
	
	BroadcastReceiver refreshReceiver;

	/**
	 * Static, so it is shared by every instance; when true, onResume also calls requestUserInfo.
	 */
	public static boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_usercenter, container, false);
		myCreditCard = rootView.findViewById(R.id.mycredit);
		creditCountText = (TextView) rootView.findViewById(R.id.creditcount);
		avatarImage = (RoundImageView) rootView.findViewById(R.id.avatarimage);
		nicknameText = (TextView) rootView.findViewById(R.id.nickname);
		loginButton = (LinearLayout) rootView.findViewById(R.id.login_btn);
		cardNumberText = (TextView) rootView.findViewById(R.id.usercener_cardnum);
		loginButton.setOnClickListener(this);
		myCreditCard.setOnClickListener(this);
		rootView.findViewById(R.id.setting).setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		rootView.findViewById(R.id.usercenter_ebank_import_btn).setOnClickListener(this);
		// The header is filled only when logged in and only with non-empty values, so the layout's
		// defaults stay otherwise; the avatar URL is also kept as the view's tag.
		if (AppConfig.getInstance(getActivity()).isLogin()) {
			String nickName = AppConfig.getInstance(getActivity()).getNickName();
			if (!TextUtils.isEmpty(nickName)) {
				nicknameText.setText(nickName);
			}
			String userAvatarUrl = AppConfig.getInstance(getActivity()).getUserAvatarUrl();
			if (!TextUtils.isEmpty(userAvatarUrl)) {
				avatarImage.setTag(userAvatarUrl);
				Utility.displayImageLoadNow(avatarImage, userAvatarUrl, R.drawable.default_avatar, null);
			}
		}
		// Any exception from the bank-info request is swallowed, so a failure here never stops the
		// view from being built.
		try {
			Utility.requestBankInfo(getActivity(), handler);
		} catch (Exception ne) {

		}
		// Unregisters a receiver left from an earlier onCreateView before registering a new one,
		// so the same fragment never holds two live registrations on the activity.
		if (refreshReceiver != null)
			getActivity().unregisterReceiver(refreshReceiver);
		refreshReceiver = new UserCenterReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.ralbemex.refreash_card");
		intentFilter.addAction("com.ralbemex.bc.action.BC_REFRESH_USERINFO");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
		rootView.findViewById(R.id.setting_center).setOnClickListener(this);
		rootView.findViewById(R.id.phone_server).setOnClickListener(this);
		rootView.findViewById(R.id.online_server).setOnClickListener(this);
		rootView.findViewById(R.id.bank_server).setOnClickListener(this);
		rootView.findViewById(R.id.bank_progress_query).setOnClickListener(this);
		rootView.findViewById(R.id.login_content).setOnClickListener(this);
		bankProgressDot = rootView.findViewById(R.id.bank_progress_query_dot);
		dataProgressText = (TextView) rootView.findViewById(R.id.data_progress);
		loanProgressContent = rootView.findViewById(R.id.loan_progress_query_content);
		favorDot = rootView.findViewById(R.id.favor_dot);
		// The loan-progress entry is shown only when the stored setting is exactly the string
		// "true"; any other value, or none, hides it.
		String showLoanProgress = AppConfig.getInstance(getActivity()).getUserinfoLoanOffset();
		if (!TextUtils.isEmpty(showLoanProgress) && "true".equals(showLoanProgress))
			loanProgressContent.setVisibility(View.VISIBLE);
		else
			loanProgressContent.setVisibility(View.GONE);
		loanProgressContent.setOnClickListener(this);
		// Completeness is shown as a percentage, for example 60 becomes "60%"; onResume recomputes
		// it so edits made on other screens appear on return.
		int completeness = ApplyCardInformationActivity.calculateCompleteness((Context) getActivity());
		creditCountText.setText(completeness + "%");
		return rootView;	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so logging in or out on another screen is picked up when the user
		// returns.
		refreshLoginState();
		if (needRefresh)
			requestUserInfo();
		updateApplyCounts();
		// The dot follows the "have_new_apply" flag, which the bank_progress_query click clears
		// once the record list is opened.
		if (AppConfig.getInstance(getActivity()).getOpenCardBoolean("have_new_apply"))
			bankProgressDot.setVisibility(View.VISIBLE);
		else
			bankProgressDot.setVisibility(View.GONE);
		int completeness = ApplyCardInformationActivity.calculateCompleteness((Context) getActivity());
		creditCountText.setText(completeness + "%");
		if (AppConfig.getInstance(getActivity()).isNewFavor())
			favorDot.setVisibility(View.VISIBLE);
		else
			favorDot.setVisibility(View.GONE);
	}

	/**
	 * When logged in, it loads the bank list from the server; otherwise it wipes the stored login
	 * and resets the header to its defaults.
	 */
	final void refreshLoginState() {
		if (AppConfig.getInstance(getActivity()).isLogin()) {
			// 已经登录
			loadBankList();
		} else {
			clearUserInfo();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void setActive(boolean visible) {
	}

	@Override
	public void onClick(View v) {
		Intent callIntent = null;
		switch (v.getId()) {
		case R.id.mycredit:
			// 点击我的信用卡
			Intent intent = new Intent();
			intent.setClass(getActivity(), ApplyCardInformationActivity.class);
			getActivity().startActivity(intent);
			break;
		// These three views share one rule: logged-out users go to the login screen and logged-in
		// users go to their profile; the setting button below uses the same rule.
		case R.id.login_btn:
		case R.id.avatarimage:
		case R.id.login_content:
			if (!AppConfig.getInstance(getActivity()).isLogin()) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(loginIntent);
			} else {
				Intent profile = new Intent();
				profile.setClass(getActivity(), ProfileActivity.class);
				getActivity().startActivity(profile);
			}
			break;
		case R.id.phone_server:
			Utility.dialPhone(getActivity(), getResources().getString(R.string.usercenter_service_phone));
			break;
		case R.id.online_server:
			Utility.openLiveChat(getActivity(), "");
			break;
		case R.id.bank_server:
			callIntent = new Intent();
			callIntent.setClass(getActivity(), BankServerActivity.class);
			startActivity(callIntent);
			break;
		// Clears the new-apply flag and hides the dot at once, so the badge is gone without
		// waiting for the next onResume.
		case R.id.bank_progress_query:
			callIntent = new Intent();
			callIntent.setClass(getActivity(), ApplyCardRecordListActivity.class);
			startActivity(callIntent);
			AppConfig.getInstance(getActivity()).setHaveNewApply(false);
			bankProgressDot.setVisibility(View.GONE);
			break;
		case R.id.setting_center:
			callIntent = new Intent();
			callIntent.setClass(getActivity(), SettingActivity.class);
			getActivity().startActivity(callIntent);
			break;
		// Passes FAVORITE_TYPE_KEY 0 and leaves the login check to
		// Utility.startActivityIfLoggedIn.
		case R.id.usercenter_ebank_import_btn:
			callIntent = new Intent();
			callIntent.putExtra("FAVORITE_TYPE_KEY", 0);
			Utility.startActivityIfLoggedIn(getActivity(), MyFavourateActivity.class, callIntent);
			break;
		case R.id.setting:
			if (AppConfig.getInstance(getActivity()).isLogin()) {
				Intent profileIntent = new Intent();
				profileIntent.setClass(getActivity(), ProfileActivity.class);
				getActivity().startActivity(profileIntent);
			} else {
				Intent loginIntent = new Intent();
				loginIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(loginIntent);
			}
			break;
		// Does nothing when no loan URL is stored; otherwise opens it in WebActivity with an empty
		// title.
		case R.id.loan_progress_query_content:
			String loanUrl = AppConfig.getInstance(getActivity()).getUserinfoLoanUrl();
			if (!TextUtils.isEmpty(loanUrl)) {
				Intent loanIntent = new Intent();
				loanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				loanIntent.setClass(getActivity(), WebActivity.class);
				loanIntent.putExtra("WEBPAGE_URL", loanUrl);
				loanIntent.putExtra("WEBPAGE_TITLE", "");
				getActivity().startActivity(loanIntent);
			}
			break;
		}
	}
	
	/**
	 * Posts the stored app id and access token to the configured URL; the request is given this
	 * fragment's handler.
	 */
	private void requestUserInfo() {
		String requestUrl = AppConfig.getInstance(getActivity()).getZxLoginOutUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		String atlAppId = AppConfig.getInstance(getActivity()).getAtlAppId();
		params.put("appId", atlAppId);
		String accessToken = AppConfig.getInstance(getActivity()).getAtlToken();
		params.put("accessToken", accessToken);
		IndexedXmlRequest xmlRequest = new IndexedXmlRequest(getActivity(), handler, requestUrl, params);
		xmlRequest.start();
	}

	/**
	 * Without a network it only shows a toast; otherwise it sends the common parameters as headers
	 * and queues the call with a callback that holds this fragment.
	 */
	private void loadBankList() {
		if (!Utility.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), R.string.network_not_connected, Toast.LENGTH_SHORT).show();
		} else {
			String url = AppConfig.getInstance(getActivity()).getQueryUserAccountUrl();
			HashMap<String, String> headers = CommonParams.buildCommonParams(getActivity());
			new ApiRequest.Builder()
					.setUrl(url)
					.setHeaders(headers)
					.enqueue(new UserCenterInfoCallback(this));
		}
	}
	
	/**
	 * Reads the XML event by event. A Resp tag whose code is not "1" sends message 1048589 with
	 * its desc and stops. An info tag sends message 1048581 with a map of the user fields. Row ids
	 * are collected into the list chosen by the last banks or businessed tag. An IOException while
	 * advancing, or any XmlPullParserException, ends parsing early.
	 */
	void parseUserData(XmlHelperData xmlData) {
		XmlPullParser parser = xmlData.getParser();
		int eventType = 0;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (tagName.equals("Resp")) {
						String code = parser.getAttributeValue(null, "code");
						String desc = parser.getAttributeValue(null, "desc");
						// Only the exact code "1" lets parsing continue; a missing code attribute
						// counts as failure too.
						if (!"1".equals(code)) {
							Message errorMsg = handler.obtainMessage();
							errorMsg.what = 1048589;
							errorMsg.obj = desc;
							errorMsg.sendToTarget();
							return;
						}
					} else if ("info".equals(tagName)) {
						String username = parser.getAttributeValue(null, "cusername");
						String nickname = parser.getAttributeValue(null, "cnickid");
						String phone = parser.getAttributeValue(null, "cphone");
						String avatarurl = parser.getAttributeValue(null, "ctinyurl");
						String cardcount = parser.getAttributeValue(null, "cards");
						String total = parser.getAttributeValue(null, "total");
						HashMap<String, String> userInfo = new HashMap<String, String>();
						userInfo.put("nickname", nickname);
						userInfo.put("phone", phone);
						userInfo.put("avatarurl", avatarurl);
						userInfo.put("cardcount", cardcount);
						userInfo.put("username", username);
						userInfo.put("total", total);
						Message msg = handler.obtainMessage();
						msg.what = 1048581;
						msg.obj = userInfo;
						msg.sendToTarget();
					} else if ("banks".equals(tagName)) {
						currentListType = bankListType;
						bankIds = new ArrayList<String>();
					} else if ("businessed".equals(tagName)) {
						currentListType = businessListType;
						businessIds = new ArrayList<String>();
					} else if ("row".equals(tagName)) {
						// A row that comes before any banks or businessed tag matches neither
						// marker and is ignored.
						if (bankListType.equals(currentListType)) {
							String bankId = parser.getAttributeValue(null, "ibankid");
							bankIds.add(bankId);
						} else if (businessListType.equals(currentListType)) {
							String businessId = parser.getAttributeValue(null, "ibusinessid");
							businessIds.add(businessId);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					parser.getName();
					// Runs at every end tag once bankIds exists, so the saved string is rewritten
					// with all ids seen so far. For example, ids 3 and 7 build "3#7#", then the
					// last '#' is removed, giving "3#7".
					if (bankIds != null) {
						StringBuilder bankList = new StringBuilder();
						for (String id : bankIds) {
							bankList.append(id).append("#");
						}
						int index = bankList.lastIndexOf("#");
						if (index != -1)
							bankList.deleteCharAt(index);
						String userBankList = bankList.toString();
						AppConfig.getInstance(getContext()).setUserBank(userBankList);
					}
				}
				try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the stored login, then resets the avatar, its tag, the nickname and the card count to
	 * their logged-out defaults.
	 */
	final void clearUserInfo() {
		// 未登录清空用户信息
		AppConfig.getInstance(getActivity()).clearAtlLogin();
		avatarImage.setImageResource(R.drawable.default_avatar);
		avatarImage.setTag(null);
		nicknameText.setText(getResources().getText(R.string.default_nickname));
		cardNumberText.setText("0");
	}
	
	/**
	 * Counts the '#'-separated entries in the saved bank string and in the joined store ids. For
	 * example, "3#7" counts as 2.
	 */
	public void updateApplyCounts() {
		int bankCount = 0;
		int businessCount = 0;
		String userBank = AppConfig.getInstance(getActivity()).getUserBank();
		if (!TextUtils.isEmpty(userBank)) {
			String[] split = userBank.split("#");
			bankCount = split.length;
		}

		String businessStr = CollectDao.getInstance(getActivity()).getJoinedStoreIds();
		if (!TextUtils.isEmpty(businessStr)) {
			String[] business = businessStr.split("#");
			businessCount = business.length;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered on the activity, so it has to be unregistered here;
		// otherwise Android reports it as leaked when the activity is destroyed.
		if (refreshReceiver != null)
			getActivity().unregisterReceiver(refreshReceiver);
	}

}
