/*
 * Handles the favourable-deals request for EnjoyFavorableActivity. Every outcome stops the list's
 * pull-to-refresh. On success, the "data" field is parsed with fastjson into EnjoyFavorable, and
 * its five lists are copied into the activity before updateSections is called.
 */
package com.ralbemex.credit;

import com.alibaba.fastjson.JSON;
import com.ralbemex.data.EnjoyFavorable;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class EnjoyFavorableCallback extends ResponseCallback<JSONObject> {

    final EnjoyFavorableActivity activity;

    EnjoyFavorableCallback(EnjoyFavorableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception arg1) {
        activity.favorableList.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject response) throws XmlPullParserException, IOException {
        // Refresh stops before parsing, so the spinner ends even if parsing fails.
        activity.favorableList.stopRefresh();
        EnjoyFavorable favorable = null;
        try {
            // response.get throws JSONException when "data" is missing; favorable then stays null
            // and the activity keeps its old lists.
            favorable = JSON.parseObject(response.get("data").toString(),
                    EnjoyFavorable.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (favorable != null) {
            activity.cateList = favorable.getCate();
            activity.entertainmentList = favorable.getEntertainment();
            activity.tradeList = favorable.getTrade();
            // The saleShop list fills couponList.
            activity.couponList = favorable.getSaleShop();
            activity.marketList = favorable.getMarket();
            activity.updateSections();
        }
    }

    @Override
    public void onMessage(String message) {
        activity.favorableList.stopRefresh();
    }

}
