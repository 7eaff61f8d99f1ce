/*
 * Plain stand-in for Umeng social's WXCallbackActivity (com.umeng.socialize.weixin.view), which no
 * registry serves: the activity WeChat answers to. Umeng's own share handling is not there, so the
 * answers are left to the subclass.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
