/*
 * Stands for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which no registry serves
 * under this package: WeChat's answer, with its result code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
