/*
 * Receives the agreement list request's result and sets the activity's view state from it. A
 * failed request shows the net-error or no-data view, a server message or a code other than "1"
 * shows no-data, and a code of "1" fills an ordered name-to-URL map. The activity gets the view
 * and data before onAgreementRequestFinished is called.
 */
package com.ralbemex.credit;

import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the agreement list response into a name-to-URL map for the activity. Every path ends with
 * onAgreementRequestFinished.
 */
class AgreementLoadCallback extends ResponseCallback<JSONObject> {
    final ApplyDataVerificationCommitActivity activity;

    AgreementLoadCallback(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        // The view depends on connectivity when the error arrives: a connected device shows the
        // no-data view, a disconnected one the net-error view.
        boolean access = Utility.isNetworkAvailable(activity);
        if (access) {
            activity.showNoDataView();
        } else {
            activity.showNetErrorView();
        }
        activity.setAgreementData(null);
        activity.onAgreementRequestFinished();
    }

    @Override
    public void onSuccess(JSONObject t) throws XmlPullParserException, IOException {
        // LinkedHashMap keeps the server's order of agreements; a repeated agreementName replaces
        // the earlier URL but keeps its first position.
        LinkedHashMap<String, String> agreementMap = new LinkedHashMap<String, String>();
        try {
            String code = Utility.optString(t, "code");
            if (code.equals("1")) {
                JSONArray jsonArray = t.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    String agreementName = Utility.optString(jObj, "agreementName");
                    String agreementURL = Utility.optString(jObj, "agreementURL");
                    agreementMap.put(agreementName, agreementURL);
                }
                // The view is switched and the map handed over first, so the activity already
                // holds the data when onAgreementRequestFinished runs.
                activity.showContentView();
                activity.setAgreementData(agreementMap);
                activity.onAgreementRequestFinished();
            } else {
                activity.showNoDataView();
                activity.onAgreementRequestFinished();
            }
        } catch (JSONException e) {
            // On a parse error the no-data view is shown and the request is reported finished.
            e.printStackTrace();
            activity.showNoDataView();
            activity.onAgreementRequestFinished();
        }
    }

    @Override
    public void onMessage(String msg) {
        activity.showNoDataView();
        activity.setAgreementData(null);
        activity.onAgreementRequestFinished();
    }
}
