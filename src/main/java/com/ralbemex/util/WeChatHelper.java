/*
 * Wraps the WeChat SDK. The constructor registers the app with the key from Utility.getWxShareKey.
 * Both actions first check that the client is installed and supports the API, showing a toast and
 * returning if not, then send a login authorization request or open WeChat.
 */
package com.ralbemex.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatHelper {

	private Context context;
	private IWXAPI api;
	private String appId;
	
	public WeChatHelper(Context context) {
		// The application context keeps the helper from holding an Activity.
		this.context = context.getApplicationContext();
		appId = Utility.getWxShareKey(this.context);
		registerApp();
	}
	
	private void registerApp() {
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}
	
	/**
	 * 发送登录授权 需要微信客户端支持
	 */
	public void sendLoginRequest() {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您没有安装微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			Toast.makeText(context, "您的微信版本不支持该功能，请升级您的微信", Toast.LENGTH_SHORT).show();
			return;
		}
		
		SendAuth.Req req = new SendAuth.Req();
		Bundle params = new Bundle();
		params.putString("appid", appId);
		// snsapi_userinfo asks for access to the user's profile. The state string comes back in
		// the reply, so the reply can be matched to this request.
		req.scope = "snsapi_userinfo";
		req.state = "ralbemex_weixin_login";
		api.sendReq(req);
	}
	
	public void launchWeChat() {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您没有安装微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			Toast.makeText(context, "您的微信版本不支持该功能，请升级您的微信", Toast.LENGTH_SHORT).show();
			return;
		}
		
		api.openWXApp();
	}
}
