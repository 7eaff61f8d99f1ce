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
            // If "data" is missing, the failure is reported and nothing below runs.
            jsonObject = response.getJSONObject("data");
        } catch (JSONException e1) {
            e1.printStackTrace();
            activity.showResult(false);
        }
        if (jsonObject != null) {
            List<FavorableInfoData> list = null;
            try {
                // If "tp" or "row" fails, the failure is reported and showItems, showResult(true)
                // and pageIndex++ are skipped.
                activity.totalPages = jsonObject.getInt("tp");
                list = JSON.parseArray(jsonObject.getString("row"), FavorableInfoData.class);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showResult(false);
                return;
            }
            activity.showItems(list);
            activity.showResult(true);
            // pageIndex advances once per response that has "data". InfiniteScrollListener
            // compares it with totalPages.
            activity.pageIndex++;
        }
    }

    @Override
    public void onMessage(String message) {
        activity.showResult(false);
    }
}
