package com.ralbemex.credit;

import com.alibaba.fastjson.JSON;
import com.ralbemex.data.FavorableInfoData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class FavorableInfoCallback extends ResponseCallback<JSONObject> {

    final FavorableInfoListActivity  activity;

    FavorableInfoCallback(FavorableInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.showResult(false);
    }

    @Override
    public void onSuccess(JSONObject response) throws XmlPullParserException, IOException {
        JSONObject jsonObject = null;
        try {
            // If "data" is missing, nothing below runs and showResult is never called.
            jsonObject = response.getJSONObject("data");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (jsonObject != null) {
            List<FavorableInfoData> list = null;
            try {
                // If "tp" or "row" fails, list stays null, but showItems, showResult(true) and
                // pageIndex++ still run.
                activity.offset = jsonObject.getInt("tp");
                list = JSON.parseArray(jsonObject.getString("row"), FavorableInfoData.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.showItems(list);
            activity.showResult(true);
            // pageIndex advances once per response that has "data". InfiniteScrollListener
            // compares it with offset.
            activity.pageIndex++;
        }
    }

    @Override
    public void onMessage(String message) {
        activity.showResult(false);
    }
}
