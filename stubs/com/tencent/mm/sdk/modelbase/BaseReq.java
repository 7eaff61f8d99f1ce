/*
 * Stands for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), which no registry serves
 * under this package: a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
