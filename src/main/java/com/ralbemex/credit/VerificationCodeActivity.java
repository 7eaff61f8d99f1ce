/*
 * Handles the screen where a user enters a verification code and a password, in one of two modes:
 * registration (procedure 1) or password reset (procedure 2). onCreate reads the mode and phone
 * number from the launching Intent, relabels the title and step texts for mode 2, and starts the
 * countdown. Sending a code and submitting both branch on the mode. Mode 1 enqueues an ApiRequest
 * that carries its values as headers, while mode 2 starts a RespParser thread that reports to the
 * shared handler. Both paths show one loading dialog, created on first use and reused after that.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.net.CommonParams;
import com.ralbemex.net.RespParser;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.HashMap;

public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener{
	
	EditText codeInput;
	EditText passwordInput;
	Button redoButton;
	
	TextView step2Text;
	TextView step3Text;
	
	String phoneNumber;
	private RespParser sendCodeThread;
    private RespParser resetThread;
    ProgressDialog progressDialog;
    Button finishButton;
    
    /**
     * Reset to 60 by startCountdown each time the countdown runnable is posted.
     */
    int countdown = 60;
    /**
     * Read from the KEY_PROCEDURE extra, defaulting to 1; only the values 1 and 2 pick a request
     * branch below.
     */
    private int procedure = 1;
    
	private Runnable countdownRunnable = new VerificationCountdownRunnable(this);
	/**
	 * Receives the RespParser results for mode 2; sendVerificationCode sets success what 0 and
	 * fail what 1 on its thread.
	 */
	Handler handler = new VerificationCodeHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verificationcode);
		
		procedure = getIntent().getIntExtra("KEY_PROCEDURE", 1);
		phoneNumber = getIntent().getStringExtra("KEY_PHONENUMBER");
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.header_title);
		if(procedure == 1){
			titleView.setText("注册");
		}else{
			titleView.setText("忘记密码");
		}
		
		codeInput = (EditText) findViewById(R.id.codeinput);
		passwordInput = (EditText) findViewById(R.id.passwordinput);
		// The hint is formatted with 6, the same minimum length that submit enforces.
		passwordInput.setHint(String.format(getResources().getString(R.string.hint_setpassword), Integer.valueOf(6)));
		redoButton = (Button) findViewById(R.id.redo);
		finishButton = (Button) findViewById(R.id.finish);
		
		step2Text = (TextView) findViewById(R.id.step2text);
		step3Text = (TextView) findViewById(R.id.step3text);
		if(procedure == 2){
			step2Text.setText("填写验证码设置新密码");
			step3Text.setText("成功");
		}
		finishButton.setOnClickListener(this);
		startCountdown();
	}
	
	/**
	 * Makes the redo button unclickable and posts the runnable through the button's queue, so it
	 * runs on the UI thread.
	 */
	final void startCountdown(){
		countdown = 60;
		redoButton.setClickable(false);
		redoButton.post(countdownRunnable);
	}
	
	void sendVerificationCode(String phone){
		if(!Utility.isNetworkAvailable(this)){
			showToast(R.string.network_not_connected);
			return;
		}
		
		if(procedure == 1){
			HashMap<String, String> commonParamsMap = CommonParams.buildCommonParams(this);
			// The same millisecond string is both sent and hashed into key, so both must come from
			// this one reading.
			String timeStamp = System.currentTimeMillis() + "";
			commonParamsMap.put("uid", phone);
			commonParamsMap.put("timeStamp", timeStamp);
			// signature over phone number, timestamp and salt
			String key = Utility.md5Hex(phone + timeStamp + "YOUR_SIGN_SALT", false);
			commonParamsMap.put("key", key);
			
			String registerChkUrl = AppConfig.getInstance(this).getRegisterChkUrl();
			new ApiRequest.Builder()
			.setUrl(registerChkUrl)
			.setHeaders(commonParamsMap)
			.enqueue(new SendVerificationCodeCallback(this));
		}else if(procedure == 2){
			// Only one mode-2 send may run at a time; a call while the previous thread is still
			// running returns before the dialog is shown.
			if(sendCodeThread != null && sendCodeThread.isRunning()){
				return;
			}
			
			HashMap<String, String> params = new HashMap<String, String>();
			String timeStamp = System.currentTimeMillis() + "";
			params.put("mobileNo", phone);
			params.put("actionName", "sendYzm");
			params.put("timeStamp", timeStamp);
			// signature over phone number, timestamp and salt
			String key = Utility.md5Hex(phone + timeStamp + "YOUR_SIGN_SALT", false);
			params.put("key", key);
			
			String resetPwdUrl = AppConfig.getInstance(this).getResetPwdNotLoginUrl();
			sendCodeThread = new RespParser(this,this.handler, resetPwdUrl, params);
			sendCodeThread.setFailWhat(1);
			sendCodeThread.setSuccessWhat(0);
			sendCodeThread.start();
		}
		// The dialog is built once and reused, and it is cancelable, so the user can dismiss it
		// while the request is pending.
		if(progressDialog == null){
			progressDialog = Utility.createLoadingDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}
	
	
	private void submit(){
		if(!Utility.isNetworkAvailable(this)){
			showToast(R.string.network_not_connected);
			return;
		}
		String code = codeInput.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			showToast(R.string.toast_verificationcodeempty);
			return;
		}
		String password = passwordInput.getText().toString().trim();
		
		// The length is checked after trimming, so "  abc12  " counts as 5 characters and is
		// rejected.
		if(TextUtils.isEmpty(password) || password.length() < 6){
			showMessage("密码长度至少为6位");
			return;
		}
		if(procedure == 1){
			HashMap<String, String> commonParamsMap = CommonParams.buildCommonParams(this);
			commonParamsMap.put("uid", phoneNumber);
			// The SOURCE meta-data integer is sent as its decimal string.
			commonParamsMap.put("source", Utility.getMetaDataInt(this, "SOURCE")+"");
			commonParamsMap.put("pwd", password);
			commonParamsMap.put("yzm", code);
			commonParamsMap.put("userType", "1");
			commonParamsMap.put("imei", Utility.getDeviceIdentifier(this));
			
			String registerUrl = AppConfig.getInstance(this).getRegisterUrl();
			new ApiRequest.Builder()
			.setUrl(registerUrl)
			.setHeaders(commonParamsMap)
			.enqueue(new RegisterCallback(this));
		}else if(procedure == 2){
			String resetPwdUrl = AppConfig.getInstance(this).getResetPwdNotLoginUrl();
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobileNo", phoneNumber);
			params.put("yzm", code);
			params.put("newPwd", password);
			params.put("actionName", "reSetPwd");
			
			// Unlike the send-code thread, this one sets no success or fail codes, and it turns
			// off the error toast.
			resetThread = new RespParser(this,this.handler, resetPwdUrl, params);
			resetThread.setShowErrorToast(false);
			resetThread.start();
		}
		if(progressDialog == null){
			progressDialog = Utility.createLoadingDialog(this);
			progressDialog.setCancelable(true);
		}
		
		progressDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.finish:
			submit();
			break;
		default:
			break;
		}
	}
	
}
