/*
 * Login screen that validates phone and password, remembers the phone number, and sends a signed
 * login request whose response goes to LoginCallback. A receiver for the login-success broadcast
 * is registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
 * Links open PhoneNumberActivity for registration or password recovery. A WeChatHelper login area
 * is shown only when the package name equals com.ralbemex.credit.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.ralbemex.util.WeChatHelper;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText phoneInput;
	EditText passwordInput;
	TextView forgetPasswordText;
	Button loginButton;
	Button registerButton;
	ProgressDialog loadingDialog;
	ImageButton closeButton;
	int loginRequestCode;
	String nextPage;
	Intent launchIntent;
	Handler handler = new LoginHandler(this);
	private BroadcastReceiver loginSuccessReceiver = new LoginSuccessReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		launchIntent = getIntent();
		// Defaults to 0 when the launching intent has no such extra.
		loginRequestCode = launchIntent.getIntExtra("loginRequestCode", 0);
		nextPage = launchIntent.getStringExtra("nextPageName");
		phoneInput = (EditText) findViewById(R.id.phonenumberinput);
		passwordInput = (EditText) findViewById(R.id.passwordinput);
		forgetPasswordText = (TextView) findViewById(R.id.forgetpasswordtext);
		loginButton = (Button) findViewById(R.id.loginbtn);
		registerButton = (Button) findViewById(R.id.registerbtn);
		closeButton = (ImageButton) findViewById(R.id.close);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		findViewById(R.id.login_weixin).setOnClickListener(this);
		View wechatLoginView = findViewById(R.id.wechart_login_main);
		if("com.ralbemex.credit".equals(getPackageName())){
			wechatLoginView.setVisibility(View.VISIBLE);
		}else{
			wechatLoginView.setVisibility(View.GONE);
		}
		// Prefills the phone number last saved by attemptLogin; an empty saved value leaves the
		// field as laid out.
		fillSavedPhone();
		registerLoginReceiver();
	}

	private void fillSavedPhone() {
		String s = AppConfig.getInstance(this).getLastLoginUser();
		if (!TextUtils.isEmpty(s)) {
			phoneInput.setText(s);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate before the activity is torn down.
		unregisterLoginReceiver();
		super.onDestroy();
	}

	private void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralbemex.action_login_success");
		registerReceiver(loginSuccessReceiver, intentFilter);
	}

	private void unregisterLoginReceiver() {
		unregisterReceiver(loginSuccessReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginbtn:
			attemptLogin();
			break;
		case R.id.forgetpasswordtext:
			Intent intentForget = new Intent();
			intentForget.setClass(this, PhoneNumberActivity.class);
			intentForget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 2: 找回密码流程
			intentForget.putExtra("KEY_PROCEDURE", 2);
			startActivity(intentForget);
			break;
		case R.id.registerbtn:
			Intent intent = new Intent();
			intent.setClass(this, PhoneNumberActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 1: 注册流程
			intent.putExtra("KEY_PROCEDURE", 1);
			startActivity(intent);
			break;
		case R.id.close:
			finish();
			break;
		case R.id.login_weixin:
			// Without a network a toast is shown and no WeChat request is sent.
			if(!Utility.isNetworkAvailable(this)){
				Toast.makeText(this, getString(R.string.network_not_connected), Toast.LENGTH_SHORT).show();
				break;
			}
			new WeChatHelper(this).sendLoginRequest();
			break;
		default:
			break;
		}
	}

	private void attemptLogin() {
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String phoneNumber = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			showToast("用户名不能为空");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空");
			return;
		}
		if (!Utility.isNetworkAvailable(this)) {
			showToastRes(R.string.network_not_connected);
			return;
		}
		// Saved before the request is sent, so the number is prefilled next time even if the login
		// fails.
		AppConfig.getInstance(this).setLastLoginUser(phoneNumber);
		String url = AppConfig.getInstance(this).getLoginUrl();
		HashMap<String,String> params = CommonParams.buildCommonParams(this);
		params.put("uid", phoneNumber);
		String slatString = "http://www.app.example/";
		// The password is hashed twice with different fixed suffixes; both digests are sent, but
		// only pwd goes into the signature.
		String pwd = Utility.md5Hex(password+slatString,false);
		String pwd9188 = Utility.md5Hex(password+"http://www.partner.example/",false);
		params.put("pwd", pwd);
		params.put("pwd9188", pwd9188);
		params.put("merchantacctId", "YOUR_MERCHANT_ID");
		params.put("signType", "1");
		// signMsg hashes these fields in this fixed order plus the key; changing the order or any
		// value changes the resulting signMsg.
		String stsString = "signType=1&merchantacctId=YOUR_MERCHANT_ID&uid=" + phoneNumber
				+ "&pwd=" + pwd + "&key=YOUR_SIGN_KEY";
		params.put("signMsg", Utility.md5Hex(stsString,true));
		new ApiRequest.Builder().setUrl(url).setParams(params).enqueue(new LoginCallback(this));
		// The dialog is created on the first attempt and reused after that; setCancelable lets the
		// user dismiss it with back.
		if (loadingDialog == null) {
			loadingDialog = Utility.createLoadingDialog(this);
			loadingDialog.setCancelable(true);
		}
		loadingDialog.show();
	}

}
