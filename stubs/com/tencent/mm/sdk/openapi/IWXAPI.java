/*
 * Stands for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), the door to WeChat sign-in and
 * sharing, which no registry serves under this package. WXAPIFactory hands out a plain stand-in.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean openWXApp();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
