/*
 * Stands for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg), which no registry
 * serves under this package; the app only tells its share answer apart.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Resp extends BaseResp {
    }
}
