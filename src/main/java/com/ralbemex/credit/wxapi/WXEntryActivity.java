/*
 * Receives WeChat SDK callbacks for login authorization and message sharing, showing a progress
 * dialog from creation until an outcome is known. A successful authorization code is posted with
 * the app credentials to the configured login URL through a LoginRequest. Its result reaches
 * LoginResultHandler, which calls back into showToast, dismissProgress and finish. Share results,
 * and logins that fail or are cancelled, are settled here directly with a toast and finish.
 */
package com.ralbemex.credit.wxapi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ralbemex.net.LoginRequest;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;

/**
 * 微信登录,分享状态获取页面
 * 
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	LoginRequest loginTask;

	/**
	 * Created as a field during activity construction on the main thread, so it binds to the main
	 * looper and its handleMessage may update the UI.
	 */
	private Handler loginHandler = new LoginResultHandler(this);

    private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);

		wxApi = WXAPIFactory.createWXAPI(this, Utility.getWxShareKey(this), true);
		// The SDK reads the launching intent and calls onReq or onResp with the login or share
		// result.
		wxApi.handleIntent(getIntent(), this);
        showProgress();
	}

	@Override
	public void onReq(BaseReq arg0) {
		
	}
	
	@Override
	public void onResp(BaseResp baseResp) {
		if ((baseResp instanceof SendAuth.Resp)) {//微信登录
			switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				String code = ((SendAuth.Resp) baseResp).code;
				if (code != null) {
					if (!Utility.isNetworkAvailable(this)) {
						showToast("无网络连接，请稍后再试");
					}
					
					// 使用code请求登录
					if (loginTask == null || !loginTask.isRunning()) {
						String uri = AppConfig.getInstance(this).getWechatLoginUrl();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("code", code);
						params.put("appId", Utility.getWxShareKey(this));
						params.put("secret", Utility.getWxAppSecret(this));
                        // The integer meta-data value is appended to "" so it can be sent as a
                        // string parameter.
                        params.put("source", Utility.getMetaDataInt(this, "SOURCE") + "");
						loginTask = new LoginRequest(this, loginHandler, uri, params);
						loginTask.start();
					}
				} else {
					showToast("暂无法使用微信登陆,请稍后重试 .");
				}
				break;

			case BaseResp.ErrCode.ERR_USER_CANCEL:
				dismissProgress();
				finish();
				break;

			default:
				showToast("暂无法使用微信登陆,请稍后重试 ");
				dismissProgress();
				finish();
				break;
			}
		}else if(baseResp instanceof SendMessageToWX.Resp){//分享
			switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					showToast("分享成功");
					dismissProgress();
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					showToast("分享取消");
					dismissProgress();
					finish();
					break;
				default:
					showToast("分享失败");
					dismissProgress();
					finish();
					break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Package-private and final so LoginResultHandler can call it on this activity.
	 */
	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = Utility.createLoadingDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Safe to call before the dialog exists, since a null dialog is simply skipped.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
