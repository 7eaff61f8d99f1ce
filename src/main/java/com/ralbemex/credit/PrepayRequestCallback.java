/*
 * Stores the house prepay rate JSON from the HTTP response in AppConfig.
 */
package com.ralbemex.credit;

import com.ralbemex.util.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PrepayRequestCallback extends RequestCallBack<String> {
    private final FragmentHousePrepay prepay;

    PrepayRequestCallback(FragmentHousePrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String rateJson = responseInfo.result;
        // A null or empty body leaves the earlier stored value in place.
        if (rateJson != null && !rateJson.equals("")) {
            AppConfig.getInstance(prepay.getActivity()).setHousePerpayRate(rateJson);
        }
    }

    /**
     * Failures are ignored, so any rate stored earlier stays stored.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
